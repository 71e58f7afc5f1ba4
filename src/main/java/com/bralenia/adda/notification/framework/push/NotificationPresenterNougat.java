/*
 * Extends the base presenter so that ordinary items are posted only while the user has
 * notifications enabled, and creates a missing channel first on Android O and later. Ids, posting
 * and the verification paths are inherited unchanged.
 */
package com.bralenia.adda.notification.framework.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.pushItem.DefaultNotification;

public class NotificationPresenterNougat extends NotificationPresenter {
    public NotificationPresenterNougat(NotificationManagerCompat notificationManager, NotificationBuilder notificationBuilder) {
        super(notificationManager, notificationBuilder);
    }

    @Override
    public void show(Context context, DefaultNotification notificationItem, int count) {
        // A null item and disabled notifications both end the call quietly, with nothing posted
        // and no exception.
        if(notificationItem == null) return;

        if (notificationManager.areNotificationsEnabled()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when the manager reports none under that id, so it
                // isn't rebuilt on every post.
                if(notificationManager.getNotificationChannel(notificationItem.getChannel()) == null) notificationBuilder.createChannel(context, notificationItem.getChannel());
            }

            Notification notification = notificationBuilder.build(context, notificationItem);
            show((int) notificationItem.getCreatedAtMillis(), notification);
        }
    }

    /**
     * Counts active status-bar notifications whose group key equals the given channel string.
     * Returns 0 when the channel is null or the system service is unavailable.
     */
    private int getCountForChannel(Context context, String channel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(channel == null || notificationManager == null) return 0;
        else {
            int count = 0;
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            for(StatusBarNotification statusBarNotification: statusBarNotifications) {
                if(channel.equals(statusBarNotification.getGroupKey()))
                    count++;
            }
            return count;
        }
    }
}
