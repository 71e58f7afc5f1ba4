/*
 * Puts every panic alert on one fixed channel, shared by all aptIds, and adds a second intent that
 * opens PanicAlertActivity with the message data.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.apartmentaddaactivity.PanicAlertActivity;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class PanicNotification extends AddaNotification {

    public PanicNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }

    public Intent getPanicIntent(Context context) {
        Intent intent = PanicAlertActivity.newIntent(context, addaPushMessage.data);
        // NEW_TASK is needed because NotificationPresenter starts this intent directly from a
        // Context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public String getChannelId() {
        return "panic_notification";
    }

    @Override
    public String getChannelName() {
        return "Panic Alert";
    }
}
