/*
 * Turns invoice and receipt pushes into a two-intent back stack: MyflatActivity first, then the
 * invoice or receipt screen for the target id. The action string decides which of the two screen
 * types is shown.
 */
package com.bralenia.adda.notification.pushItem;

import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.myUnit.landing.MyflatActivity;
import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;

public class InvoiceReceiptNotification extends DefaultNotification {

    public InvoiceReceiptNotification(NotificationMessage message, int sourceType) {
        super(message, sourceType);
    }

    @Override
    public Intent[] getContentIntent(Context context) {
        // Invoice actions open type 1, every other action opens type 2
        int startForType = 2;
        // For example, "send_invoices_sms" sets 1, "send_receipts_email" keeps 2, and an unlisted
        // action such as "other" leaves the default 2; a null action throws NullPointerException
        // in a string switch.
        switch (notificationMessage.data.action) {
            case "send_invoices_email":
                startForType = 1;
                break;
            case "send_receipts_email":
                startForType = 2;
                break;
            case "send_invoices_reminder":
                startForType = 1;
                break;
            case "send_invoices_sms":
                startForType = 1;
                break;
            case "send_receipts_sms":
                startForType = 2;
                break;
        }
        // The first intent sits underneath when both are started together, so going back from the
        // invoice or receipt screen lands on MyflatActivity.
        return new Intent[]{new Intent(context, MyflatActivity.class),
                ShowInvoiceReceiptActivity.getStartIntent(context, startForType,
                        String.valueOf(notificationMessage.data.targetId))};
    }
}
