/*
 * Posts one notification per stored push message, grouped by apt, on Android N and later. show
 * does nothing when the message is null or notifications are disabled. Otherwise it clears every
 * notification, resolves the incoming message to make sure its channel exists, and walks all
 * stored messages grouped by aptNotifications. An apt with more than two stored messages also gets
 * a summary from buildSummary under the apt id. Each message is posted under an id taken from its
 * creation time.
 */
package com.bralenia.adda.notification.framework.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import androidx.annotation.RequiresApi;
import android.util.SparseArray;

import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderCompat;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderNougat;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RequiresApi(api = Build.VERSION_CODES.N)
public class PushNotificationNougat implements Push {

    private NotificationItemResolver resolver;
    private NotificationManager notificationManager;
    private NotificationBuilderNougat notificationBuilderCompat;

    public PushNotificationNougat(NotificationManager notificationManager,
                                  NotificationItemResolver resolver,
                                  NotificationBuilderCompat notificationBuilder) {

        this.notificationManager = notificationManager;
        this.resolver = resolver;
        // The cast requires a NotificationBuilderNougat; any other builder throws
        // ClassCastException when this object is constructed.
        this.notificationBuilderCompat = (NotificationBuilderNougat) notificationBuilder;
    }

    @Override
    public void show(Context context, PushMessage pushMessage) {
        if (pushMessage != null && notificationManager.areNotificationsEnabled()) {
            notificationManager.cancelAll();

            // The incoming message is resolved only to find its channel. A null result stops the
            // repost, leaving nothing shown after the cancelAll above.
            AddaNotification addaNotification = resolver.resolve(context, pushMessage);
            if (addaNotification == null) {
                return;
            }

            // getNotificationChannel exists only from Android O, so the version check must come
            // first in the condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && notificationManager.getNotificationChannel(addaNotification.getChannel()) == null) {
                NotificationBuilderNougat.createChannel(context, addaNotification.getChannel());
            }

            // Ids of notifications still on screen are collected so that a message already shown
            // is not posted again.
            List<Integer> activeNotificationIds = new ArrayList<>();
            for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                activeNotificationIds.add(statusBarNotification.getId());
            }

            SparseArray<List<PushMessage>> aptPushItems = aptNotifications(context);
            for (int i = 0; i < aptPushItems.size(); i++) {
                List<PushMessage> pushItems = aptPushItems.valueAt(i);

                // With three messages for an apt, a summary is posted under the apt id alongside
                // the three individual notifications; two or fewer messages get no summary.
                if (pushItems.size() > 2) {
                    AddaNotification compressed = resolver.resolve(context, pushItems.get(0));
                    notificationManager.notify((int) pushItems.get(0).data.apt.id,
                            notificationBuilderCompat.buildSummary(context, compressed));
                }

                for (PushMessage pushItem : pushItems) {
                    // The id is the creation-time millisecond timestamp narrowed to int, as in the
                    // builders. Two messages created at the same millisecond share an id, and the
                    // later notify replaces the earlier one.
                    int id = (int) pushItem.data.getCreatedDate().toInstant().toEpochMilli();
                    if (activeNotificationIds.contains(id)) {
                        continue;
                    }

                    Timber.d(pushItem.data.apt.name + " ----> " + id);
                    AddaNotification addaNotification1 = resolver.resolve(context, pushItem);
                    notificationManager.notify(id, notificationBuilderCompat.build(context, addaNotification1));
                }
            }
        }
    }

    @Override
    public void cancel(int id) {
        notificationManager.cancel(id);
    }

    @Override
    public void cancelAll() {
        notificationManager.cancelAll();
    }

    @Override
    public SparseArray<List<PushMessage>> aptNotifications(Context context) {
        SparseArray<List<PushMessage>> aptPushItems = new SparseArray<>();

        ArrayList<PushMessage> pushItems = DatabaseManager.getDatabaseInstance(context).getAllNotification();
        for (PushMessage pushItem : pushItems) {
            // Each message is appended to its apt's list in database order, and SparseArray keeps
            // the keys sorted by apt id.
            if (aptPushItems.get((int) pushItem.data.apt.id) == null) {
                aptPushItems.put((int) pushItem.data.apt.id, new ArrayList<PushMessage>());
                aptPushItems.get(((int) pushItem.data.apt.id)).add(pushItem);
            } else {
                aptPushItems.get((int) pushItem.data.apt.id).add(pushItem);
            }
        }
        return aptPushItems;
    }
}
