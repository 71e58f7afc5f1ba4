/*
 * Turns a DefaultNotification into a system Notification and registers the channels that
 * notifications post to. build takes its style from getStyle, which counts the messages stored for
 * the notification's channel. A tap goes to the notification's own screens, or to the notification
 * list when several messages are stored. A dismissal starts DeleteNotificationService with the
 * notification id. NotificationBuilderNougat shares createChannel and the sound and icon helpers,
 * and overrides build, getStyle and buildSummary.
 */
package com.bralenia.adda.notification.framework.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.DeleteNotificationService;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.list.NotificationListActivity;
import com.bralenia.adda.notification.pushItem.DefaultNotification;

import java.util.List;
import java.util.Locale;

public class NotificationBuilder {

  public Notification build(Context context, DefaultNotification defaultNotification) {
    Intent deleteIntent = new Intent(context, DeleteNotificationService.class);
    deleteIntent.putExtra(DeleteNotificationService.BUNDLE_NOTIFICATION_ID, defaultNotification.getId());
    // Both pending intents use the created-at millis cut to 32 bits as their request code; for
    // example, 1700000000000 becomes -807049216. Notifications with different values keep separate
    // intents. With FLAG_UPDATE_CURRENT, a second notification with the same value replaces the
    // first one's extras.
    int pendingRequestCode = (int) defaultNotification.getCreatedAtMillis();

    final Intent[] intents;
    // When more than one message is stored for the channel, a tap opens the notification list
    // instead of one message's screens. getStyle runs again below, so the database is queried
    // twice.
    if (getStyle(context, defaultNotification) instanceof NotificationCompat.InboxStyle) {
      intents = new Intent[] { NotificationListActivity.startIntent(context) };
    } else {
      intents = defaultNotification.getContentIntent(context);
    }

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, defaultNotification.getChannel()).setSound(
            getNotificationSound(context));

    builder.setContentTitle(defaultNotification.getTitle())
        .setContentText(defaultNotification.getMessage())
        .setSmallIcon(getNotificationSmallIcon())
        .setAutoCancel(true)
        .setWhen(System.currentTimeMillis())
        .setShowWhen(true)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setStyle(getStyle(context, defaultNotification))
        .setGroup(defaultNotification.getChannel())
        .setSound(getNotificationSound(context))
        .setContentIntent(
            PendingIntent.getActivities(context, pendingRequestCode, intents,
                PendingIntent.FLAG_UPDATE_CURRENT))
        .setDeleteIntent(
            PendingIntent.getService(context, pendingRequestCode, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

    // Important notifications get PRIORITY_MAX and all others get PRIORITY_HIGH.
    if (defaultNotification.isImportant()) {
      builder.setPriority(NotificationCompat.PRIORITY_MAX);
    } else {
      builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    }
    return builder.build();
  }

  public NotificationCompat.Style getStyle(Context context, DefaultNotification defaultNotification) {
    NotificationCompat.Style style;
    // Stored messages are looked up by the channel id cast to int.
    List<NotificationMessage> messages =
        DatabaseManager.getDatabaseInstance(context).getNotification((int) defaultNotification.getChannelId());

    // With two or more messages, one inbox line is added for each stored message that has a
    // display part, and the summary reads like "3 notifications from Notices". With zero or one
    // message, a BigTextStyle with no text set is returned.
    if (messages.size() > 1) {
      style = new NotificationCompat.InboxStyle();
      NotificationCompat.InboxStyle inboxStyle = (NotificationCompat.InboxStyle) style;

      inboxStyle.setBigContentTitle(defaultNotification.getChannel());
      inboxStyle.setSummaryText(
          String.format(Locale.getDefault(), "%d notifications from %s", messages.size(),
              defaultNotification.getChannel()));
      for (NotificationMessage message : messages) {
        if (message.notification != null) {
          inboxStyle.addLine(message.notification.title);
        }
      }
    } else {
      style = new NotificationCompat.BigTextStyle();
    }
    return style;
  }

  /**
   * The channel id and its visible name are both channelName. NotificationChannel exists only from
   * API 26. Android keeps the sound, vibration and importance from first creation, so calling this
   * again for an existing id leaves them unchanged.
   */
  public void createChannel(Context context, String channelName) {

    NotificationChannel channel =
        new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT);

    channel.setShowBadge(true);
    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    channel.enableLights(true);
    channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
    channel.enableVibration(true);
    // Waits 100 ms, then vibrates for 250 ms.
    channel.setVibrationPattern(new long[] { 100, 250 });

    AudioAttributes audioAttributes =
        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
    channel.setSound(getNotificationSound(context), audioAttributes);
    // Raises the importance to high before registration, replacing the default given to the
    // constructor.
    channel.setImportance(NotificationManager.IMPORTANCE_HIGH);

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager != null) {
      notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * Points at the bundled notification_tone raw resource by its numeric id under this package.
   */
  public Uri getNotificationSound(Context context) {
    return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_tone);
  }

  public int getNotificationSmallIcon() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return R.drawable.ic_logo;
    }
    return R.mipmap.ic_launcher;
  }

  /**
   * The base builder returns no group summary; NotificationBuilderNougat returns a real one.
   */
  @SuppressWarnings("unused")
  public Notification buildSummary(Context context, DefaultNotification defaultNotification, int notificationCount) {
    return null;
  }
}
