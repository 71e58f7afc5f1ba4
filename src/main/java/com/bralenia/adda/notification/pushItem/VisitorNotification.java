/*
 * Gives visitor pushes the fixed title "Visitor Notification" and the gatekeeper icon. A tap
 * routes through RedirectNotificationActivity with post data built from the payload.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bralenia.adda.R;
import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class VisitorNotification extends DefaultNotification {

    public VisitorNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];
        ResolveNotificationPostData resolveNotificationPostData = new ResolveNotificationPostData(notificationMessage.data);
        // Only a visible notification overrides the body; for data-only messages it stays as
        // ResolveNotificationPostData set it, with no title fallback.
        if (notificationMessage.notification != null) {
            resolveNotificationPostData.body = notificationMessage.notification.body;
        }
        // Unlike DefaultNotification, neither FLAG_ACTIVITY_NEW_TASK nor the notification_source
        // extra is added.
        intents[0] = RedirectNotificationActivity.newIntent(context, notificationMessage.data.apt.id,
                notificationMessage.data.action, resolveNotificationPostData, new Bundle());
        return intents;
    }

    @Override
    public String getTitle() {
        // Replaces the payload title for every push of this type.
        return "Visitor Notification";
    }

    @Override
    public Bitmap getIcon(Context context) {
        // Decoded from resources on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.adda_gatekeeper);
    }
}
