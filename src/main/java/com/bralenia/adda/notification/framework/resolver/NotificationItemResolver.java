/*
 * Maps an incoming NotificationMessage to the DefaultNotification subclass that handles it, keyed
 * by the message's data.action string. The class holds no state; each call builds a new item and
 * passes count through unchanged.
 */
package com.bralenia.adda.notification.framework.resolver;

import com.bralenia.adda.notification.framework.NotificationMessage;
import com.bralenia.adda.notification.pushItem.BuzzarNotification;
import com.bralenia.adda.notification.pushItem.DefaultNotification;
import com.bralenia.adda.notification.pushItem.DirectMessageNotification;
import com.bralenia.adda.notification.pushItem.GroupNewConversationNotification;
import com.bralenia.adda.notification.pushItem.HelpdeskNotification;
import com.bralenia.adda.notification.pushItem.InvoiceReceiptNotification;
import com.bralenia.adda.notification.pushItem.JoinGroupNotification;
import com.bralenia.adda.notification.pushItem.PanicNotification;
import com.bralenia.adda.notification.pushItem.ParcelNotification;
import com.bralenia.adda.notification.pushItem.StaffAttendanceNotification;
import com.bralenia.adda.notification.pushItem.TestNotification;
import com.bralenia.adda.notification.pushItem.VerificationCancelNotification;
import com.bralenia.adda.notification.pushItem.VisitorImageNotification;
import com.bralenia.adda.notification.pushItem.VisitorNotification;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

public class NotificationItemResolver {

    public NotificationItemResolver() {

    }

    /**
     * Returns null only when the action is missing, and callers must check for it. An action that
     * matches no case still yields a plain DefaultNotification.
     */
    public DefaultNotification resolve(NotificationMessage notificationMessage, int count) {
        if(notificationMessage.data.action == null)
            return null;

        // A switch on a String compares with equals, so matching is case-sensitive; the lower-case
        // and upper-case staff attendance actions are therefore separate labels that share one
        // result.
        switch (notificationMessage.data.action) {
            case "group_join":
            case "group_request_approve":
                return new JoinGroupNotification(notificationMessage, count);
            case "group_new_create":
            case "group_member_added":
                return new GroupNewConversationNotification(notificationMessage, count);
            case "buzzar_services":
                return new BuzzarNotification(notificationMessage, count);
            case "alert_staff_check_in":
            case "alert_staff_check_out":
            case "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_IN":
            case "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_OUT":
                return new StaffAttendanceNotification(notificationMessage, count);
            // Check-in, no answer and denied all become VisitorNotification. The v2 app-to-app
            // action gets the separate verification type, which NotificationHandler shows on its
            // silent path.
            case "alert_visitor_check_in":
            case "alert_adda_app_to_app_no_answer":
            case "alert_adda_app_to_app_denied":
                return new VisitorNotification(notificationMessage, count);
            case "alert_adda_app_to_app_v2":
                return new VisitorVerificationNotification(notificationMessage, count);
            // Produces VisitorImageNotification, whose verification data NotificationHandler sends
            // in its own local broadcast.
            case "awaiting_visitor_image":
                return new VisitorImageNotification(notificationMessage, count);
            case "app_to_app_cancel":
                return new VerificationCancelNotification(notificationMessage, count);
            case "parcel_in":
            case "parcel_out":
                return new ParcelNotification(notificationMessage, count);
            case "helpdesk_new_ticket":
            case "helpdesk_update_ticket":
                return new HelpdeskNotification(notificationMessage, count);
            case "alert_panic_button_pressed":
            case "alert_panic_button_pressed_neighbour":
                return new PanicNotification(notificationMessage, count);
            // Both test actions give the same TestNotification, which NotificationHandler
            // broadcasts with the message's id and data.
            case "test_notification":
            case "test_silent_notification":
                return new TestNotification(notificationMessage, count);
            case "direct_message":
                return new DirectMessageNotification(notificationMessage, count);
            case "send_invoices_email":
            case "send_invoices_sms":
            case "send_invoices_reminder":
            case "send_receipts_sms":
            case "send_receipts_email":
                return new InvoiceReceiptNotification(notificationMessage, count);
            // Unknown or new actions fall back to the plain type here rather than to null.
            default:
                return new DefaultNotification(notificationMessage, count);
        }
    }
}
