/*
 * Builds notifications that the system bundles per channel. Each message posts as its own
 * notification in the channel's group, and buildSummary makes the group summary that carries the
 * count. It reuses the base class's icon, sound and channel helpers. Unlike the base build, it
 * always uses a big-text style and always opens the message's own content intents.
 */
package com.bralenia.adda.notification.framework.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bralenia.adda.R;
import com.bralenia.adda.notification.framework.DeleteNotificationService;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.pushItem.DefaultNotification;

import java.util.List;
import java.util.Locale;

public class NotificationBuilderNougat extends NotificationBuilder {
  private List<NotificationMessage> allNotifications = null;

  @Override public Notification build(Context context, DefaultNotification defaultNotification) {
    Intent deleteIntent = new Intent(context, DeleteNotificationService.class);
    deleteIntent.putExtra(DeleteNotificationService.BUNDLE_NOTIFICATION_ID, defaultNotification.getId());
    // The request code is the created-at millis cut to int and is shared by the content and delete
    // intents, as in the base build.
    int requestCode = (int) defaultNotification.getCreatedAtMillis();

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultNotification.getChannel())
        .setContentTitle(defaultNotification.getTitle())
        .setContentText(defaultNotification.getMessage())
        .setSubText(defaultNotification.getTitle())
        .setSmallIcon(getNotificationSmallIcon())
        .setAutoCancel(true)
        .setWhen(System.currentTimeMillis())
        .setShowWhen(true)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setLargeIcon(defaultNotification.getIcon(context))
        .setStyle(getStyle(context, defaultNotification))
        .setGroup(defaultNotification.getChannel())
        .setContentIntent(
            PendingIntent.getActivities(context, requestCode, defaultNotification.getContentIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT))
        .setDeleteIntent(
            PendingIntent.getService(context, requestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    // The tone is set on each message only while allNotifications is null.
    if (allNotifications == null) {
      builder.setSound(getNotificationSound(context));
    }

    if (defaultNotification.isImportant()) {
      builder.setPriority(NotificationCompat.PRIORITY_MAX);
    } else {
      builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    }
    return builder.build();
  }

  /**
   * The summary shares its group key, the channel name, with the messages and is marked as the
   * group summary, so the system bundles the messages under it. setNumber and the subtext carry
   * notificationCount, as in "4 notifications from Notices".
   */
  @Override
  public Notification buildSummary(Context context, DefaultNotification defaultNotification, int notificationCount) {
    return new NotificationCompat.Builder(context, defaultNotification.getChannel()).setSound(
        getNotificationSound(context)).setContentTitle(defaultNotification.getChannel()).setSubText(String.format(
        Locale.getDefault(), "%d notifications from %s", notificationCount, defaultNotification.getChannel())).
        setSmallIcon(getNotificationSmallIcon()).setWhen(System.currentTimeMillis()).setShowWhen(true).
            setNumber(notificationCount).setGroup(defaultNotification.getChannel()).setGroupSummary(true).setColor(
        ContextCompat.getColor(context, R.color.colorPrimary)).setPriority(NotificationCompat.PRIORITY_HIGH).
        build();
  }

  @Override
  public NotificationCompat.Style getStyle(Context context, DefaultNotification defaultNotification) {
    // Unlike the base getStyle, this does not read the database. The expanded text and the summary
    // are both the message, and the expanded title is the notification title.
    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
    bigTextStyle.bigText(defaultNotification.getMessage()).setSummaryText(defaultNotification.getMessage())
        .setBigContentTitle(defaultNotification.getTitle());
    return bigTextStyle;
  }
}
