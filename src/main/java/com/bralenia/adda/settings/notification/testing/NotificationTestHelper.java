package com.bralenia.adda.settings.notification.testing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

/**
 * Checks of the phone settings that keep notifications from arriving, and the actions the
 * self-test screen offers to mend them.
 */
public class NotificationTestHelper {

    /** Auto-start managers of the phone makers that keep apps from starting in the background. */
    private static final ComponentName[] AUTO_START_COMPONENTS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    /** Whether the user lets this app post notifications at all. */
    public static boolean isPhoneNotificationSettingEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether the app is exempt from battery optimisation (always so before Android M). */
    public static boolean isAppBatteryWhiteListed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean isPowerSaverOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    /**
     * Drops the FCM instance id and waits for a new token. Blocks, so it is called off the main
     * thread; true only when a new token was obtained.
     */
    public static boolean regenerateFirebaseToken() {
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            instanceId.deleteInstanceId();
            String token = Tasks.await(instanceId.getInstanceId()).getToken();
            return !TextUtils.isEmpty(token);
        } catch (Exception e) {
            Timber.e(e, "Could not regenerate the FCM token");
            return false;
        }
    }

    /** Phone and app details sent with an app-support ticket about notifications. */
    public static String getDeviceInfo(Context context) {
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return "Notifications are not arriving.\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "App version: " + appVersion + "\n"
                + "Notifications enabled: " + isPhoneNotificationSettingEnabled(context) + "\n"
                + "Battery optimisation off: " + isAppBatteryWhiteListed(context) + "\n"
                + "Power saver on: " + isPowerSaverOn(context);
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Whether the phone has an auto-start manager this app can open. */
    public static boolean canEnableAutoStart(Context context) {
        return getAutoStartIntent(context) != null;
    }

    public static void enableAutoStart(Activity activity) {
        Intent intent = getAutoStartIntent(activity);
        if (intent != null) activity.startActivity(intent);
    }

    private static Intent getAutoStartIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (ComponentName component : AUTO_START_COMPONENTS) {
            Intent intent = new Intent().setComponent(component);
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }
}
