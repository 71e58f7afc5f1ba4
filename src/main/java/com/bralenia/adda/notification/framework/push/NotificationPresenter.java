/*
 * Turns notification items into system notifications through NotificationManagerCompat. Ordinary
 * items go through NotificationBuilder and are keyed by their creation time. The two verification
 * kinds are assembled here by hand, each with its own id, channel and pending intent. Subclasses
 * override show to add channel and permission checks, and override the visitor path to add sound
 * and screen wake-up, so a caller holding this type gets the behaviour of whichever subclass was
 * supplied.
 */
package com.bralenia.adda.notification.framework.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.pushItem.DefaultNotification;
import com.bralenia.adda.notification.pushItem.VerificationCancelNotification;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

public class NotificationPresenter {

    NotificationManagerCompat notificationManager;
    NotificationBuilder notificationBuilder;

    public NotificationPresenter(NotificationManagerCompat notificationManager, NotificationBuilder notificationBuilder) {
        this.notificationManager = notificationManager;
        this.notificationBuilder = notificationBuilder;
    }

    /**
     * The id is the item's creation time in milliseconds cast to int, keeping only the low 32
     * bits. Two items whose times differ by exactly 4294967296 ms get the same id, and notify with
     * an existing id replaces that notification.
     */
    public void show(Context context, DefaultNotification notificationItem, int count) {
        Notification notification = notificationBuilder.build(context, notificationItem);
        show((int) notificationItem.getCreatedAtMillis(), notification);
    }


    /**
     * Posts a built notification under an id; posting again with the same id updates the existing
     * notification instead of adding another.
     */
    protected void show(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    /**
     * The id must match the one used when posting, which for ordinary items is the truncated
     * creation time.
     */
    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
    }


    void showVisitorVerificationNotification(Context context, VisitorVerificationNotification visitorVerificationNotification) {
        // Channels exist only from API 26, so channel creation is skipped below that. The channel
        // string also serves as the ticker and the title.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.createChannel(context, visitorVerificationNotification.getChannel());
        }

        Intent intent = visitorVerificationNotification.getContentIntent(context)[0];
        // The request code is the notification id, with FLAG_UPDATE_CURRENT, so each notification
        // keeps its own pending intent and a repost with the same id updates its extras. Only the
        // first content intent of the array is used.
        PendingIntent contentIntent = PendingIntent.getActivity(context, visitorVerificationNotification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped. Maximum priority and public
        // visibility let it show in full, including on the lock screen.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, visitorVerificationNotification.getChannel())
                .setTicker(visitorVerificationNotification.getChannel())
                .setContentTitle(visitorVerificationNotification.getChannel())
                .setContentText(visitorVerificationNotification.getContentText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(notificationBuilder.getNotificationSmallIcon());
        notificationManager.notify(visitorVerificationNotification.getNotificationId(), builder.build());
    }

    void showVerificationCompleteNotification(Context context, VerificationCancelNotification verificationCancelNotification) {
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.createChannel(context, verificationCancelNotification.getChannel());
        }

        Intent intent = verificationCancelNotification.getContentIntent(context)[0];
        PendingIntent contentIntent = PendingIntent.getActivity(context, verificationCancelNotification.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Same shape as the visitor verification notification except for PRIORITY_HIGH, a priority
        // that only takes effect below API 26, where channels don't set importance.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, verificationCancelNotification.getChannel())
                .setTicker(verificationCancelNotification.getChannel())
                .setContentTitle(verificationCancelNotification.getChannel())
                .setContentText(verificationCancelNotification.getContentText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(notificationBuilder.getNotificationSmallIcon());
        notificationManager.notify(verificationCancelNotification.getNotificationId(), builder.build());
    }
}
