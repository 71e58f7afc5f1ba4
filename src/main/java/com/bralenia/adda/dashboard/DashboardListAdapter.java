/*
 * Feeds a list of dashboard models into a RecyclerView, giving each item one of three row layouts.
 * getItemViewType sorts each item into a type code: offers first, then items that DashboardHelper
 * marks as sub items, and all others as plain categories. onCreateViewHolder turns that code into
 * an inflated row and its matching holder. onBindViewHolder fills the holder from the model and
 * attaches a click listener that looks up the row's position again when the click happens. The
 * adapter keeps the caller's list reference, so count, types and binding all read whatever that
 * list holds at the moment.
 */
package com.bralenia.adda.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.dashboard.view.DashboardItemView;
import com.bralenia.adda.dashboard.view.DashboardOfferItemView;
import com.bralenia.adda.dashboard.view.DashboardSubItemView;

import java.util.ArrayList;

class DashboardListAdapter extends RecyclerView.Adapter{
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; each one selects a layout and
     * holder class.
     */
    private static final int CATEGORY_MODEL = 1;
    private static final int SUB_CATEGORY_MODEL = 2;
    private static final int CATEGORY_MODEL_OFFER = 3;

    /**
     * The same list object the constructor received; it is not copied, so later changes by the
     * caller show up here.
     */
    private ArrayList<DashboardItemModel> itemModels;

    public DashboardListAdapter(ArrayList<DashboardItemModel> itemModels){
        this.itemModels = itemModels;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Only the three codes from getItemViewType reach this switch; any other value throws
        // instead of returning a holder.
        switch (viewType){
            case CATEGORY_MODEL:
                // attachToRoot is false because RecyclerView attaches the row itself, while
                // passing parent still applies its layout params.
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_item_row,parent,false);
                holder = new DashboardItemView(itemView);
                break;
            case SUB_CATEGORY_MODEL:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_subcategory_row, parent, false);
                holder = new DashboardSubItemView(itemView);
                break;
            case CATEGORY_MODEL_OFFER:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dashboard_item_row_offer, parent, false);
                holder = new DashboardOfferItemView(itemView);
                break;
            default:
                throw new RuntimeException("Invalid view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type; a holder of any other class is left
        // unbound and gets no listener.
        if(holder instanceof DashboardItemView){
            ((DashboardItemView) holder).bindView(itemModels.get(position));
            // A new listener replaces the old one on every bind. At click time it reads
            // getAdapterPosition instead of the captured position, so a row moved by inserts or
            // removals still opens its current item. NO_POSITION, as when the row is being
            // removed, skips the click.
            holder.itemView.setOnClickListener(view -> {
                if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                    ((DashboardItemView)holder).onItemClicked(itemModels.get(holder.getAdapterPosition()));
                }
            });
        } else if (holder instanceof DashboardOfferItemView) {
            ((DashboardOfferItemView) holder).bindView(itemModels.get(position));
            holder.itemView.setOnClickListener(view -> {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    ((DashboardOfferItemView) holder).onItemClicked(itemModels.get(holder.getAdapterPosition()));
                }
            });
        }else if(holder instanceof DashboardSubItemView){
            ((DashboardSubItemView) holder).bindView(itemModels.get(position));
            holder.itemView.setOnClickListener(view -> {
                if (holder.getAdapterPosition()!=RecyclerView.NO_POSITION){
                    ((DashboardSubItemView)holder).onItemClicked(itemModels.get(holder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // get throws IndexOutOfBoundsException if position is outside the list.
        DashboardItemModel itemModel = itemModels.get(position);
        // Checked before the sub-item test, so an item that is both an offer and a sub item gets
        // the offer row.
        if(itemModel.isOffer()) {
            return CATEGORY_MODEL_OFFER;
        }
        if (DashboardHelper.isSubItem(itemModel)) {
            return SUB_CATEGORY_MODEL;
        }
        return CATEGORY_MODEL;
    }

    @Override
    public int getItemCount() {
        // The list size at call time; an empty list shows no rows.
        return itemModels.size();
    }
}
