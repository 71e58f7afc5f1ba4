/*
 * Builds regular notifications the same way as NotificationBuilder, with the package notification
 * tone set as the sound. The panic path, the sound helpers and the empty createChannel are
 * inherited unchanged. NotificationBuilderO extends this class, so its build reaches this method
 * after it has registered a channel.
 */
package com.bralenia.adda.notifications.framework.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.services.DeleteNotificationService;

public class NotificationBuilderNougat extends NotificationBuilder {

    @Override
    public Notification build(Context context, AddaNotification addaNotification) {
        Intent intent = new Intent(context, DeleteNotificationService.class);
        intent.putExtra("notification_id", addaNotification.getId());
        // The channel id goes to the builder even though this class creates no channel; on Android
        // 8 and later that channel must already exist, which NotificationBuilderO ensures before
        // it calls here.
        NotificationCompat.Builder notificationbBuilder = new NotificationCompat.Builder(context,
            addaNotification.getChannelId());
        // A null id gives Objects.hashCode 0, so all notifications without an id share one delete
        // PendingIntent. FLAG_UPDATE_CURRENT then leaves that intent carrying the extras of the
        // most recent build.
        NotificationCompat.Builder mBuilder = notificationbBuilder
            .setContentTitle(addaNotification.getTitle())
            .setContentText(addaNotification.getMessage())
            .setSmallIcon(ResourceUtils.getNotificationSmallIcon())
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.icon_notification))
            .setSound(getNotificationSound(context))
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(PendingIntent.getActivity(context, addaNotification.getRequestCode(),
                addaNotification.getContentIntent(context), PendingIntent.FLAG_UPDATE_CURRENT))
            .setDeleteIntent(PendingIntent.getService(context,
                Objects.hashCode(addaNotification.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(addaNotification.getMessage());
        mBuilder.setStyle(bigTextStyle);

        return mBuilder.build();
    }
}
