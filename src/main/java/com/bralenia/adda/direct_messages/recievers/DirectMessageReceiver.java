/*
 * Turns a direct-message broadcast into a DirectMessage. onReceive reads the extras named by the
 * EXTRA_ constants, cancels the matching tray notification and passes the result to the subclass's
 * onMessageReceived. Intents without extras are dropped and the subclass is not called.
 */
package com.bralenia.adda.direct_messages.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.direct_messages.pojo.DirectMessage;

public abstract class DirectMessageReceiver extends BroadcastReceiver {
    public static final String DM_BROADCAST = "com.adda.dm_broadcast";
    public static final String EXTRA_SENDER_ID = "sender_id";
    public static final String EXTRA_MESSAGE = "msg";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_NOTIFICATION_ID = "notify_id";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras()!=null) {
            Bundle extra = intent.getExtras();
            // The notification is cancelled before parsing. With no notify_id extra, notification
            // id 0 is cancelled.
            removeNotificationFromSystemTray(context, extra.getInt(EXTRA_NOTIFICATION_ID, 0));

            long sender_id = extra.getLong(EXTRA_SENDER_ID, -1);
            String msg = extra.getString(EXTRA_MESSAGE, "");
            // Missing extras fall back to sender -1, an empty text and the current time in
            // milliseconds, which is then formatted at UTC.
            long time = extra.getLong(EXTRA_TIME, System.currentTimeMillis());
            String strTime = DateTimeUtil.formatTimeAtUtc(time);

            // An empty or missing text yields null, so onMessageReceived must accept null. A
            // sender of 42 is stored as the string "42".
            DirectMessage dm= TextUtils.isEmpty(msg)?null:new DirectMessage(msg,strTime,String.valueOf(sender_id));

            onMessageReceived(dm);
        }
    }

    public abstract void onMessageReceived(DirectMessage dm);

    private void removeNotificationFromSystemTray(Context context,int notificationId) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(notificationId);
    }
}
