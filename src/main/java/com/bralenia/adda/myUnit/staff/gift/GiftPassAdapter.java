/*
 * Lists StaffGift records in a RecyclerView hosted by GiftPassGivenActivity, one row per gift with
 * its comment, date and giver. Tapping a row's details text opens GiftPassDialog for that gift
 * through the activity's fragment manager. The adapter keeps the caller's list as given, so its
 * size and rows follow that list.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import java.util.ArrayList;

class GiftPassAdapter extends RecyclerView.Adapter<GiftPassAdapter.GiftPassViewHolder> {

    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private ArrayList<StaffGift> giftList = new ArrayList<>();
    private GiftPassGivenActivity context;

    public GiftPassAdapter(GiftPassGivenActivity context,ArrayList<StaffGift> list) {
        this.context = context;
        this.giftList = list;
    }

    @NonNull
    @Override
    public GiftPassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftPassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gift_pass, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GiftPassViewHolder holder, int position) {
        // An empty comment shows "Image Attached"; gift_comment must not be null, since isEmpty is
        // called on it.
        if(giftList.get(position).gift_comment.isEmpty())
            holder.tvItemName.setText("Image Attached");
        else
            holder.tvItemName.setText(giftList.get(position).gift_comment);

        // Rewrites the stored yyyy-MM-dd date in the dd MMM, yyyy pattern.
        holder.tvDate.setText(DateTimeUtil.formatDateTime(giftList.get(position).gift_date, "yyyy-MM-dd", "dd MMM, yyyy"));
        holder.tvGivenBy.setText("By "+giftList.get(position).gift_owner_name);
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public class GiftPassViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_given_by)
        TextView tvGivenBy;
        @BindView(R.id.tv_view_details)
        TextView tvViewDetails;

        public GiftPassViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) during a layout change, and
                    // such taps are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The gift is looked up by position at tap time, so the right record opens
                    // even if rows moved after binding.
                    GiftPassDialog giftPassDialog = GiftPassDialog.newInstance(giftList.get(getAdapterPosition()));
                    giftPassDialog.show(context.getSupportFragmentManager(), "Gift Pass");
                }
            });
        }
    }
}
