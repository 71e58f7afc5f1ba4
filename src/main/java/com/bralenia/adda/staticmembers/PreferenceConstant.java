/*
 * String constants used as stored-setting keys, with no behavior of their own. The values follow
 * no single scheme: some carry the package name as a prefix, some are bare snake_case words, and
 * one is built from a private prefix. Each value must therefore be used exactly as written.
 */
package com.bralenia.adda.staticmembers;

public class PreferenceConstant {

	public static final String PREF_PROPERTY_APP_VERSION = "app_version";

	public static final String AT_HOME_FLAT_DETAILS = "com.bralenia.adda.at_home_flat_details";
	public static final String DECLARATION_MESSAGE = "com.bralenia.adda.declaration_message";
	public static final String SHOW_DECLARATION = "com.bralenia.adda.show_declaration";
	/**
	 * These three notification-troubleshoot keys have no package prefix, unlike the declaration
	 * keys just above them.
	 */
	public static final String SHOULD_SHOW_IVR_FOR_NOTIFICATION_TROUBLESHOOT = "should_show_ivr_for_notification_troubleshoot";
	public static final String SHOULD_SHOW_UPDATE_APP_FOR_NOTIFICATION_TROUBLESHOOT = "should_show_update_app_for_notification_troubleshoot";
	public static final String FAQ_URL_FOR_NOTIFICATION_TROUBLESHOOT = "faq_url_for_notification_troubleshoot";

	/**
	 * Private, and read only to build PREF_SHOW_PERMISSION_INFO_DIALOG below.
	 */
	private static final String APP_NAME = "com.bralenia.adda";
	public static final String PREF_TUTORIAL_SHOWN = "is_tutorial_shown";
	public static final String APP_VERSION_UPDATED_ON_SERVER = "app_version_updated_on_server";
	/**
	 * Joined with no separator, so the resulting key is
	 * com.bralenia.addapermission_info_dialog; changing APP_NAME also changes this key.
	 */
	public static final String PREF_SHOW_PERMISSION_INFO_DIALOG = APP_NAME + "permission_info_dialog";

	public static final String PREF_SUB_DOMAIN_URL = "base_url_sub_domain";
	public static final String IN_APP_NOTIFICATIONS_SHOWN = "in_app_notifications_shown";

	public static final String IS_REAL_ESTATE = "is_real_estate";

	public static final String APP_LAUNCH_COUNT = "app_launch_count";
	public static final String SHOW_REALESTATE = "show_real_estate";
	public static final String SHOW_DISCOVER = "show_discover";
	public static final String SHOW_BUZZAR = "show_buzzar";
	public static final String SHOW_VENDOR = "show_vendor";

	public static final String EXOTEL_MISSCALL_NUMBER = "exotel_misscall_number";
	public static final String EXOTEL_NUMBER = "exotel_number";

	public static final String PREF_SERVER_TIME_DIFF = "server_time_diff";
	/**
	 * The PERF_ prefix stands as written; the values themselves are plain is_..._adda strings.
	 */
	public static final String PERF_IS_BUILDER_ADDA = "is_builder_adda";
	public static final String PERF_IS_CLUBHOUSE_ADDA = "is_clubhouse_adda";
	public static final String PERF_IS_FOUNDATION_ADDA = "is_foundation_adda";

	public static final String PREF_LAST_SYNC_TIME = "last_sync_time";

    public static final String DASHBOARD_ITEMS = "com.bralenia.adda.dashboard_items";
    public static final String SKIPPED_HELPDESK_TICKET = "com.bralenia.adda.skipped_ticket";

	/**
	 * This literal joins the package name and rental_info_dialog_data without a dot, the same
	 * shape PREF_SHOW_PERMISSION_INFO_DIALOG gets by concatenation. It must stay exactly as
	 * written to produce the same key.
	 */
	public static final String PREF_RENTAL_INFO_DIALOG_DATA = "com.bralenia.addarental_info_dialog_data";

	public static final String DO_NOT_SHOW_RATING = "do_not_show_rating";
	/**
	 * The value is the bare skip_count, which does not echo the constant's name.
	 */
	public static final String SKIP_RATING_COUNT = "skip_count";
	public static final String FCM_TOKEN = "app_fcm_token";
	public static final String FIREBASE_TOKEN_GENERATED_DAY = "firebase_token_generated_day";
	public static final String LAST_SILENT_NOTIFICATION_TIME = "last_silent_notification_time";
	public static final String DEEP_LINKS = "deep_links";
	public static final String IS_DISCOVER_LAUNCH_SHOWN = "discover_launch_shown";
	public static final String IS_PARCEL_LAUNCH_SHOWN = "parcel_launch_shown";
	/**
	 * The value ends in checkin_reasons rather than echoing VISITOR_REASONS, so a search by value
	 * must use that string.
	 */
	public static final String VISITOR_REASONS = "com.bralenia.adda.checkin_reasons";
	public static final String SHOULD_SHOW_MASK_DIALOG = "show_mask_dialog";
	public static final String DISCOVER_MODULES = "discover_modules";
	public static final String DIRECTORY_MODULES = "directory_modules";
    public static final String CLUBHOUSE_OPENED_TIMES = "clubhouse_opened_times";
    public static final String PREF_IS_APP_TO_APP_ENABLE = "is_app_to_app_enable";
    public static final String DOC_UNAPPROVED_NOTE = "doc_unapproved_note";
    public static final String DOC_UNAPPROVED_REASON = "doc_unapproved_reason";
    public static final String SHOULD_SHOW_PARCEL_HISTORY = "should_show_parcel_history";
    public static final String SHOULD_SHOW_SERVICE_RATING = "should_show_service_rating";
	public static final String SHOULD_SHOW_DATE_TIME = "should_show_date_time";

    /**
     * Both deactivation values spell deactivated in full, while the constant names use DEACTIVE.
     */
    public static final String DEACTIVE_MSG = "deactivated_message";
    public static final String DEACTIVE_TITLE = "deactivated_title";
}
