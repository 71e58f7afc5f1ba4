/*
 * Posts notifications through NotificationManagerCompat using what NotificationBuilder builds, and
 * routes panic alerts either to a full screen or to an insistent notification. The notification id
 * is the hash of the message id, so a repeated message id replaces the earlier notification. The
 * int passed to cancel must be that same hash.
 */
package com.bralenia.adda.notifications.framework.presenter;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.notifications.framework.builder.NotificationBuilder;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.PanicNotification;
import com.bralenia.adda.utils.AppUtils;

public class NotificationPresenter {

    NotificationBuilder notificationBuilder;
    NotificationManagerCompat notificationManagerCompat;

    public NotificationPresenter(NotificationManagerCompat notificationManagerCompat, NotificationBuilder notificationBuilder) {
        this.notificationManagerCompat = notificationManagerCompat;
        this.notificationBuilder = notificationBuilder;
    }

    public void show(Context context, AddaNotification addaNotification) {
        // Lets callers pass a null resolver result without checking it first.
        if (addaNotification == null) {
            return;
        }

        // Nothing is built when the user has turned off notifications for the app.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            return;
        }

        // String.hashCode can be negative, and two different ids can give the same hash; the later
        // notification then replaces the earlier one.
        int id = addaNotification.getId().hashCode();
        notificationManagerCompat.notify(id, notificationBuilder.build(context, addaNotification));
    }

    public void cancel(int id) {
        notificationManagerCompat.cancel(id);
    }

    public void cancelAll() {
        notificationManagerCompat.cancelAll();
    }

    public void showPanicScreen(Context context, PanicNotification panicNotification) {
        // While the app is started, the alert screen opens directly and no notification is posted.
        if (AppUtils.isAppStarted()) {
            context.startActivity(panicNotification.getPanicIntent(context));
            return;
        }

        int id = panicNotification.getId().hashCode();
        Notification notification = notificationBuilder.buildPanicNotification(context, panicNotification);
        // FLAG_INSISTENT makes the alert sound repeat until the notification is cancelled or the
        // notification shade is opened.
        notification.flags |= Notification.FLAG_INSISTENT;
        notificationManagerCompat.notify(id, notification);
    }
}
