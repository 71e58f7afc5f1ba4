package com.bralenia.adda.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.pojo.updatePermission.globaldata.VersionDtl;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Keeps the server's version information (whether a newer version can be installed, what it
 * brings, how often to ask) in the app preferences, which outlive a logout, and decides when the
 * update prompt may be shown again.
 */
public class UpdateHelper {

    private static final String KEY_CAN_UPDATE = "update_can_update";
    private static final String KEY_FEATURES = "update_features";
    /**
     * Days to wait after a prompt before prompting again.
     */
    private static final String KEY_ASK_INTERVAL = "update_ask_interval";
    private static final String KEY_LAST_ASKED = "update_last_asked_time";
    private static final String KEY_VERSION_CODE = "update_installed_version_code";

    private static UpdateHelper instance;

    private UpdateHelper() {
    }

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    /**
     * Run at app start. When the installed version differs from the one seen last time, the app
     * has just been updated: the stored offer belongs to the old version and is dropped until the
     * server sends a new one.
     */
    public void updateCheck() {
        long installedVersion = getInstalledVersionCode();
        PreferenceHelper preferences = PreferenceHelper.getAppPreferences();
        if (preferences.getLong(KEY_VERSION_CODE, 0) != installedVersion) {
            preferences.saveLong(KEY_VERSION_CODE, installedVersion);
            setCanUpdate(false);
            preferences.saveLong(KEY_LAST_ASKED, 0);
        }
    }

    /**
     * True when an update is offered and the ask interval has passed since the last prompt; a true
     * answer counts as a prompt.
     */
    public boolean shouldAskForUpdate() {
        PreferenceHelper preferences = PreferenceHelper.getAppPreferences();
        if (!preferences.getBoolean(KEY_CAN_UPDATE, false)) {
            return false;
        }
        long now = System.currentTimeMillis();
        long interval = TimeUnit.DAYS.toMillis(preferences.getInt(KEY_ASK_INTERVAL, 0));
        if (now - preferences.getLong(KEY_LAST_ASKED, 0) < interval) {
            return false;
        }
        preferences.saveLong(KEY_LAST_ASKED, now);
        return true;
    }

    public String getFeatures() {
        return PreferenceHelper.getAppPreferences().getString(KEY_FEATURES, "");
    }

    public void setFeatures(String features) {
        PreferenceHelper.getAppPreferences().saveString(KEY_FEATURES, features);
    }

    public void setCanUpdate(boolean canUpdate) {
        PreferenceHelper.getAppPreferences().saveBoolean(KEY_CAN_UPDATE, canUpdate);
    }

    public void setAskInterval(int askInterval) {
        PreferenceHelper.getAppPreferences().saveInt(KEY_ASK_INTERVAL, askInterval);
    }

    /**
     * Fields the server left out keep their stored values; no details at all change nothing.
     */
    public void setVersionDetails(VersionDtl versionDtl) {
        if (versionDtl == null) {
            return;
        }
        if (versionDtl.getFeatures() != null) {
            setFeatures(versionDtl.getFeatures());
        }
        if (versionDtl.getCanUpdate() != null) {
            setCanUpdate(versionDtl.getCanUpdate());
        }
        if (versionDtl.getAskUpdateInterval() != null) {
            setAskInterval(versionDtl.getAskUpdateInterval());
        }
    }

    private long getInstalledVersionCode() {
        Context context = ApartmentAddaApp.getInstance();
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return 0;
        }
    }
}
