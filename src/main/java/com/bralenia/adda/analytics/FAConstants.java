/*
 * Holds the string names that the app logs as analytics events, plus a few parameter keys, grouped
 * by screen or feature in blocks marked with dashed comments. Each value is a compile-time
 * constant, so the Java compiler copies the literal into every class that reads it, and a changed
 * value only takes effect in callers that are recompiled. Code that uses one of these passes its
 * string value, so the value identifies the event, not the constant name, and in several places
 * the two differ. Search by value when matching a recorded event to code. Values are lowercase
 * snake_case, mostly in the form feature_action, such as "helper_assigned".
 */
package com.bralenia.adda.analytics;

/**
 * Analytics event names and parameter keys. Each event constant has its own value, so each event
 * shows up under its own name.
 */
public class FAConstants {
    /**
     * Named for deals but valued with the offers_ prefix, like the OFFERS_ events in the DEALS
     * block, so a search for "deals" in the recorded names finds none of them.
     */
    public static final String DEALS_SCROLL_TILL_BOTTOM = "offers_scroll_till_bottom";
    /**
     * The value repeats the constant name in lowercase, as most values here do; the exceptions are
     * noted where they occur.
     */
    public static final String PAY_ON_SUMMARY_CLICKED = "pay_on_summary_clicked";
    public static final String PROCEED_AFTER_INVOICE_SELECTION_CLICKED = "proceed_after_invoice_selection_clicked";
    public static final String ADVANCE_PAYMENT_DONE = "advance_payment_done";


    //----------------------------------------------------------------------------------------------
    // gatekeeper
    public static final String KEY_TYPE = "type";
    /**
     * KEY_TYPE above holds the bare value "type", the only value in this class without an
     * underscore; KEY_NEW_POSTS likewise has no gatekeeper prefix even though it sits in this
     * block.
     */
    public static final String KEY_NEW_POSTS = "new_posts";
    public static final String GIFT_PASS_PAGE_OPENED = "gift_pass_page_opened";
    public static final String GIFT_PASS_CLICKED = "gift_pass_clicked";
    public static final String GIFT_PASS_ADDED = "gift_pass_added";
    /**
     * ADD_EXPECTED_VISITOR_SM and ADD_EXPECTED_VISITOR_PAGE_LOAD further down are different
     * strings from this one, so an opened page, a load of the same page and the SM variant are
     * counted as three separate events.
     */
    public static final String ADD_EXPECTED_VISITOR_PAGE_OPENED = "add_expected_visitor_page_opened";
    public static final String ADD_EXPECTED_VISITOR_SM = "add_expected_visitor_sm";
    public static final String VISITORS_PAGE_OPENED = "visitors_page_opened";
    public static final String EXPECTED_VISITOR_VIEW_ALL_CLICKED = "expected_visitor_view_all_clicked";
    public static final String EXPECTED_VISITOR_ADDED = "expected_visitor_added";
    public static final String WRONG_VISITOR_MARKED = "wrong_visitor_marked";
    public static final String MISSING_VISITOR_MARKED = "missing_visitor_marked";
    public static final String PARCELS_PAGE_OPENED = "parcels_page_opened";
    public static final String PARCEL_ALREADY_COLLECTED_MARKED = "parcel_already_collected_marked";
    public static final String VENDORS_PAGE_OPENED = "vendors_page_opened";
    public static final String VENDOR_ADDED = "vendor_added";
    /**
     * The constant says RECEIVED, but the logged name is "vona_notification_received".
     */
    public static final String VONA_RECEIVED = "vona_notification_received";
    public static final String VONA_POPUP_OPENED = "vona_popup_opened";
    /**
     * VONA_RECEIVED, VONA_POPUP_OPENED and this one share the vona_ prefix, so the three can be
     * grouped by that prefix.
     */
    public static final String VONA_RESPONDED = "vona_responded";
    public static final String PANIC_ALERT_TRIGGERED = "panic_alert_triggered";
    public static final String PANIC_HOW_IT_WORKS_OPENED = "panic_how_it_works_opened";
    /**
     * PANIC_ALERT_TRIGGERED and this value are different strings, so an online trigger is counted
     * under its own name and changing one does not rename the other.
     */
    public static final String PANIC_TRIGGERED_ONLINE = "panic_triggered_online";
    /**
     * Despite the KEY_ prefix, this value has the same shape as the event names around it, and it
     * ends in "not_completed" while the constant says NOT_COMPLETE.
     */
    public static final String KEY_PANIC_ALERT_NOT_COMPLETE = "panic_alert_not_completed";
    /**
     * The four _page_load values here end in "load" where most screens in this class use "opened",
     * so counting page views across screens needs both suffixes.
     */
    public static final String ALLHELPER_PAGE_LOAD = "allhelper_page_load";
    public static final String MYGATEKEEPER_PAGE_LOAD = "mygatekeeper_page_load";
    public static final String CLASSIFIEDS_PAGE_LOAD = "classifieds_page_load";
    public static final String ADD_EXPECTED_VISITOR_PAGE_LOAD = "add_expected_visitor_page_load";

