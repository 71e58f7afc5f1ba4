/*
 * Holds and fills a sub-item row with just a name and an icon. bindView shows the category text as
 * it is, without the empty/"null" filtering that the other rows use. onItemClicked redirects
 * through DashboardHelper and then logs an analytics event for two specific actions.
 */
package com.bralenia.adda.dashboard.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.dashboard.DashboardHelper;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.staticmembers.ActionType;

public class DashboardSubItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.ivDashboardImage)
    public ImageView ivDashboardImage;
    @BindView(R.id.tvDashCategoryName)
    public TextView tvDashCategoryName;

    public DashboardSubItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bindView(DashboardItemModel itemModel){
        Context context = itemView.getContext();
        // No filtering here: a category of "null" appears as that word, and a null category leaves
        // the view blank.
        tvDashCategoryName.setText(itemModel.getCategory());
        int iconId = DashboardHelper.getItemIcon(itemModel.getAction());
        if (iconId!=-1){
            ivDashboardImage.setImageDrawable(ContextCompat.getDrawable(context,iconId));
        } else {
            ivDashboardImage.setImageDrawable(null);
        }
    }

    public void onItemClicked(DashboardItemModel itemModel){
        ActionType actionType = itemModel.getAction();
        // Returning here also skips the analytics below, so null-action clicks are neither
        // redirected nor logged.
        if (actionType==null){
            return;
        }

        // The redirect runs before the analytics event is sent.
        DashboardHelper.redirectTo(actionType, itemView.getContext(), itemModel.getCategory());

        // Only add_exp_vis and domestic_help send an event; every other action is redirected
        // without logging.
        switch (actionType){
            case add_exp_vis:
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("Add Expected Visitor SM");
                break;
            case domestic_help:
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("Domestic Help SM");
                break;
        }
    }
}
