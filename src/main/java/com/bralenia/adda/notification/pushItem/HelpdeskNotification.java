/*
 * On tap, opens the imported description activity directly with the complaint id taken from the
 * payload's target id, returned as a one-element intent array. Title, text and channel come
 * unchanged from DefaultNotification.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.notification.framework.NotificationMessage;

public class HelpdeskNotification extends DefaultNotification {

    public HelpdeskNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        Intent[] intents = new Intent[1];

        Intent intent = new Intent(context, TicketDescriptionActivity.class);
        // The id is passed as a string extra under "complaintId".
        intent.putExtra("complaintId", String.valueOf(notificationMessage.data.targetId));
        intents[0] = intent;
        return intents;
    }
}