    //----------------------------------------------------------------------------------------------
    // helper
    public static final String HELPER_CATEGORY_PAGE_OPENED = "helper_category_page_opened";
    public static final String HELPER_CATEGORY_LIST_OPENED = "helper_category_list_opened";
    public static final String HELPER_DETAILS_OPENED = "helper_details_opened";
    public static final String HELPER_ASSIGNED = "helper_assigned";
    public static final String HELPER_REVIEW_ADDED = "helper_review_added";
    /**
     * The value joins "my" and "helper" with no underscore, "myhelper_page_opened", unlike the
     * constant name MY_HELPER.
     */
    public static final String MY_HELPER_PAGE_OPENED = "myhelper_page_opened";
    public static final String HELPER_MARKED_ABSENT = "helper_marked_absent";
    public static final String HELPER_MARKED_PRESENT = "helper_marked_present";

    //----------------------------------------------------------------------------------------------
    // home
    public static final String HOME_PAGE_OPENED = "home_page_opened";
    /**
     * This is the same kind of scroll-to-end event as DEALS_SCROLL_TILL_BOTTOM, but for the home
     * screen; the two differ only in their prefix.
     */
    public static final String HOME_SCROLL_TILL_BOTTOM = "home_scroll_till_bottom";
    /**
     * In this block, constants ending in CLICK without ED still log values ending in "_clicked";
     * for example, SHORTCUT_CLICK logs "shortcut_clicked".
     */
    public static final String SHORTCUT_CLICK = "shortcut_clicked";
    /**
     * Logs "switch_adda_clicked", while SWITCH_ADDA_CLICK at the end of the class logs
     * "switch_adda_click", so the two constants produce two different event names.
     */
    public static final String KEY_SWITCH_ADDA_CLICK = "switch_adda_clicked";
    public static final String TEST_NOTIFICATION_CLICKED = "test_notification_clicked";
    public static final String COMMUNITY_BUZZ_CARD_CLICK = "community_buzz_card_clicked";
    public static final String CHECK_IT_OUT_CLICKED = "check_it_out_clicked";
    public static final String GATE_UPDATE_CARD_CLICK = "gate_update_card_clicked";
    public static final String MYDUES_PAYNOW_CLICKED = "mydues_paynow_clicked";
    public static final String MYUPDATE_CARD_CLICK = "myupdate_card_clicked";
    public static final String READ_MORE_CLICKED = "read_more_clicked";
    public static final String NOTICES_CARD_CLICKED = "notices_card_clicked";
    public static final String DOORBOT_SLIDE = "doorbot_slide";

