/*
 * Holds the five e-mail notification flags in two forms: as booleans in SharedPreferences under
 * the PREF_ keys, and as ints that Gson turns to and from JSON, where 1 means on and -1 means off.
 * The SharedPreferences constructor reads the stored state, while the empty one serves Gson and
 * filling from the switches.
 */
package com.bralenia.adda.settings.emailNotifications;

import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

class EmailNotificationSetting {
    static final String PREF_DISCUSSION_NOTIFICATION = "preference_discussion";
    static final String PREF_UPLOAD_NOTIFICATION = "preference_upload";
    static final String PREF_FORUM_NOTIFICATION = "preference_forum";
    static final String PREF_DAILY_DIGEST_NOTIFICATION = "preference_daily_digest";
    static final String PREF_WEEKLY_DIGEST_NOTIFICATION = "preference_weekly_digest";

    /**
     * The JSON names differ from the field names, and readers elsewhere test only for == 1, so 0
     * or any other value counts as off.
     */
    @SerializedName("daily_digest")
    public int dailyDigest;

    @SerializedName("hourly_digest")
    public int hourlyDigest;

    @SerializedName("realtime_other")
    public int realtimeOther;

    @SerializedName("realtime_subgroup")
    public int realtimeSubgroup;

    @SerializedName("weekly_digest")
    public int weeklyDigest;

    public EmailNotificationSetting(){
    }

    /**
     * A missing key defaults to true, so on a first run all five fields become 1. The upload
     * preference feeds hourlyDigest.
     */
    public EmailNotificationSetting(SharedPreferences preferences) {
        realtimeOther = preferences.getBoolean(PREF_FORUM_NOTIFICATION, true) ? 1 : -1;
        realtimeSubgroup = preferences.getBoolean(PREF_DISCUSSION_NOTIFICATION, true) ? 1 : -1;
        hourlyDigest = preferences.getBoolean(PREF_UPLOAD_NOTIFICATION, true) ? 1 : -1;
        dailyDigest = preferences.getBoolean(PREF_DAILY_DIGEST_NOTIFICATION, true) ? 1 : -1;
        weeklyDigest = preferences.getBoolean(PREF_WEEKLY_DIGEST_NOTIFICATION, true) ? 1 : -1;
    }

    @Override
    public String toString() {
        return "EmailNotificationSetting{" +
                "hourlyDigest=" + hourlyDigest +
                ", realtimeSubgroup=" + realtimeSubgroup +
                ", realtimeOther=" + realtimeOther +
                ", dailyDigest=" + dailyDigest +
                ", weeklyDigest=" + weeklyDigest +
                '}';
    }
}
