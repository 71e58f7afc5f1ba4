/*
 * Shared constants: a storage directory path computed at class load, two store listing links, an
 * integer limit and many string keys. Most permission keys come in pairs: a flag key, and a
 * message key whose value is the flag value with _message appended.
 */
package com.bralenia.adda.staticmembers;

import android.os.Environment;

public class StaticMembers {

	/**
	 * Evaluated once, when the class initializes, by concatenating the external storage directory
	 * with the folder name. The trailing slash lets callers append a file name directly, and later
	 * storage changes are not picked up.
	 */
	public static final String ADDA_IMAGE_PATH = Environment
			.getExternalStorageDirectory() + "/ApartmentADDA/";
	/**
	 * Complete store listing links kept as ready-to-use strings; nothing here builds or checks
	 * them.
	 */
	public static final String ADDA_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.bralenia.adda&hl=en";
	public static final String ADDA_APP_STORE = "https://itunes.apple.com/in/app/apartmentadda/id753845888?mt=8";

	public static final String PREF_IS_MOBILE_VERIFICATION_REMAINING = "mobile_verification_status";

	public static final int TOTAL_BUZZAR_PRODUCT = 25;

	public static final String CLASSIFIED_PRODUCT_DETAIL = "product_detail";
	public static final String MY_DUES = "flatDue";
	public static final String PREF_MY_FLAT_BOXES = "myflat_boxes";
	/**
	 * Holds human-readable text rather than a key-style value.
	 */
	public static final String NO_INTERNET = "No Network";

	public static final String SUCCESS_MESSAGE = "success";

	public static final String FILE_URL = "fileurl";
	public static final String FILE_NAME = "filename";
	public static final String FILE_ID = "file_id";

	public static final String PREF_NOTIFICATION_COUNT = "notification_count";

	public static final String PREF_IS_FORUM_READONLY = "Forum_read_only";

	public static final String PANIC_CONFIG = "panic_config";
	public static final String PREF_MY_FLATS = "user.my_flat";
	/**
	 * The value is just the generic word type, unlike the descriptive values of the other keys.
	 */
	public static final String PREF_OTP_VERIFCATION_TYPE = "type";
	public static final String PREF_CAN_SHOW_ADVANCE_PAYMENT = "canShowAdvancePayment";
	public static final String PREF_MY_UNIT_PAYNOW_MESSAGE = "my_unit_paynow_message";
	public static final String PREF_MY_UNIT_PAYNOW = "my_unit_paynow";
	public static final String PREF_CITIES_WITH_ADDA = "cities_with_adda";

	// Permissions for different activities
	public static final String PREF_DIRECTORY_EMERGENCY_CONTACTS = "allow_emergency_contacts";
	/**
	 * Each _MESSAGE constant pairs with the flag just above it, and its value is that flag's value
	 * plus _message; for example, allow_emergency_contacts becomes
	 * allow_emergency_contacts_message.
	 */
	public static final String PREF_DIRECTORY_EMERGENCY_CONTACTS_MESSAGE = "allow_emergency_contacts_message";
	public static final String PREF_HELPDESK_TICKET_CREATE = "allow_helpdesk_create_ticket";
	public static final String PREF_HELPDESK_TICKET_CREATE_MESSAGE = "allow_helpdesk_create_ticket_message";
	public static final String PREF_DIRECTORY_CREATE_VENDOR = "allow_vendor_create";
	/**
	 * Breaks the pairing pattern: the flag is allow_vendor_create but this value is
	 * allow_Vendor_create_message. String keys are case-sensitive, so this message key cannot be
	 * derived from the flag.
	 */
	public static final String PREF_DIRECTORY_CREATE_VENDOR_MESSAGE = "allow_Vendor_create_message";
	public static final String PREF_DIRECTORY_LIST_MEMBERS = "allow_directory_list_members";
	public static final String PREF_DIRECTORY_LIST_MEMBERS_MESSAGE = "allow_directory_list_members_message";
	public static final String PREF_DOCUMENTS_UPLOAD = "allow_doc_upload";
	public static final String PREF_DOCUMENTS_UPLOAD_MESSAGE = "allow_doc_upload_message";
	/**
	 * These hide_ keys drop the allow_ prefix used by the rest of the group.
	 */
	public static final String PREF_HELP_DESK_HIDE_COMMUNITY = "hide_community_tickets";
	public static final String PREF_HELP_DESK_HIDE_COMMUNITY_MESSAGE = "hide_community_tickets_message";
	public static final String PREF_NOTICE_CREATE = "allow_notice_create";
	public static final String PREF_NOTICE_CREATE_MESSAGE = "allow_notice_create_message";
	public static final String PREF_BOOK_FACITLITY = "allow_book_facility";
	public static final String PREF_BOOK_FACITLITY_MESSAGE = "allow_book_facility_message";
	public static final String PREF_MY_ADDA_CREATE_POSTS = "allow_forum_post";
	public static final String PREF_MY_ADDA_CREATE_POSTS_MESSAGE = "allow_forum_post_message";
	public static final String PREF_MY_ADDA_CREATE_POLL = "allow_poll";
	public static final String PREF_MY_ADDA_CREATE_POLL_MESSAGE = "allow_poll_message";
	public static final String PREF_MY_ADDA_PHOTOS_TO_UPLOAD_STATUS = "allow_photo_upload";
	public static final String PREF_MY_ADDA_PHOTOS_TO_UPLOAD_STATUS_MESSAGE = "allow_photo_upload_message";

	/**
	 * Stands outside the flag/message group and has no _message companion.
	 */
	public static final String POLL_VOTE_BROADCAST = "poll_vote";
}
