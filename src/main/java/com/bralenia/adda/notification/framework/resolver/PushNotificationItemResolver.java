/*
 * Maps an incoming push message to the notification object that will present it, choosing the
 * class only from the message's action string. Several action strings share one class: both parcel
 * actions go to ParcelNotification, and the staff check-in and check-out strings, in two
 * spellings, go to StaffAttendanceNotification. Every created object receives the same context and
 * message, so each class decides for itself how to present the message. Any action not listed
 * falls back to BaseNotification.
 */
package com.bralenia.adda.notification.framework.resolver;

import android.content.Context;

import com.bralenia.adda.notification.framework.AddaNotification;
import com.bralenia.adda.notification.framework.PushMessage;
import com.bralenia.adda.notification.pushItem.BaseNotification;
import com.bralenia.adda.notification.pushItem.BuzzarNotification;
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
import com.bralenia.adda.notification.pushItem.VisitorNotification;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

import javax.annotation.Nonnull;

public class PushNotificationItemResolver implements NotificationItemResolver {

    @Override
    public AddaNotification resolve(Context context, @Nonnull PushMessage pushMessage) {
        if (pushMessage.data.action == null) throw new NullPointerException("No action push notification");
        // String matching in the switch is exact and case-sensitive, so "Parcel_In" would not
        // match "parcel_in" and would fall through to the default case.
        switch (pushMessage.data.action) {
            case "alert_panic_button_pressed":
            case "alert_panic_button_pressed_neighbour": {
                return new PanicNotification(context, pushMessage);
            }
            case "parcel_in":
            case "parcel_out": {
                return new ParcelNotification(context, pushMessage);
            }
            case "direct_message": {
                return new DirectMessageNotification(context, pushMessage);
            }
            case "app_to_app_cancel": {
                return new VerificationCancelNotification(context, pushMessage);
            }
            case "alert_adda_app_to_app_v2": {
                return new VisitorVerificationNotification(context, pushMessage);
            }
            case "alert_adda_app_to_app_denied":
            case "alert_adda_app_to_app_no_answer":
            case "alert_visitor_check_in": {
                return new VisitorNotification(context, pushMessage);
            }
            case "helpdesk_new_ticket":
            case "helpdesk_update_ticket": {
                return new HelpdeskNotification(context, pushMessage);
            }
            // From here the cases return directly without braces, which behaves the same as the
            // braced cases above.
            case "group_join":
            case "group_request_approve": return new JoinGroupNotification(context, pushMessage);
            case "group_member_added":
            case "group_new_create": return new GroupNewConversationNotification(context, pushMessage);
            case "buzzar_services": return new BuzzarNotification(context, pushMessage);
            case "send_invoices_sms":
            case "send_receipts_sms":
            case "send_invoices_email":
            case "send_receipts_email":
            case "send_invoices_reminder": return new InvoiceReceiptNotification(context, pushMessage);
            case "alert_staff_check_in":
            case "alert_staff_check_out":
            // These upper-case constants map to the same class as the lower-case staff actions, so
            // a staff attendance push is handled the same way in either spelling.
            case "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_IN":
            case "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_OUT": return new StaffAttendanceNotification(context, pushMessage);
            case "test_notification": return new TestNotification(context, pushMessage);
            // An unknown action still produces a notification, using the base title, body and
            // redirect behaviour.
            default:return new BaseNotification(context, pushMessage);
        }
    }
}
