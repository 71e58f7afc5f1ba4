/*
 * Adds notification channel registration for Android 8 and later on top of
 * NotificationBuilderNougat. Each build method first makes sure a channel exists, then hands off
 * to the parent to build the notification. A regular channel uses the package notification tone. A
 * panic channel has public lockscreen visibility, bypasses Do Not Disturb and plays the
 * panic_alert sound. Both channel methods share the NotificationManager fetched at construction,
 * and a channel is created only when no channel with that id is registered yet.
 */
package com.bralenia.adda.notifications.framework.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.notifications.framework.pojo.notification.AddaNotification;
import com.bralenia.adda.notifications.framework.pojo.notification.PanicNotification;
import com.bralenia.adda.utils.ColorUtils;

public class NotificationBuilderO extends NotificationBuilderNougat {
    private final NotificationManager notificationManager;

    public NotificationBuilderO(Context context) {
        super();
        // getSystemService can return null, which both channel methods check; with a null manager
        // no channel is ever created.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public Notification build(Context context, AddaNotification addaNotification) {
        // The channel is registered before the notification is built, so a notification posted
        // under this channel id finds it already present.
        createChannel(context, addaNotification.getChannelId(), addaNotification.getChannelName());
        Notification notification = super.build(context, addaNotification);

        return notification;
    }

    @Override
    public Notification buildPanicNotification(Context context, PanicNotification addaNotification) {
        createImportantChannel(addaNotification.getChannelId(), addaNotification.getChannelName());
        return super.buildPanicNotification(context, addaNotification);
    }

    @Override
    public void createChannel(Context context, String channelId, String channelName) {
        NotificationChannel defaultChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        defaultChannel.setShowBadge(true);
        defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        defaultChannel.enableLights(true);
        defaultChannel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
        defaultChannel.enableVibration(true);
        // Waits 100 ms, then vibrates for 250 ms.
        defaultChannel.setVibrationPattern(new long[]{100, 250});
        defaultChannel.setSound(getNotificationSound(context), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        defaultChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

        // Because an existing id is skipped, changes to the settings above reach no channel
        // already registered under that id.
        if(notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(defaultChannel);
        }
    }

    private void createImportantChannel(String channelId, String channelName) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setBypassDnd(true);
        // setAllowBubbles exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.setAllowBubbles(true);
        }

        channel.enableLights(true);
        channel.setLightColor(ColorUtils.getColor(R.color.colorAccent));
        channel.setVibrationPattern(new long[]{0, 800, 400});
        channel.setSound(getRawResourceUri(R.raw.panic_alert), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
        if(notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(channel);
        }

    }
}
