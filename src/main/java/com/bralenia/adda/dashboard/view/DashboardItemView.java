/*
 * Holds and fills a plain category row. The constructor binds four views, sets the row background
 * and hides the unread counter, which bindView never shows again. bindView writes the category
 * name, a subtext and an icon. The my_unit action ignores the model's subcategory and builds its
 * subtext from stored preferences. onItemClicked hands the action and category to
 * DashboardHelper.redirectTo.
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
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.dashboard.DashboardHelper;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.staticmembers.ActionType;

public class DashboardItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.ivDashboardImage)
    ImageView ivCategoryImage;

    @BindView(R.id.tvDashCategoryName)
    TextView tvCategoryName;

    @BindView(R.id.tvDashboardUnreadNotificationCount)
    TextView tvUnreadCount;

    @BindView(R.id.tvDashboardCategorySubText)
    TextView tvSubText;

    public DashboardItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        // Set once per holder, so every recycled row using this class keeps this background.
        itemView.setBackgroundResource(R.drawable.dashboard_item_my_adda_drawable);
        tvUnreadCount.setVisibility(View.GONE);
    }

    public void bindView(DashboardItemModel itemModel){
        Context context = itemView.getContext();
        // Category text is cleared when empty or the literal string "null".
        if (!(TextUtils.isEmpty(itemModel.getCategory()) || "null".equalsIgnoreCase(itemModel.getCategory()))){
            tvCategoryName.setText(itemModel.getCategory());
        } else {
            tvCategoryName.setText("");
        }
        // For my_unit the model's subcategory is never used; the text comes from flat names plus a
        // dues part.
        if (itemModel.getAction() == ActionType.my_unit) {
            // Only a stored value of exactly 1 shows the amount; any other value takes the "Cannot
            // show dues" branch.
            if (PreferenceHelper.getInstance().getInt("canShowDue") == 1) {
                String flatDue=PreferenceHelper.getInstance().getString("flat_due");
                // If getFlatNames returns "A-101" and currencyFormat returns "1,200", the text
                // reads "A-101, Dues : 1,200".
                String s = String.format("%s, Dues : %s", UserDataHelper.getFlatNames(),
                        Utilities.currencyFormat(flatDue));
                tvSubText.setText(s);
            } else {
                String s = String.format("%s, Cannot show dues", UserDataHelper.getFlatNames());
                tvSubText.setText(s);
            }
        }else if (!(TextUtils.isEmpty(itemModel.getSubCategory()) || "null".equalsIgnoreCase(itemModel.getSubCategory()))){
            tvSubText.setText(itemModel.getSubCategory());
        } else {
            tvSubText.setText("");
        }

        // Icon
        int iconId = DashboardHelper.getItemIcon(itemModel.getAction());
        // A result of -1 means no icon for this action; the image is cleared.
        if(iconId!=-1) {
            ivCategoryImage.setImageDrawable(ContextCompat.getDrawable(context, iconId));
        } else {
            ivCategoryImage.setImageDrawable(null);
        }
    }

    public void onItemClicked(DashboardItemModel itemModel){
        Context context = itemView.getContext();
        ActionType actionType = itemModel.getAction();

        // An item with no action does nothing when clicked.
        if (actionType==null)
            return;

        DashboardHelper.redirectTo(actionType, context,itemModel.getCategory());
    }
}
