package com.bralenia.adda.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralenia.adda.ApartmentAddaApp;

import java.util.Collections;
import java.util.Set;

/**
 * Key-value settings in two stores: getInstance() holds what belongs to the signed-in user (and is
 * cleared at logout), getAppPreferences() what belongs to the installation (intro shown, launch
 * count, FCM token). Reads without a default give "", 0, false or an empty set.
 */
public class PreferenceHelper {

    private static final String USER_PREFERENCES = "user_preferences";
    private static final String APP_PREFERENCES = "app_preferences";

    private static PreferenceHelper userPreferences;
    private static PreferenceHelper appPreferences;

    private final String fileName;

    private PreferenceHelper(String fileName) {
        this.fileName = fileName;
    }

    public static synchronized PreferenceHelper getInstance() {
        if (userPreferences == null) {
            userPreferences = new PreferenceHelper(USER_PREFERENCES);
        }
        return userPreferences;
    }

    public static synchronized PreferenceHelper getAppPreferences() {
        if (appPreferences == null) {
            appPreferences = new PreferenceHelper(APP_PREFERENCES);
        }
        return appPreferences;
    }

    /**
     * Looked up through the application each time, so the store always belongs to the running
     * application.
     */
    public SharedPreferences getPreferences() {
        return ApartmentAddaApp.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        saveString(key, value);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putInt(String key, int value) {
        saveInt(key, value);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return getPreferences().getStringSet(key, Collections.emptySet());
    }

    public void saveStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    /**
     * Online payment is offered only when the stored "pg_enabled" flag is exactly 1.
     */
    public boolean isPaymentGatewayEnabled(Context context) {
        return getInt("pg_enabled") == 1;
    }
}
