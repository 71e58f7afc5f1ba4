/*
 * Fills one notification row from a NotificationMessage and, on tap, starts the screens that
 * message resolves to. The constructor binds the six view fields through ButterKnife, and bindView
 * relies on them. bindView sets the background by read state, shows the relative creation time and
 * shows the gatekeeper badge only for visitor check-ins. It then picks the icon, title and
 * description from the action string. onItemClicked passes the message to NotificationItemResolver
 * and launches the intents it returns.
 */
package com.bralenia.adda.notification.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

public class ItemNotificationList extends RecyclerView.ViewHolder {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDescription) TextView tvDescription;
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.llNotificationOverview) LinearLayout llNotificationView;
    @BindView(R.id.ivNotificationOwnerPic) ImageView ivProfilePic;
    @BindView(R.id.iv_gatekeeper) ImageView ivGatekeeper;

    public ItemNotificationList(View itemView) {
        super(itemView);
        // Fills the @BindView fields from this row; they stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

    public void bindView(NotificationMessage notificationData){
        Context context = itemView.getContext();
        // Both branches set a background because holders are reused, so a row would otherwise keep
        // the state of the message it showed before.
        if(notificationData.data.isRead){
            llNotificationView.setBackgroundResource(R.drawable.selector_notification_read);
        }else {
            llNotificationView.setBackgroundResource(R.drawable.selector_notification_unread);
        }

        if(!TextUtils.isEmpty(notificationData.data.createdAt)) {

            // When a creation time is present, the parsed date is turned into epoch milliseconds
            // for the relative-time text.
            long time = notificationData.data.getCreatedDate().toInstant().toEpochMilli();
            tvTime.setText(DateTimeUtil.getRelativeTime(time, context));
        } else {
            tvTime.setText(DateTimeUtil.getRelativeTime(notificationData.data.createdAt, context));
        }

        // The action must be non-null, because both this equals call and the switch below read it
        // directly.
        boolean showGatekeeper = notificationData.data.action.equals("alert_visitor_check_in");
        ivGatekeeper.setVisibility(showGatekeeper? View.VISIBLE:View.GONE);

        // Denied and missed visitor alerts use a bundled icon, the notification body and a fixed
        // title. Every other action uses the notification title as description and the metadata
        // name as title, and loads the metadata image with a default placeholder.
        switch (notificationData.data.action) {
            case "alert_adda_app_to_app_denied":
                ivProfilePic.setImageResource(R.drawable.ic_denied_visitor_noti);
                tvDescription.setText(notificationData.notification.body);
                tvTitle.setText("Denied Visitor");
                break;
            case "alert_adda_app_to_app_no_answer":
                ivProfilePic.setImageResource(R.drawable.ic_missed_visitor_noti);
                tvDescription.setText(notificationData.notification.body);
                tvTitle.setText("Missed Visitor");
                break;
            default:
                tvDescription.setText(notificationData.notification.title);

                tvTitle.setText(notificationData.data.metaData.name);
                Utilities.loadImage(context,notificationData.data.metaData.img,R.drawable.default_picture_icon,ivProfilePic,true);
        }
    }

    public void onItemClicked(NotificationMessage notification) {
        Context context = itemView.getContext();
        // startActivities launches every intent in the array from getContentIntent, in order.
        context.startActivities(new NotificationItemResolver()
                .resolve(notification,2)
                .getContentIntent(context));
    }
}
