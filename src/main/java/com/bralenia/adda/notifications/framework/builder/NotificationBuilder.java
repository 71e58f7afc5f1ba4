/*
 * Turns an AddaNotification or PanicNotification into a platform Notification through
 * NotificationCompat.Builder, and supplies the sound URIs both paths use. A regular notification
 * gets a content PendingIntent that opens an activity, and a delete PendingIntent that starts
 * DeleteNotificationService with the notification id. A panic notification gets one activity
 * PendingIntent, used as both the content intent and the full-screen intent. createChannel does
 * nothing at this level, so channel setup is left to subclasses that override it, and build here
 * needs no earlier call.
 */
package com.bralenia.adda.notifications.framework.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import java.util.Objects;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ResourceUtils;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.PanicNotification;
import com.bralenia.adda.notifications.services.DeleteNotificationService;

public class NotificationBuilder {

    public NotificationBuilder() {

    }

    /**
     * Left empty here, so calling it on a plain NotificationBuilder registers nothing; only an
     * overriding subclass creates a channel.
     */
    public void createChannel(Context context, String channelId, String channelName) {

    }

    public Notification build(Context context, AddaNotification addaNotification) {
        // The id extra rides on the delete PendingIntent built below, which the system fires when
        // the user dismisses the notification.
        Intent intent = new Intent(context, DeleteNotificationService.class);
        intent.putExtra("notification_id", addaNotification.getId());
        NotificationCompat.Builder notificationbBuilder = new NotificationCompat.Builder(context, addaNotification.getChannelId())
                .setSound(getNotificationSound(context));
        // Auto-cancel removes the notification once its content intent is tapped.
        // FLAG_UPDATE_CURRENT gives a PendingIntent that matches an earlier one the new extras, so
        // the request code from getRequestCode decides whether two notifications share one content
        // intent.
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
                // One delete PendingIntent per notification id, so each carries its own id.
                .setDeleteIntent(PendingIntent.getService(context, Objects.hashCode(addaNotification.getId()), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // BigTextStyle shows the whole message when the notification is expanded; in the collapsed
        // view the content text is cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(addaNotification.getMessage());
        mBuilder.setStyle(bigTextStyle);
        return mBuilder.build();
    }

    Uri getNotificationSound(Context context) {
        StringBuilder soundUri = new StringBuilder();
        soundUri.append(ContentResolver.SCHEME_ANDROID_RESOURCE);
        soundUri.append("://");
        soundUri.append(context.getPackageName());
        soundUri.append("/");
        soundUri.append(R.raw.notification_tone);
        return Uri.parse(soundUri.toString());
    }

    /**
     * Builds a full-screen, maximum priority call-category notification used for panic alerts,
     * with its own sound, lights and vibration.
     */
    public Notification buildPanicNotification(Context context, PanicNotification addaNotification) {
        // The same PendingIntent serves as content intent and full-screen intent, so tapping the
        // notification and the full-screen launch open the same activity.
        Intent panicIntent = addaNotification.getPanicIntent(context);
        PendingIntent panicPendingIntent =
                PendingIntent.getActivity(context,
                        addaNotification.getRequestCode() /* Request code */,
                        panicIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, addaNotification.getChannelId());
        // Before Android 8 the priority, lights, sound and vibration set here decide how the alert
        // behaves; from Android 8 on, the channel's settings govern those instead. The lights stay
        // on 1500 ms and off 500 ms, and the vibration pattern waits 0 ms, vibrates 800 ms, then
        // pauses 400 ms.
        NotificationCompat.Builder notificationBuilder2 = mBuilder
                .setSmallIcon(ResourceUtils.getNotificationSmallIcon())
                .setContentTitle(addaNotification.getTitle())
                .setContentText(addaNotification.getMessage())
                .setContentIntent(panicPendingIntent)
                .setCategory(Notification.CATEGORY_CALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(panicPendingIntent, true)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setLights(Color.GREEN, 1500, 500)
                .setSound(getRawResourceUri(R.raw.panic_alert))
                .setVibrate(new long[]{0L, 800L, 400L})
                .setShowWhen(true)
                .setAutoCancel(true);

        return notificationBuilder2.build();
    }

    /**
     * This method will return a {@link Uri} from a {@code rawResId}.
     *
     * @param rawResId Raw Resource Id integer that you want a {@link Uri} for
     *
     * @return {@link Uri} for the rawResId passed to this method
     */
    public static Uri getRawResourceUri(int rawResId) {
        Context context = ApartmentAddaApp.getInstance();
        return (new Uri.Builder()).scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath("raw").appendPath(context.getResources().getResourceEntryName(rawResId))
                .build();
    }
}
