/*
 * Entry point for an incoming AddaNotification. For a BaseNotification with a notification
 * payload, handle stores the push message, asks the injected Push to repost notifications, and
 * sends an ordered broadcast limited to this app's package. Visitor verification and verification
 * cancel notifications also get their own notification, posted with NotificationManagerCompat
 * under their own id, and their content intents are launched at once. The static sound and small
 * icon helpers are also used by the builders.
 */
package com.bralenia.adda.notification.framework.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.framework.builder.NotificationBuilderNougat;
import com.bralenia.adda.notification.pushItem.BaseNotification;
import com.bralenia.adda.notification.pushItem.VerificationCancelNotification;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@AppScope
public class PushNotificationHandler {
    /**
     * Set by PushNotificationHandler_MembersInjector.injectPush; it stays null until injection has
     * run.
     */
    @Inject Push push;

    @Inject
    public PushNotificationHandler() {}

    public static Uri getNotificationSound(Context context) {
        // The URI points to a resource in this app's package by its numeric id rather than by
        // name.
        return Uri.parse("android.resource://" + context.getPackageName() + "/2131820560");
    }

    public static int getNotificationSmallIcon() {
        if (Build.VERSION.SDK_INT >= 21) {
            return R.drawable.ic_logo;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    public void handle(Context context, AddaNotification addaNotification) {
        // Anything other than a BaseNotification is ignored, because the push message is read from
        // it.
        if (!(addaNotification instanceof BaseNotification)) {
            return;
        }

        PushMessage pushMessage = ((BaseNotification) addaNotification).getPushMessage();
        // Data-only messages, which have no notification payload, are neither stored nor
        // broadcast, but the verification branches below still run for them.
        if (pushMessage.notification != null) {

            // The message is saved before show because both Push implementations rebuild what they
            // post from the database contents.
            DatabaseManager.getDatabaseInstance(context).addNotification(pushMessage);
            push.show(context, pushMessage);

            Intent intent = new Intent("broadcast_received");
            intent.setPackage(context.getPackageName());
            intent.putExtra("data", pushMessage);
            // An ordered broadcast with no required permission, limited to this package, lets
            // in-app receivers of the "broadcast_received" action see the message.
            context.sendOrderedBroadcast(intent, null);

        }

        if (addaNotification instanceof VisitorVerificationNotification) {
            showVisitorVerificationNotification(context,
                    (VisitorVerificationNotification) addaNotification);
            // The content intent stack is started directly, so the target screen opens without a
            // tap.
            context.startActivities(addaNotification.getContentIntent());
        } else if (addaNotification instanceof VerificationCancelNotification) {
            cancelVerificationNotification(context,
                    (VerificationCancelNotification) addaNotification);
            context.startActivities((addaNotification.getContentIntent()));
        }
    }

    private void showVisitorVerificationNotification(Context context, VisitorVerificationNotification notification) {
        // Notification channels exist only from Android O; on earlier versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilderNougat.createChannel(context, notification.getChannel());
        }

        // Only the first intent of the content intent array becomes the tap action. Because the
        // request code is the notification id, FLAG_UPDATE_CURRENT refreshes an earlier
        // PendingIntent with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification.getNotificationId(),
                notification.getContentIntent()[0], PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notification.getChannel())
                .setTicker(notification.getAptName())
                .setContentTitle(notification.getAptName())
                .setContentText(notification.getContentText())
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(getNotificationSmallIcon());

        // Milliseconds until the verification expires. An expiry 90 s away gives 90000, and
        // setTimeoutAfter removes the notification after that.
        long timeRemaining =
                notification.getExpiryTime().toInstant().toEpochMilli() - System.currentTimeMillis();

        // With less than 10 s left, or a negative value once the expiry has passed, nothing is
        // posted.
        if (timeRemaining < TimeUnit.SECONDS.toMillis(10)) {
            return;
        }

        builder.setTimeoutAfter(timeRemaining);

        NotificationManagerCompat.from(context).notify(
                notification.getNotificationId(), builder.build());
    }

    // display a cancellation notification
    private void cancelVerificationNotification(Context context,
                                                VerificationCancelNotification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationBuilderNougat.createChannel(context, notification.getChannel());
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, notification.getNotificationId(),
                notification.getContentIntent()[0], PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the verification notification, this one dismisses itself on tap and has no
        // timeout.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notification.getChannel())
                .setTicker(notification.getAptName())
                .setContentTitle(notification.getAptName())
                .setContentText(notification.getContentText())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(getNotificationSmallIcon());

        // Any notification already shown under the same id is replaced.
        NotificationManagerCompat.from(context).notify(
                notification.getNotificationId(), builder.build());
    }
}
