/*
 * Builds the tap action for one kind of push as a single redirect intent keyed by the message's
 * target id, and takes title, body, channel and silence handling from DefaultNotification.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.redirect.RedirectNotificationActivity;

public class BuzzarNotification extends DefaultNotification {

    public BuzzarNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];
        Bundle bundle = new Bundle();
        // The target id travels as a string extra named "service_id" inside the bundle handed to
        // the redirect activity.
        bundle.putString("service_id", String.valueOf(notificationMessage.data.targetId));
        // Unlike the base class, this passes getChannelId() as the id and no post data, so the
        // redirect works only from the action and this bundle.
        intents[0] = RedirectNotificationActivity.newIntent(context, getChannelId(), notificationMessage.data.action,
                null, bundle);
        return intents;
    }
}
