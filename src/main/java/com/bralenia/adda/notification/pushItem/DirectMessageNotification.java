/*
 * Opens the direct message conversation on tap, bypassing the redirect activity that the base
 * class uses. The conversation is identified by the metadata id, converted to a string, and
 * labelled with the metadata name; no source extra or task flag is added.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.notification.framework.NotificationMessage;

public class DirectMessageNotification extends DefaultNotification {

    public DirectMessageNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        return new Intent[]{DMConversationActivity.intent(String.valueOf(notificationMessage.data.metaData.id),
                    notificationMessage.data.metaData.name, context)};
    }
}