    //----------------------------------------------------------------------------------------------
    // community
    public static final String COMMUNITY_PAGE_OPENED = "community_page_opened";
    public static final String GROUPS_PAGE_OPENED = "groups_page_opened";
    public static final String POLLS_PAGE_OPENED = "polls_page_opened";
    public static final String CHAT_MESSAGE_OPENED = "chat_message_opened";
    /**
     * Has the KEY_ prefix and the page_load suffix, yet it sits among the community _page_opened
     * events; its logged name is "photos_page_load".
     */
    public static final String KEY_PHOTOS_PAGE_LOAD = "photos_page_load";
    public static final String ALBUMS_PAGE_OPENED = "albums_page_opened";
    public static final String MEMBERS_PAGE_OPENED = "members_page_opened";
    public static final String NEIGHBOURS_PAGE_OPENED = "neighbours_page_opened";
    public static final String DIRECTORY_PAGE_OPENED = "directory_page_opened";
    public static final String WHATS_NEW_PAGE_OPENED = "whats_new_page_opened";
    public static final String MC_PAGE_OPENED = "mc_page_opened";
    public static final String ACTIVITIES_PAGE_OPENED = "activities_page_opened";
    public static final String DIRECT_MESSAGES_PAGE_OPENED = "direct_messages_page_opened";
    public static final String MORE_PAGE_OPENED = "more_page_opened";
    public static final String ACTIVITY_JOINED = "activity_joined";
    public static final String PHOTO_UPLOAD = "photo_upload";
    public static final String JOIN_GROUP = "join_group";
    public static final String CREATE_POLL_CLICKED = "create_poll_clicked";
    public static final String VOTE_IN_POLL = "vote_in_poll";
    public static final String CREATE_CONVERSATION_CLICKED = "create_conversation_clicked";
    public static final String NEW_CONVERSATION_CREATED = "new_conversation_created";
    public static final String CONVERSATION_REPLIED = "conversation_replied";
    public static final String GROUP_POST = "group_post";
    public static final String NEW_GROUP_CREATED = "new_group_created";
    public static final String UPLOAD_PHOTOS_CLICKED = "upload_photos_clicked";
    public static final String NEW_ALBUM_CREATED = "new_album_created";
    /**
     * Another KEY_-prefixed value that has the shape of an event name, "members_added", with no
     * community prefix.
     */
    public static final String KEY_MEMBERS_ADDED = "members_added";
    public static final String NEW_POLL_CREATED = "new_poll_created";


    //----------------------------------------------------------------------------------------------
    public static final String SHARE_CLICKED = "share_clicked";

    //----------------------------------------------------------------------------------------------
    // real_estate
    public static final String REALESTATE_PAGE_OPENED = "realestate_page_opened";
    /**
     * Spelled with an underscore, "real_estate", while REALESTATE_PAGE_OPENED above uses
     * "realestate"; filters for this feature need both spellings.
     */
    public static final String REAL_ESTATE_SEARCH_PERFORMED = "real_estate_search_performed";
    /**
     * Has no real_estate prefix, so "i_am_interested_clicked" is not grouped with the other real
     * estate events by prefix.
     */
    public static final String I_AM_INTERESTED_CLICKED = "i_am_interested_clicked";
    public static final String REAL_ESTATE_ADD_BUTTON_CLICKED = "real_estate_add_button_clicked";
    public static final String REAL_ESTATE_LISTING_CREATED = "real_estate_listing_created";


    //----------------------------------------------------------------------------------------------
    // help_desk
    public static final String HELP_DESK_PAGE_OPENED = "help_desk_page_opened";
    /**
     * Logs "new_helpdesk_ticket_created" with "helpdesk" as one word, while HELP_DESK_PAGE_OPENED
     * logs "help_desk".
     */
    public static final String NEW_HELPDESK_TICKET = "new_helpdesk_ticket_created";
    public static final String REPLY_HELPDESK_TICKET = "reply_helpdesk_ticket";
    /**
     * The constant mentions a plus button, but the value is "create_helpdesk_ticket_clicked",
     * which starts with "create" rather than "helpdesk".
     */
    public static final String HELPDESK_TICKET_PLUS_CLICKED = "create_helpdesk_ticket_clicked";

    //-----------------------------------------------------------------------------------------------
    // vehicles
    public static final String VEHICLES_PAGE_OPENED = "vehicles_page_opened";
    public static final String NEW_VEHICLE_ADDED  = "new_vehicle_added";

    //-----------------------------------------------------------------------------------------------
    // CUSTOM BUZZER
    public static final String SERVICES_SEARCH_PERFORMED = "services_search_performed";
    /**
     * This block's search event, SERVICES_SEARCH_PERFORMED, differs from BUZZAR_SEARCH_PERFORMED
     * in the BUZZARS block, so searches from the two blocks are counted apart.
     */
    public static final String BUZZAR_ADD_BUTTON_CLICKED = "buzzar_add_button_clicked";
    public static final String BUZZAR_LISTING_CREATED = "buzzar_listing_created";

