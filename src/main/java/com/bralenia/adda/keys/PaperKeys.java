/*
 * Gathers public string constants used as store, database and key names. Nothing here reads or
 * writes them. Two values carry a package-style prefix and the rest are plain words.
 */
package com.bralenia.adda.keys;

public class PaperKeys {
    public static final String ADDA_DB = "adda";
    public static final String EMAIL_NOTIFICATION_SETTINGS = "email_notification_settings";
    public static final String NOTIFICATION_SETTINGS = "notification_settings";
    public static final String DEEP_LINKS = "com.bralenia.adda.deep_links";
    public static final String MASTER_DB = "master";
    public static final String CLUBHOUSE_DEVICES = "clubhouse_devices";
    public static final String HOME_DATA = "com.bralenia.adda.home_data";
    public static final String SERVICE_DATA = "service_data";
    public static final String SERVICE_REQ_DETAILS = "service_req_details";
}
