/*
 * Sets up process-wide services when the app process starts and exposes them through a static
 * instance. That instance is assigned in onCreate, so getInstance returns null before then.
 * onCreate runs in a fixed order: crash logging and analytics, then the Dagger components, local
 * Paper storage, the FCM token fetch, the update check, the connectivity receiver and the test
 * notification schedule. Last, on Android O and later, it creates a notification channel.
 * Phone-number parsing support and user details are built lazily on first request and cached, and
 * resetUserData clears the cached details. Two dialog flags live only in memory for the life of
 * the process.
 */
package com.bralenia.adda;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bralenia.adda.UtilityFunctions.CrashlyticsTree;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.analytics.MixpanelHelper;
import com.bralenia.adda.dagger.ContextModule;
import com.bralenia.adda.databasemanager.AddaDatabaseComponent;
import com.bralenia.adda.databasemanager.DaggerAddaDatabaseComponent;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UpdateHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.network.AddaNetworkComponent;
import com.bralenia.adda.network.DaggerAddaNetworkComponent;
import com.bralenia.adda.notifications.framework.AddaNotificationsComponent;
import com.bralenia.adda.notifications.framework.DaggerAddaNotificationsComponent;
import com.bralenia.adda.pojo.UserDetails;
import com.bralenia.adda.settings.notification.testing.TestNotificationScheduler;
import com.bralenia.adda.tasks.ConnectivityChangeReceiver;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.paperdb.Paper;

import timber.log.Timber;

public class ApartmentAddaApp extends Application {

    private static ApartmentAddaApp mInstance;
    private final BroadcastReceiver connectivityChange = new ConnectivityChangeReceiver();
    private AddaNotificationsComponent notificationsComponent;
    private AddaNetworkComponent networkComponent;
    private AddaDatabaseComponent databaseComponent;
    private PhoneNumberUtil phoneNumberUtil;

    private UserDetails userDetails;

    /**
     * Starts true and can only be switched off, and only until the process restarts, since nothing
     * persists it.
     */
    private boolean showDashboardDialog = true;

    /**
     * Defaults to false and is not saved, so it resets to false on each process start.
     */
    private boolean feedbackDialogShown;

    public ApartmentAddaApp() {
    }

    public static synchronized ApartmentAddaApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The time-zone rules that org.threeten.bp reads (the daily test alarm, dates) load from here.
        AndroidThreeTen.init(this);

        // Logging is initialised first so that Timber calls made by the later setup steps are
        // captured.
        initLogging();
        initAnalytics();
        // The Dagger components must exist before the channel step below, which reads
        // notificationsComponent.
        initDagger();
        Paper.init(this);
        updateFcmToken();
        UpdateHelper.getInstance().updateCheck();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The receiver is registered at runtime with the connectivity-change action for as long as
        // the process lives.
        registerReceiver(connectivityChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TestNotificationScheduler.getInstance().scheduleTestNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O, hence the version check. The app
            // name is used as both the channel id and the channel name.
            notificationsComponent.getNotificationBuilder()
                    .createChannel(this, getString(R.string.app_name),
                            getString(R.string.app_name));
        }
    }

    @Override
    public void onTerminate() {
        // Unregisters the receiver added in onCreate. Android calls onTerminate only in emulated
        // processes, so on devices this step normally never runs.
        unregisterReceiver(connectivityChange);
        super.onTerminate();
    }

    private void initLogging() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // CrashlyticsTree receives every Timber log call made anywhere in the app after this
        // point.
        Timber.plant(new CrashlyticsTree());
        // For a signed-in user, crash reports are tagged with the owner id and an "email" custom
        // key. Signed-out users get no identity.
        if (UserDataHelper.isLoggedIn()) {
            FirebaseCrashlytics.getInstance().setUserId(UserDataHelper.getOwnerId());
            FirebaseCrashlytics.getInstance().setCustomKey("email", UserDataHelper.getUserEmail());
        }
    }

    private void initAnalytics() {
        FirebaseAnalyticsHelper.getInstance().init(this);
        MixpanelHelper.getInstance().init(this);
        // User, apartment and super properties are registered only for a signed-in user; otherwise
        // only the SDKs are initialised.
        if (UserDataHelper.isLoggedIn()) {
            FirebaseAnalyticsHelper.getInstance().registerUserProperties();
            FirebaseAnalyticsHelper.getInstance().registerAptProperties();
            MixpanelHelper.getInstance().registerSuperProperties();
        }
    }

    private void initDagger() {

        ContextModule contextModule = new ContextModule(this);


        // The network component is built by a separate public method with its own ContextModule.
        // The other two components share the module created above.
        buildNetworkComponent();
        notificationsComponent = DaggerAddaNotificationsComponent.builder()
                .contextModule(contextModule)
                .build();
        databaseComponent = DaggerAddaDatabaseComponent.builder()
                .contextModule(contextModule)
                .build();
    }

    private void updateFcmToken() {
        // The token arrives asynchronously. A failed task is logged and dropped, and a null result
        // is skipped, so no token is saved in either case.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Timber.w(task.getException(), "getInstanceId failed");
                        return;
                    }

                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        FCMRegistrationHelper.saveToken(token);
                        Timber.d("Fcm Token --> %s", token);
                    }
                });
    }

    /**
     * Each call replaces networkComponent with a freshly built one, so getNetworkComponent returns
     * whichever component was built last.
     */
    public void buildNetworkComponent() {
        networkComponent = DaggerAddaNetworkComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
    }

    /**
     * Created on first request and reused after that, so the library's setup cost is paid only
     * when phone numbers are actually parsed.
     */
    public PhoneNumberUtil getPhoneNumberUtil() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.createInstance(this);
        }
        return phoneNumberUtil;
    }

    public AddaNetworkComponent getNetworkComponent() {
        return networkComponent;
    }

    public AddaNotificationsComponent getNotificationsComponent() {
        return notificationsComponent;
    }

    public AddaDatabaseComponent getDatabaseComponent() {
        return databaseComponent;
    }

    public boolean isShowDashboardDialog() {
        return showDashboardDialog;
    }

    public void unsetShowDashboardDialog() {
        this.showDashboardDialog = false;
    }

    public UserDetails getUserDetails() {
        // Built from PreferenceHelper on first access and kept until resetUserData clears it. The
        // next call then rebuilds it from the current preferences.
        if (userDetails == null) {
            userDetails = new UserDetails(PreferenceHelper.getInstance());
        }
        return userDetails;
    }

    public void resetUserData() {
        userDetails = null;
    }

    public boolean isFeedbackDialogShown() {
        return feedbackDialogShown;
    }

    public void setFeedbackDialogShown(boolean feedbackDialogShown) {
        this.feedbackDialogShown = feedbackDialogShown;
    }
}
