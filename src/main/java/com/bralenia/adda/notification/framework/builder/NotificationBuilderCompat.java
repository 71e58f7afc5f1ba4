/*
 * Declares how an AddaNotification is turned into Android notifications: a style, a single
 * notification via build, and a group summary via buildSummary.
 */
package com.bralenia.adda.notification.framework.builder;

import android.app.Notification;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import com.bralenia.adda.notification.framework.AddaNotification;

public interface NotificationBuilderCompat {
    NotificationCompat.Style getStyle(Context context, AddaNotification addaNotification);
    Notification build(Context context, AddaNotification addaNotification);
    Notification buildSummary(Context context, AddaNotification addaNotification);
}
