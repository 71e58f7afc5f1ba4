/*
 * Defines the notification type strings as public static final constants, with no methods or
 * state. Most values are the lower snake_case form of the constant name, but a few are not, so any
 * comparison must use the exact value. Java string comparison with equals is case-sensitive.
 */
package com.bralenia.adda.constants;

public class NotificationType {
    //The notification type should match internal type
    public static final String BROADCAST_EMAIL = "broadcast_email";
    public static final String NOTIFICATION_URL = "notification_url";
    public static final String ALBUM_NEW_UPLOAD = "album_new_upload";
    public static final String GROUP_LIKE = "group_like";
    public static final String GROUP_NEW_REPLY = "group_new_reply";
    public static final String GROUP_NEW_CREATE = "group_new_create";
    public static final String GROUP_REQUEST_APPROVE = "group_request_approve";
    public static final String GROUP_JOIN = "group_join";
    public static final String GROUP_NEW_POST = "group_new_post";
    public static final String GROUP_MEMBER_ADDED = "group_member_added";
    public static final String NOTICE_NEW_PUBLISH = "notice_new_publish";
    /**
     * The two test types differ only by the silent_ part, so a containment check for
     * test_notification would match both.
     */
    public static final String TEST_SILENT_NOTIFICATION = "test_silent_notification";
    public static final String TEST_NOTIFICATION = "test_notification";
    public static final String PHOTO_LIKE = "photo_like";
    /**
     * This value lacks the alert_adda_ prefix used by the other app-to-app entries, so a check on
     * that prefix does not catch it.
     */
    public static final String APP_TO_APP_CANCEL = "app_to_app_cancel";
    public static final String HELPDESK_UPDATE_TICKET = "helpdesk_update_ticket";
    public static final String HELPDESK_NEW_TICKET = "helpdesk_new_ticket";
    public static final String OPEN_IN_WEBVIEW = "open_in_webview";
    /**
     * These two values are upper case with an ADDA_NOTIFICATION_ prefix and differ from
     * ALERT_STAFF_CHECK_IN and ALERT_STAFF_CHECK_OUT below, so a type string matches one pair or
     * the other, never both.
     */
    public static final String SECTION_ALERT_STAFF_CHECK_IN = "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_IN";
    public static final String SECTION_ALERT_STAFF_CHECK_OUT = "ADDA_NOTIFICATION_SECTION_ALERT_STAFF_CHECK_OUT";
    public static final String AWAITING_VISITOR_IMAGE = "awaiting_visitor_image";
    public static final String ALERT_VISITOR_CHECK_IN = "alert_visitor_check_in";
    public static final String ALERT_STAFF_CHECK_OUT = "alert_staff_check_out";
    public static final String ALERT_STAFF_CHECK_IN = "alert_staff_check_in";
    public static final String OPEN_VEHICLES = "open_vehicles";
    public static final String POLL_NEW_CREATE = "poll_new_create";
    public static final String POLL_VOTED = "poll_voted";
    public static final String POLL_CLOSE = "poll_close";
    public static final String FORUM_NEW_POST = "forum_new_post";
    public static final String FORUM_NEW_REPLY = "forum_new_reply";
    public static final String FORUM_LIKE = "forum_like";
    public static final String DIRECT_MESSAGE = "direct_message";
    /**
     * ANONYMOUS_POLL_VOTED and POLL_VOTED are distinct values, so a handler for one does not
     * receive the other.
     */
    public static final String ANONYMOUS_POLL_VOTED = "anonymous_poll_voted";
    public static final String BUZZAR_SERVICES = "buzzar_services";
    /**
     * The value ends in v2 while the name ends in V_2, and the same holds for MARKETING_BLAST_V_2,
     * so match on the value.
     */
    public static final String ALERT_ADDA_APP_TO_APP_V_2 = "alert_adda_app_to_app_v2";
    /**
     * DENIED and NO_ANSWER share the alert_adda_app_to_app_ prefix with the v2 entry, so a check
     * on that prefix alone would match all three.
     */
    public static final String ALERT_ADDA_APP_TO_APP_DENIED = "alert_adda_app_to_app_denied";
    public static final String ALERT_ADDA_APP_TO_APP_NO_ANSWER = "alert_adda_app_to_app_no_answer";
    public static final String ALERT_PANIC_BUTTON_PRESSED = "alert_panic_button_pressed";
    public static final String ALERT_PANIC_BUTTON_PRESSED_NEIGHBOUR = "alert_panic_button_pressed_neighbour";
    public static final String ACTIVITY_NEW = "activity_new";
    public static final String PARCEL_IN = "parcel_in";
    public static final String PARCEL_OUT = "parcel_out";
    public static final String ADDA_NOTIFICATION_VACCINE_TRACKER = "adda_notification_vaccine_tracker";
    public static final String DISCOVER_HISTORY_SERVICE_DETAIL = "discover_history_service_detail";
    public static final String SEND_INVOICES_EMAIL = "send_invoices_email";
    public static final String SEND_INVOICES_SMS = "send_invoices_sms";
    public static final String SEND_INVOICES_REMINDER = "send_invoices_reminder";
    public static final String SEND_RECEIPTS_EMAIL = "send_receipts_email";
    public static final String SEND_RECEIPTS_SMS = "send_receipts_sms";
    public static final String MARKETING_BLAST_V_2 = "marketing_blast_v2";
}
