/*
 * Routes a tap through RedirectNotificationActivity with the group's id and name carried in the
 * extras bundle instead of post data.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class GroupNewConversationNotification extends DefaultNotification {

    public GroupNewConversationNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];

        Bundle bundle = new Bundle();
        // targetId must hold a decimal integer; Integer.parseInt throws NumberFormatException for
        // text such as "" or "12a", and nothing here catches it.
        bundle.putInt("group_id", Integer.parseInt(notificationMessage.data.targetId));
        bundle.putString("group_name", notificationMessage.data.metaData.name);


        // Post data is null, so the redirect depends only on the apartment id, the action and the
        // group bundle.
        intents[0] = RedirectNotificationActivity.newIntent(context, notificationMessage.data.apt.id,
                notificationMessage.data.action, null, bundle);
        return intents;
    }
}
