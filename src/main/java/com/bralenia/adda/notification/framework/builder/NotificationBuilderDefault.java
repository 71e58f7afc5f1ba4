/*
 * Builds one notification per AddaNotification with the support library builder. build asks
 * getStyle for a style. getStyle reads the stored push messages for the notification's apt id from
 * DatabaseManager. When more than one is stored it returns an inbox listing their titles, and
 * build then points the tap action at the notification list instead of the notification's own
 * intents. The tap and dismiss actions share a request code taken from the creation time, and
 * dismissing starts DeleteNotificationService. buildSummary returns null in this builder.
 */
package com.bralenia.adda.notification.framework.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.DeleteNotificationService;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.push.PushNotificationHandler;
import com.bralenia.adda.notification.list.NotificationListActivity;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationBuilderDefault implements NotificationBuilderCompat  {

    @Override
    public Notification build(Context context, AddaNotification addaNotification) {

        // The swipe-away action hands the notification's id to DeleteNotificationService under the
        // "notification_id" extra.
        Intent deleteIntent = new Intent(context, DeleteNotificationService.class);
        deleteIntent.putExtra("notification_id", addaNotification.getId());

        // Request code for both PendingIntents below. The cast keeps only the low 32 bits of the
        // millisecond timestamp, so two creation times collide only if they differ by a multiple
        // of 2^32 ms.
        int id = (int) addaNotification.getCreatedAtMillis();

        // With an inbox style, meaning two or more stored messages for the apt, a tap opens the
        // notification list; otherwise it starts the notification's own intent stack.
        Intent[] intents = getStyle(context, addaNotification) instanceof NotificationCompat.InboxStyle
                ? new Intent[] { NotificationListActivity.startIntent(context)} :
                addaNotification.getContentIntent();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, addaNotification.getChannel())
                .setSound(PushNotificationHandler.getNotificationSound(context));

        builder.setContentTitle(addaNotification.getTitle())
                .setContentText(addaNotification.getMessage())
                .setSmallIcon(PushNotificationHandler.getNotificationSmallIcon())
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setStyle(getStyle(context, addaNotification))
                .setSound(PushNotificationHandler.getNotificationSound(context))
                .setContentIntent(PendingIntent.getActivities(context, id, intents,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getService(context, id, deleteIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Important notifications get PRIORITY_MAX and all others get PRIORITY_HIGH. On Android O
        // and later the channel's importance applies instead.
        if (addaNotification.isImportant()) {
            builder.setPriority(Notification.PRIORITY_MAX);
        } else {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        return builder.build();
    }

    @Override
    public NotificationCompat.Style getStyle(Context context, AddaNotification addaNotification) {
        NotificationCompat.Style style;

        // The apt id is narrowed to int for the query. With three stored messages, the inbox shows
        // the apt name as its title, "3 notifications from <apt name>" as its summary, and one
        // line per message that has a notification payload.
        ArrayList<PushMessage> pushMessages = DatabaseManager.getDatabaseInstance(context)
                .getNotification((int) addaNotification.getAptId());
        if (pushMessages.size() > 1) {
            style = new NotificationCompat.InboxStyle();
            ((NotificationCompat.InboxStyle) style).setBigContentTitle(addaNotification.getAptName());
            ((NotificationCompat.InboxStyle) style)
                    .setSummaryText(String.format(Locale.getDefault(), "%d notifications from %s",
                            pushMessages.size(), addaNotification.getAptName()));
            for (PushMessage pushMessage :pushMessages) {
                // Messages without a notification payload still count in the summary total but add
                // no line.
                if (pushMessage.notification != null) {
                    ((NotificationCompat.InboxStyle) style).addLine(pushMessage.notification.title);
                }
            }
        } else {
            // Zero or one stored message falls back to a BigTextStyle that sets no text of its
            // own.
            style = new NotificationCompat.BigTextStyle();
        }
        return style;
    }

    @Override
    public Notification buildSummary(Context context, AddaNotification addaNotification) {
        return null;
    }
}