    //-----------------------------------------------------------------------------------------------
    // SERVICES
    public static final String  SERVICES_PAGE_OPENED = "services_page_opened";
    public static final String SERVICES_CATEGORY_CLICKED = "services_category_clicked";;
    /**
     * Uses the singular "service_" prefix while the page and category events above use
     * "services_", so a filter on "services_" misses this value and SERVICE_ENQUIRY_SENT.
     */
    public static final String SERVICE_PRODUCT_DETAILS_OPENED = "service_product_details_opened";
    public static final String SERVICE_ENQUIRY_SENT = "service_enquiry_sent";

    //------------------------------------------------------------------------------------------------
    // DEALS
    public static final String OFFERS_SHARED = "offers_shared";
    /**
     * These share the "offers_" prefix with DEALS_SCROLL_TILL_BOTTOM at the top of the class.
     */
    public static final String OFFERS_PAGE_OPENED = "offers_page_opened";
    public static final String OFFERS_IMPRESSION = "offers_impression";
    public static final String OFFERS_BANNER_CLICKED = "offers_banner_clicked";

    //------------------------------------------------------------------------------------------------
    // BUZZARS

    public static final String  BUZZAR_PAGE_OPENED= "buzzar_page_opened";
    public static final String  BUZZAR_SEARCH_PERFORMED= "buzzar_search_performed";

    //------------------------------------------------------------------------------------------------
    //FACILITIES

    public static final String FACILITIES_PAGE_OPENED = "facilities_page_opened";
    public static final String FACILITY_BOOKED = "facility_booked";

    //------------------------------------------------------------------------------------------------
    //DOCUMENT PAGE

    public static final String DOCUMENTS_PAGE_OPENED = "documents_page_opened";

    //----------------------------------------------------------------------------------------------
    //Emergency Contacts Page
    public static final String EMERGENCY_CONTACTS_PAGE_OPENED = "emergency_contacts_page_opened";

    //----------------------------------------------------------------------------------------------
    //My Unit Page
    public static final String MY_UNIT_PAGE_OPENED = "my_unit_page_opened";

    //----------------------------------------------------------------------------------------------
    //Notifications Page
    public static final String NOTIFICATIONS_PAGE_OPENED = "notifications_page_opened";

    //----------------------------------------------------------------------------------------------
    //My Profile Page
    public static final String MYPROFILE_PAGE_OPENED = "myprofile_page_opened";

    // classifieds_train
    public static final String CLASSIFIEDS_TRAIN_COACH_CLICKED = "classifieds_train_coach_clicked";
    /**
     * The classifieds_train_ values here start with the plural "classifieds", while the
     * classified_mining_ ones below use the singular "classified".
     */
    public static final String CLASSIFIEDS_TRAIN_CREATE_LISTING_CLICKED = "classifieds_train_create_listing_clicked";
    /**
     * This value differs from CLASSIFIED_MINING_BACK_BUTTON_CLICKED, so "see all" clicks can be told
     * apart from back button clicks in the data.
     */
    public static final String CLASSIFIEDS_TRAIN_SEE_ALL_CLASSIFIEDS_CLICKED = "classifieds_train_see_all_classifieds_clicked";

    // classified_mining
    public static final String CLASSIFIED_MINING_PAGE_OPENED = "classified_mining_page_opened";
    public static final String CLASSIFIED_MINING_POST_BUTTON_CLICKED = "classified_mining_post_button_clicked";
    /**
     * Close and back button clicks are logged under separate names, so a count of page exits has
     * to add both.
     */
    public static final String CLASSIFIED_MINING_CLOSE_BUTTON_CLICKED = "classified_mining_close_button_clicked";
    /**
     * This is a different string from CLASSIFIEDS_TRAIN_SEE_ALL_CLASSIFIEDS_CLICKED.
     */
    public static final String CLASSIFIED_MINING_BACK_BUTTON_CLICKED = "classified_mining_back_button_clicked";
    public static final String CLASSIFIED_MINING_NOT_A_LISTING_CLICKED = "classified_mining_not_a_listing_clicked";

