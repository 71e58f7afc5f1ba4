/*
 * Keeps the default title, body and channel, but a tap opens TicketDescriptionActivity with the
 * push's targetId as the complaint id.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;

public class HelpdeskNotification extends AddaNotification {
    public HelpdeskNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }

    @Override
    public Intent getContentIntent(Context context) {
        Intent intent = new Intent(context,TicketDescriptionActivity.class);
        // The id is put as a String, not a number, so the receiving screen must read it with a
        // String getter.
        intent.putExtra("complaintId",String.valueOf(addaPushMessage.data.targetId));
        return intent;
    }
}
