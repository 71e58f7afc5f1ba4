/*
 * Handles join-group requests by routing the tap through RedirectNotificationActivity. The post
 * data's body is replaced with a fixed message saying the permission must be given on the ADDA web
 * portal.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.notification.ResolveNotificationPostData;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class JoinGroupNotification extends DefaultNotification {

    public JoinGroupNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];
        ResolveNotificationPostData resolveNotificationPostData = new ResolveNotificationPostData(notificationMessage.data);
        // Replaces whatever body the payload carried; unlike the base class, neither the
        // notification body nor its title is used.
        resolveNotificationPostData.body = "Please login to ADDA Web portal to give this permission";
        // Unlike DefaultNotification, this adds no FLAG_ACTIVITY_NEW_TASK and no
        // notification_source extra.
        intents[0] = RedirectNotificationActivity.newIntent(context, notificationMessage.data.apt.id,
                notificationMessage.data.action, resolveNotificationPostData, new Bundle());
        return intents;
    }
}
