/*
 * Event names for analytics tracking, grouped by screen views, user actions and feature areas. The
 * string value, not the constant's name, is the event name recorded by the analytics service, so
 * renaming a constant changes nothing in the reports. Changing a value starts a separate event
 * series, and earlier data stays under the old name.
 */
package com.bralenia.adda.analytics;

/**
 * Holds only static string constants and no state or methods.
 */
public class MixPanelConstants {

    // screen views
    public static final String KEY_MY_FLAT = "MyUnit Page Load";
    public static final String KEY_DIRECTORY = "Directory Page Load";
    public static final String KEY_DOCUMENTS = "Documents Page Load";
    public static final String KEY_HELP_DESK = "Help Desk Page Load";
    public static final String KEY_PHOTOS_PAGE_LOAD = "Photos Page Load";
    public static final String KEY_ACTIVITIES = "Activities Page Load";
    /**
     * The name and the value differ here; the event is recorded as "Discover Page Load".
     */
    public static final String KEY_BUZZAR = "Discover Page Load";
    public static final String KEY_FACILITIES = "Facilities Page Load";
    public static final String KEY_MY_ADDA_LOAD = "MyADDA Page Load";
    public static final String KEY_MY_ADDA_CONVERSATION = "Conversations Page Load";
    public static final String KEY_MY_ADDA_GROUPS = "Groups Page Load";
    /**
     * The value says Albums while the name says photos; reports list this event as "Albums Page
     * Load".
     */
    public static final String KEY_MY_ADDA_PHOTOS = "Albums Page Load";
    public static final String KEY_MY_ADDA_POLLS = "Polls Page Load";
    /**
     * No KEY_ prefix, unlike the other screen views; a prefix has no effect on the recorded value.
     */
    public static final String DIRECT_MESSAGES_PAGE_LOAD = "Direct Messages Page Load";

    // user actions
    public static final String KEY_DOMESTIC_HELP = "Domestic Help SM";
    public static final String KEY_NEW_GROUP = "New Group";
    public static final String KEY_JOIN_GROUP = "Join Group";
    public static final String KEY_NEW_POLL = "New Poll";
    public static final String KEY_VOTE_IN_POLL = "Vote in Poll";
    /**
     * The general expected-visitor event, followed by four per-type variants (delivery, cab,
     * guests, home service); each is a separate event name.
     */
    public static final String KEY_ADD_EXPECTED_VISITOR = "Add Expected Visitor SM";
    public static final String ADD_EXPECTED_VISITOR_DELIVERY = "Add Expected Visitor Delivery";
    public static final String ADD_EXPECTED_VISITOR_CAB = "Add Expected Visitor Cab";
    public static final String ADD_EXPECTED_VISITOR_GUESTS = "Add Expected Visitor Guests";
    public static final String ADD_EXPECTED_VISITOR_HOME_SERVICE = "Add Expected Visitor Home Service";
    public static final String KEY_PANIC_ALERT_NOT_COMPLETE = "Panic Alert Not Completed";
    public static final String KEY_PHOTO_UPLOAD = "Photo Upload";
    public static final String KEY_NEW_POSTS = "New Posts";
    public static final String KEY_GROUP_POST = "Group Post";
    public static final String KEY_CONVERSATION_REPLY = "Conversation Reply";
    public static final String KEY_MEMBERS_ADDED = "Members Added";
    public static final String KEY_SWITCH_ADDA_LOAD = "Switch ADDA Page Load";
    public static final String KEY_SWITCH_ADDA_CLICK = "Switch ADDA Clicked";

    /**
     * A received/dropped pair; the two values differ only in their last word.
     */
    public static final String APP_TO_APP_RECEIVED = "VonA Received";
    public static final String APP_TO_APP_DROPPED = "VonA Dropped";
    /**
     * Values are matched exactly, case included: "Reply Helpdesk ticket" has a lowercase "ticket",
     * while NEW_HELPDESK_TICKET uses "Ticket".
     */
    public static final String REPLY_HELPDESK_TICKET = "Reply Helpdesk ticket";
    public static final String TEST_NOTIFICATION_CLICKED = "Test Notification Clicked";

    // classifieds events
    public static final String CLASSIFIEDS_TOP_TAB_CLICKED = "Classifieds Top Tab Clicked";
    /**
     * Page loads are tracked per classifieds tab, with one value for each of Sell, Wanted, Other,
     * Rent and Business.
     */
    public static final String CLASSIFIEDS_PAGE_LOAD_SELL = "Classifieds Page Load Sell";
    public static final String CLASSIFIEDS_PAGE_LOAD_WANTED = "Classifieds Page Load Wanted";
    public static final String CLASSIFIEDS_PAGE_LOAD_OTHER = "Classifieds Page Load Other";
    public static final String CLASSIFIEDS_PAGE_LOAD_RENT = "Classifieds Page Load Rent";
    public static final String POSTS_IN_CLASSIFIEDS = "Posts in Classifieds";
    /**
     * "Search Clicked" and "Search Performed" (further down) are two separate events, so opening
     * search and running a search are counted apart.
     */
    public static final String CLASSIFIEDS_SEARCH_CLICKED = "Classifieds Search Clicked";
    public static final String CLASSIFIEDS_PAGE_LOAD_BUSINESS = "Classifieds Page Load Business";
    public static final String CLASSIFIEDS_ADD_BUTTON_CLICKED = "Classifieds Add Button Clicked";
    public static final String CLASSIFIEDS_SEARCH_PERFORMED = "Classifieds Search Performed";

    // services events
    public static final String SERVICES_CATEGORY_CLICKED = "Services Category Clicked";
    public static final String SERVICES_TOP_TAB_CLICKED = "Services Top Tab Clicked";
    public static final String SERVICES_PRODUCT_DETAILS_CLICKED = "Services Product Details Clicked";
    public static final String SERVICES_SEARCH_CLICKED = "Services Search Clicked";
    public static final String SERVICES_SEARCH_PERFORMED = "Services Search Performed";
    public static final String STAFF_ASSIGNED = "Staff Assigned";
    public static final String ADVANCE_PAYMENT_DONE = "Advance Payment Done";
    public static final String PAYMENT_DONE = "Payment Done";
    public static final String VENDOR_TOP_TAB_CLICKED = "Vendor Top Tab Clicked";

    // discover events
    public static final String DISCOVER_LOAD_TIME = "Discover Load Time";
    public static final String DISCOVER_REACHED_TO_BOTTOM = "Discover Reached To Bottom";
    public static final String GIFT_PASS_CLICKED = "Gift-Pass Clicked";

    // facility events
    public static final String FACILITY_CHECK_AVAILABILITY = "FB Check Availability";
    public static final String FACILITY_BOOKING = "FB Booking";

    /**
     * These three sit after the facility group but are not facility events.
     */
    public static final String NEW_HELPDESK_TICKET = "New Helpdesk Ticket";
    public static final String NEW_VEHICLE_ADDED = "New Vehicle Added";
    public static final String YOUR_STAFF_CALL_CLICKED = "Your Staff Call Clicked";
}
