/*
 * Sends a tap to ShowInvoiceReceiptActivity for the push's targetId, choosing the invoice tab or
 * the receipt tab from the message type.
 */
package com.bralenia.adda.notifications.framework.pojo.notification;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;

public class InvoiceReceiptNotification extends AddaNotification {

    public InvoiceReceiptNotification(AddaPushMessage addaPushMessage) {
        super(addaPushMessage);
    }

    @Override
    public Intent getContentIntent(Context context) {
        String messageType = addaPushMessage.data.type;
        // -1 remains for any type that the switch does not list.
        int notificationType = -1;
        // For example "send_invoices_sms" sets 2 and opens tab 1, while "send_receipts_sms" sets 5
        // and opens tab 2. An unlisted type keeps -1 and also opens tab 2. A null type makes the
        // String switch throw NullPointerException.
        switch (messageType) {
            case "send_invoices_email":
                notificationType = 0;
                break;
            case "send_invoices_sms":
                notificationType = 2;
                break;
            case "send_invoices_reminder":
                notificationType = 1;
                break;
            case "send_receipts_email":
                notificationType = 4;
                break;
            case "send_receipts_sms":
                notificationType = 5;
                break;
        }
        // tab 1 shows invoices, tab 2 shows receipts
        return ShowInvoiceReceiptActivity.getStartIntent(context, notificationType == 0 || notificationType == 1 || notificationType == 2 ? 1 : 2, String.valueOf(addaPushMessage.data.targetId));
    }
}
