/*
 * Holds and fills an offer row, with the same empty/"null" text rules and icon lookup as plain
 * rows, plus an offer label. Unlike the plain row, there is no my_unit subtext logic, no
 * background change and no unread counter. A click with a non-null action calls
 * DashboardHelper.redirectTo with the item's category, just as plain rows do.
 */
package com.bralenia.adda.dashboard.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.dashboard.DashboardHelper;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.staticmembers.ActionType;

public class DashboardOfferItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.ivDashboardImage)
    ImageView ivCategoryImage;

    @BindView(R.id.tvDashCategoryName)
    TextView tvCategoryName;

    @BindView(R.id.tv_offer)
    TextView tvOfferText;

    @BindView(R.id.tvDashboardCategorySubText)
    TextView tvSubText;

    public DashboardOfferItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bindView(DashboardItemModel itemModel){
        Context context = itemView.getContext();
        // Empty or "null" category and sub-category values are shown as blank text for those
        // fields.
        if (!(TextUtils.isEmpty(itemModel.getCategory()) || "null".equalsIgnoreCase(itemModel.getCategory()))){
            tvCategoryName.setText(itemModel.getCategory());
        } else {
            tvCategoryName.setText("");
        }
        // The subtext always comes from the model here, even for the my_unit action.
        if (!(TextUtils.isEmpty(itemModel.getSubCategory()) || "null".equalsIgnoreCase(itemModel.getSubCategory()))){
            tvSubText.setText(itemModel.getSubCategory());
        } else {
            tvSubText.setText("");
        }

        // Icon
        int iconId = DashboardHelper.getItemIcon(itemModel.getAction());
        // -1 from getItemIcon means no icon; the image is cleared.
        if(iconId!=-1) {
            ivCategoryImage.setImageDrawable(ContextCompat.getDrawable(context, iconId));
        } else {
            ivCategoryImage.setImageDrawable(null);
        }

        // Set on every bind, so each offer row shows whatever LabelsHelper returns at that moment.
        tvOfferText.setText(LabelsHelper.getOffersLabel());
    }

    public void onItemClicked(DashboardItemModel itemModel){
        Context context = itemView.getContext();
        ActionType actionType = itemModel.getAction();

        // Items without an action ignore clicks.
        if (actionType==null)
            return;

        DashboardHelper.redirectTo(actionType, context,itemModel.getCategory());
    }
}
