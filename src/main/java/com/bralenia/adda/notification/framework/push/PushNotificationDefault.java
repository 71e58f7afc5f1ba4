/*
 * Posts one notification per apt. show clears every notification the manager holds, then regroups
 * all stored push messages by apt id through aptNotifications. It resolves the first message of
 * each group into an AddaNotification and posts it through NotificationBuilderDefault. The message
 * passed to show only supplies the base id, so its content appears only if it is already stored in
 * the database. cancel and cancelAll forward to the NotificationManager.
 */
package com.bralenia.adda.notification.framework.push;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;

import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderCompat;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderDefault;
import com.bralenia.adda.notification.framework.resolver.NotificationItemResolver;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationDefault implements Push {

    private NotificationManager notificationManager;
    private NotificationItemResolver resolver;
    private NotificationBuilderDefault  notificationBuilder;

    public PushNotificationDefault(NotificationManager notificationManager,
                                   NotificationItemResolver resolver,
                                   NotificationBuilderCompat notificationBuilder) {

        this.notificationManager = notificationManager;
        this.resolver = resolver;
        // The cast requires the injected builder to be a NotificationBuilderDefault; any other
        // implementation throws ClassCastException when this object is constructed.
        this.notificationBuilder = (NotificationBuilderDefault) notificationBuilder;
    }

    @Override
    public void show(Context context, PushMessage pushMessage) {

        // Clearing first removes groups that have emptied since the last call; the remaining
        // groups are reposted.
        notificationManager.cancelAll();

        // Each group below is posted under this base id offset by its index, so every group stays
        // visible.
        int id = (int) pushMessage.data.getCreatedDate().toInstant().toEpochMilli();
        SparseArray<List<PushMessage>> aptPushItems = aptNotifications(context);
        for (int i = 0; i < aptPushItems.size(); i++) {
            List<PushMessage> pushItems = aptPushItems.valueAt(i);
            if (!pushItems.isEmpty()) {
                // Only the first stored message of a group is resolved here; the builder's
                // getStyle reads the rest of the group from the database to fill the inbox.
                AddaNotification addaNotification = resolver.resolve(context, pushItems.get(0));
                notificationManager.notify(id + i, notificationBuilder.build(context, addaNotification));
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
            // Lists keep database order. SparseArray iterates keys in ascending apt id order,
            // which fixes the index i that show adds to the base id.
            int aptId = (int) pushItem.data.apt.id;
            if (aptPushItems.get(aptId) == null) {
                aptPushItems.put(aptId, new ArrayList<>());
            }
            aptPushItems.get(aptId).add(pushItem);
        }
        return aptPushItems;
    }
}
