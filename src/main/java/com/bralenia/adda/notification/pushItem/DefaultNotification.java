/*
 * Wraps a received NotificationMessage and answers what a notification builder needs: channel, id,
 * title, text, creation time, importance, silence, icon and the intents to start on tap.
 * Subclasses override only what differs, mostly getContentIntent, and read the two protected
 * fields directly. The base tap action routes through RedirectNotificationActivity with the
 * payload's apartment id, action and derived post data.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class DefaultNotification {

    /**
     * Parsed push payload: data carries ids, action and apartment, while notification holds the
     * visible title and body and is null for data-only messages.
     */
    protected NotificationMessage notificationMessage;
    /**
     * Origin code copied into tap intents as the "notification_source" extra; its values are set
     * by callers.
     */
    protected int sourceType;

    public DefaultNotification(NotificationMessage remoteMessage, int sourceType) {
        notificationMessage = remoteMessage;
        this.sourceType = sourceType;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }

    public String getChannel(){
        // With no message, the channel name falls back to the current adda name from
        // UserDataHelper.
        return (notificationMessage != null) ? notificationMessage.data.apt.name : UserDataHelper.getAddaName();
    }

    public String getId() {
        return notificationMessage.data.id;
    }

    // This will be overwritten in subclasses.
    public String getTitle() {
        return notificationMessage.notification.title;
    }

    public String getMessage() {
        return notificationMessage.notification.body;
    }

    public long getCreatedAtMillis() {
        // Converts the payload's creation date to epoch milliseconds through its Instant.
        return notificationMessage.data.getCreatedDate().toInstant().toEpochMilli();
    }

    // This will be overwritten in subclasses.
    public Intent[] getContentIntent(Context context) {

        // The array form allows several intents to be started as a back stack; here it holds one.
        Intent[] intents = new Intent[1];

        // Post data is derived from the payload's data section and handed to the redirect
        // activity.
        ResolveNotificationPostData resolveNotificationPostData = new ResolveNotificationPostData(notificationMessage.data);

        intents[0] = RedirectNotificationActivity.newIntent(context, notificationMessage.data.apt.id,
                notificationMessage.data.action, resolveNotificationPostData, new Bundle());
        if (notificationMessage.notification != null) {
            // The body takes the notification body, or the title when the body is null or empty.
            resolveNotificationPostData.body = !TextUtils.isEmpty(notificationMessage.notification.body) ?
                    notificationMessage.notification.body : notificationMessage.notification.title;
        }

        // Data-only messages get FLAG_ACTIVITY_NEW_TASK on the intent.
        if (notificationMessage.notification == null) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intents[0].putExtra("notification_source", sourceType);
        return intents;
    }

    public long getChannelId() {
        // Returns 0 as the apartment id when no message is present, matching the null fallback in
        // getChannel.
        return (notificationMessage != null) ? notificationMessage.data.apt.id : 0;
    }

    public boolean isImportant() {
        return notificationMessage.data.isImportant;
    }

    public boolean isSilent() {
        // Silent means the payload has no visible notification section, the same condition that
        // adds FLAG_ACTIVITY_NEW_TASK in getContentIntent.
        return notificationMessage.notification == null;
    }

    public Bitmap getIcon(Context context) {
        // No large icon by default; the visitor, parcel and staff subclasses return a drawable
        // instead.
        return null;
    }
}
