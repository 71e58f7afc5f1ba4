/*
 * Shows neighbours in a RecyclerView built on HFRecyclerView, with a footer that can show text and
 * a progress bar. onBindViewHolder sends each holder to its own bind: item rows get the neighbour
 * at their position, and the footer reads the adapter's footer fields. Item click handlers are set
 * once per holder. They look up the neighbour at click time through the current adapter position.
 * showFooterText updates the footer fields and then redraws only the footer.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.HFRecyclerView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.pojo.NeighbourDetail;

import java.util.ArrayList;

public class NeighboursRVAdapter extends HFRecyclerView<NeighbourDetail>{
    /**
     * Optional: while null, taps on a row body do nothing.
     */
    private ItemListener itemListener;
    private final Context context;
    private final boolean isPicker;
    /**
     * Read by FooterVH.bind. Until showFooterText is called, the text is null and the progress bar
     * hidden.
     */
    private String footerText;
    private boolean footerProgressVisible;

    public interface ItemListener{
        void onItemClick(NeighbourDetail item);
    }

    public NeighboursRVAdapter(Context context, ArrayList<NeighbourDetail> list, boolean isPicker) {
        super(list, false, true);
        this.context = context;
        this.isPicker = isPicker;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder getItemView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.crow_neighbour, parent, false);
        return new ItemVH(view);
    }

    @Override
    protected RecyclerView.ViewHolder getFooterView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rv_footer, parent, false);
        return new FooterVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; a holder of any other class is left unbound.
        if (holder instanceof ItemVH)
            ((ItemVH) holder).bind(getItem(position));
        else if (holder instanceof FooterVH)
            ((FooterVH) holder).bind();
    }

    class ItemVH extends RecyclerView.ViewHolder{
        ImageView ivMessageIcon, ivCallIcon;
        TextView tvNeighbourFlat, tvNeighbourName;

        ItemVH(View itemView) {
            super(itemView);
            // Views are looked up once per holder. The listeners below read the position at click
            // time, so a holder reused for another neighbour needs no new listeners.
            tvNeighbourFlat = (TextView) itemView.findViewById(R.id.tvNeighbourFlat);
            tvNeighbourName = (TextView) itemView.findViewById(R.id.tvNeighbourName);
            ivMessageIcon = (ImageView) itemView.findViewById(R.id.ivMessageIcon);
            ivCallIcon = (ImageView) itemView.findViewById(R.id.ivCallIcon);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, for example after
                // removal, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION)
                    return;
                if (itemListener != null) {
                    NeighbourDetail item = getItem(position);
                    itemListener.onItemClick(item);
                }
            });
            ivCallIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                NeighbourDetail neighbourDetail = getItem(position);
                // Same confirmation as the list adapter: only a which of 0 from the dialog dials
                // the owner's phone.
                new ADDADialog(context).setHeader(neighbourDetail.getFullName())
                        .setBodyText("Do you really want to make a call to " + neighbourDetail.getFullName() + "?")
                        .setPositive(R.string.call)
                        .setNeutral(R.string.cancel)
                        .setListener((dialog, which) -> {
                            if (which == 0)
                                PhoneUtils.dial(neighbourDetail.getOwnerPhone(), context);
                        })
                        .build()
                        .show();
            });
            ivMessageIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                NeighbourDetail neighbourDetail = getItem(position);
                context.startActivity(
                        DMConversationActivity.intent(neighbourDetail.getAoOwnerId(),
                                neighbourDetail.getFullName(), context));
            });
        }

        void bind(NeighbourDetail neighbourDetail) {
            tvNeighbourFlat.setText(neighbourDetail.getBlockflat() + ", " + neighbourDetail.getOwner());
            tvNeighbourName.setText(neighbourDetail.getFullName());
            // Same visibility rule as NeighbourListAdapter: hidden for the current user, a hide
            // flag of "1", or a null, empty or "NA" phone. The owner id must not be null. Unlike
            // that adapter, the message-icon check below is case sensitive.
            if (neighbourDetail.getAoOwnerId().equals(UserDataHelper.getOwnerId()) ||
                    neighbourDetail.getOwnerPhone() == null || neighbourDetail.getOwnerPhone().isEmpty() ||
                    "1".equals(neighbourDetail.getOwnerHidePhone()) ||
                    "NA".equals(neighbourDetail.getOwnerPhone())) {
                ivCallIcon.setVisibility(View.GONE);
            } else
                ivCallIcon.setVisibility(View.VISIBLE);

            if (neighbourDetail.getAoOwnerId().equals(UserDataHelper.getOwnerId()))
                ivMessageIcon.setVisibility(View.GONE);
            else
                ivMessageIcon.setVisibility(View.VISIBLE);

            // Runs last, so picker mode hides both icons whatever the checks above chose.
            if (isPicker) {
                ivMessageIcon.setVisibility(View.GONE);
                ivCallIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Can be set or replaced at any time, because the row click handler reads the field when
     * tapped.
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    class FooterVH extends RecyclerView.ViewHolder {
        @BindView(R.id.loading_tv)
        TextView tvFooterText;
        @BindView(R.id.progress_bar)
        ProgressBar pbFooterProgress;

        FooterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the adapter's current fields, so each rebind shows the latest showFooterText
         * values.
         */
        void bind() {
            tvFooterText.setText(footerText);
            pbFooterProgress.setVisibility(footerProgressVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For example, showFooterText("Loading", true) stores both values and rebinds only the
     * position given by getRealItemCount(), leaving item rows untouched.
     */
    public void showFooterText(String text, boolean progress) {
        this.footerText = text;
        this.footerProgressVisible = progress;
        notifyItemChanged(getRealItemCount());
    }
}
