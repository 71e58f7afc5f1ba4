/*
 * Dispatches one already-resolved push notification: it first sends the message as in-process
 * local broadcasts, then either records and posts it or, for silent ones, launches its activities.
 * NotificationHandler keeps no state beyond the injected NotificationPresenter, which must be set
 * by field injection before handle runs. The presenter's runtime subclass decides how posting
 * behaves. Local broadcasts go out for every notification, silent or not, so in-app listeners see
 * the message even when nothing is shown.
 */
package com.bralenia.adda.notification.framework.push;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.dagger.AppScope;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.pushItem.DefaultNotification;
import com.bralenia.adda.notification.pushItem.DirectMessageNotification;
import com.bralenia.adda.notification.pushItem.TestNotification;
import com.bralenia.adda.notification.pushItem.VerificationCancelNotification;
import com.bralenia.adda.notification.pushItem.VisitorImageNotification;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

import javax.inject.Inject;

@AppScope
public class NotificationHandler {

    /**
     * Set after construction through field injection rather than the constructor, so it stays null
     * on an instance made with the bare constructor until injection runs.
     */
    @Inject
    NotificationPresenter notificationPresenter;

    @Inject
    public NotificationHandler(){

    }


    /**
     * A visible notification is saved to the local database before it is shown with count 0. A
     * silent one is never saved and instead opens its content intents at once.
     */
    public void handle(Context context, DefaultNotification notification) {
        sendLocalBroadcasts(context, notification);
        if(!notification.isSilent()) {
            NotificationMessage pushMessage = notification.getNotificationMessage();
            DatabaseManager.getDatabaseInstance(context).addNotification(pushMessage);

            notificationPresenter.show(context, notification, 0);
        } else {
            context.startActivities(notification.getContentIntent(context));
            // Only the two verification types get a follow-up notification on the silent path; any
            // other silent type just starts its activities.
            if(notification instanceof VisitorVerificationNotification) {
                notificationPresenter.showVisitorVerificationNotification(context, (VisitorVerificationNotification) notification);
            } else if(notification instanceof VerificationCancelNotification) {
                notificationPresenter.showVerificationCompleteNotification(context, (VerificationCancelNotification) notification);
            }
        }
    }

    /**
     * Always sends a generic "broadcast_received" carrying the whole message, then at most one
     * type-specific broadcast, chosen by the first instanceof branch that matches.
     */
    private void sendLocalBroadcasts(Context context, DefaultNotification notification) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

        Intent broadcastIntent = new Intent("broadcast_received");
        broadcastIntent.putExtra("data", notification.getNotificationMessage());
        localBroadcastManager.sendBroadcast(broadcastIntent);

        if (notification instanceof DirectMessageNotification) {
            Intent dmBroadcast = new Intent("com.adda.dm_broadcast");

            NotificationMessage notifyMsg = notification.getNotificationMessage();
            // The msg extra is left out when the message has no notification payload, so receivers
            // can find it missing.
            if(notifyMsg.notification != null)
                dmBroadcast.putExtra("msg", notifyMsg.notification.body);
            dmBroadcast.putExtra("sender_id", String.valueOf(notifyMsg.data.metaData.id));
            dmBroadcast.putExtra("time", DateTimeUtil.getDateFromString(notifyMsg.data.createdAt));
            dmBroadcast.putExtra("notify_id", notifyMsg.data.id);
            // The created date's epoch milliseconds are narrowed to int, which keeps only the low
            // 32 bits; for example 4294967297 ms becomes 1.
            dmBroadcast.putExtra("push_id", (int) notifyMsg.data.getCreatedDate().toInstant().toEpochMilli());
            dmBroadcast.putExtra("direct_message", notifyMsg.data);
            localBroadcastManager.sendBroadcast(dmBroadcast);
        } else if(notification instanceof TestNotification) {
            NotificationMessage testNotifyMsg = notification.getNotificationMessage();
            Intent testNotificationBroadCast = new Intent("test.notification.action");
            testNotificationBroadCast.putExtra("notification_id", testNotifyMsg.data.id);
            testNotificationBroadCast.putExtra("notification_data", testNotifyMsg.data);
            localBroadcastManager.sendBroadcast(testNotificationBroadCast);
        } else if(notification instanceof VisitorImageNotification) {
            Intent visitorVerificationBroadcast = new Intent("visitor_verification_action");
            visitorVerificationBroadcast.putExtra("visitor_verification_data", ((VisitorImageNotification) notification).verificationData);
            localBroadcastManager.sendBroadcast(visitorVerificationBroadcast);
        }
    }

}