    // OTP Login
    public static final String LOGIN_WITH_PHONE = "login_with_phone";
    /**
     * Phone and email logins are separate events, so the login method can be read from the event
     * name alone.
     */
    public static final String LOGIN_WITH_EMAIL = "login_with_email";


    /**
     * Sits outside any commented block, and its "gk_" prefix matches neither the gatekeeper
     * block's values nor the classifieds_train_ ones.
     */
    public static final String GK_TRAIN_CARD_CLICKED = "gk_train_card_clicked";
    // DISCOVER ADDA
    public static final String DISCOVER_PAGE_OPENED = "discover_page_opened";
    //Solo Banner
    public static final String DISCOVER_SOLO_CARD_IMPRESSION = "discover_solo_card_impression";
    /**
     * Each discover card type has an _impression value and a _clicked value, so a card's
     * click-through rate is clicks over impressions; for example, 6 clicks over 300 impressions
     * gives 2 percent.
     */
    public static final String DISCOVER_SOLO_CARD_CLICK = "discover_solo_card_clicked";
    // Train and Header
    public static final String DISCOVER_TRAIN_CARD_IMPRESSION = "discover_train_card_impression";
    public static final String DISCOVER_TRAIN_CARD_CLICK = "discover_train_card_clicked";
    //Reached to bottom
    public static final String DISCOVER_REACHED_TO_BOTTOM = "discover_reached_to_bottom";
    // Pager Card

    public static final String DISCOVER_HOOK_HELPDESK_CLICKED = "discover_hook_helpdesk_clicked";
    /**
     * DISCOVER_HOOK_HELPDESK_CLICKED above sits under the pager card heading, but its value
     * contains no "pager".
     */
    public static final String DISCOVER_PAGER_CARD_IMPRESSION = "discover_pager_card_impression";
    public static final String DISCOVER_PAGER_CARD_CLICK = "discover_pager_card_clicked";

    //Dynamic card
    public static final String DISCOVER_DYNAMIC_CARD_IMPRESSION = "discover_dynamic_card_impression";
    public static final String DISCOVER_DYNAMIC_CARD_CLICK = "discover_dynamic_card_clicked";
    /**
     * The constant leaves out SERVICE, but the value is "discover_service_banner_clicked", which
     * groups it with the discover_service_ events that follow.
     */
    public static final String DISCOVER_BANNER_CLICKED = "discover_service_banner_clicked";
    public static final String DISCOVER_SERVICE_VIEW_ALL_ENQUIRY_CLICKED = "discover_service_view_all_enquiry_clicked";
    /**
     * This value differs from DISCOVER_CONVERSATION_CARD_SHOWN_TO_USER, so both events are recorded
     * under separate names.
     */
    public static final String DISCOVER_SERVICE_ENQUIRY_EDIT_DETAILS_CLICKED = "discover_service_enquiry_edit_details_clicked";
    public static final String DISCOVER_SERVICE_POST_SEND_ENQUIRY_CATEGORY_CLICKED = "discover_service_post_send_enquiry_category_clicked";
    /**
     * The value has no trailing space, so it matches the logged event name.
     */
    public static final String DISCOVER_SERVICE_VENDOR_NOTE_ADDED = "discover_service_vendor_note_added";

    // conversation card
    public static final String DISCOVER_CONVERSATION_CARD_CLICKED = "discover_conversation_card_clicked";
    /**
     * This is a different string from DISCOVER_SERVICE_ENQUIRY_EDIT_DETAILS_CLICKED.
     */
    public static final String DISCOVER_CONVERSATION_CARD_SHOWN_TO_USER = "discover_conversation_card_shown_to_user";

    // SWITCH ADDA
    public static final String SWITCH_ADDA_CLICK = "switch_adda_click";
    /**
     * Sits in the switch adda block, but its value begins with "discover_classifieds_", so a
     * prefix filter groups it with discover events.
     */
    public static final String DISCOVER_CLASSIFIEDS_I_AM_INTERESTED_AWESOME_SUCCESS_PAGE_LOAD = "discover_classifieds_i_am_interested_awesome_success_page_load";
}
