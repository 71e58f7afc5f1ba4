/*
 * Opens PanicAlertActivity with the whole message when the payload has a data section, and
 * otherwise falls back to DefaultNotification's redirect intent.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.apartmentaddaactivity.PanicAlertActivity;
import com.bralenia.adda.notification.framework.NotificationMessage;

public class PanicNotification extends DefaultNotification {

    public PanicNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        if (notificationMessage.data != null) {

            Intent intent = PanicAlertActivity.newIntent(context, notificationMessage);
            // The task flag and source extra are set here because this branch skips the base
            // method, which would otherwise add the source.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notification_source", sourceType);
            return new Intent[]{intent};
        } else {
            return super.getContentIntent(context);
        }
    }
}
