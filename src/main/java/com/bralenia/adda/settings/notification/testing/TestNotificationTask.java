/*
 * Runs one end-to-end notification test. It asks the server to send a test notification, silent or
 * normal, then waits for a local broadcast with NOTIFICATION_ACTION showing the notification
 * arrived. Progress goes to the TestCallback as API success or failure, arrival, or timeout. Each
 * arrival or timeout is also reported to the server with the elapsed milliseconds, the token and
 * device details, and an arrival carrying an id is acknowledged.
 */
package com.bralenia.adda.settings.notification.testing;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.tasks.RxReceiver;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class TestNotificationTask {

    /**
     * Action of the local broadcast that marks the test notification as arrived. Its extras may
     * carry BUNDLE_NOTIFICATION_ID.
     */
    public static final String NOTIFICATION_ACTION = "test.notification.action";
    public static final String BUNDLE_NOTIFICATION_ID = "notification_id";
    public static final String BUNDLE_NOTIFICATION_DATA = "notification_data";
    private final TestCallback mCallback;
    private final int testNotificationType;

    TestNotificationTask(int notificationType, TestCallback callback) {
        testNotificationType = notificationType;
        mCallback = callback;
    }

    public void start() {

        // Silent tests wait 20 s, and other types wait 15 s.
        int timeoutPeriod = 15;
        Single<JsonElement> testApi;
        if (testNotificationType == NotificationType.Silent){
            timeoutPeriod = 20;
            testApi = ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService().createSilentTestNotification("");
        } else {
            testApi = ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService().createTestNotification("");
        }

        // Listening starts before the request is sent, so a notification that arrives quickly is
        // not missed.
        Disposable waitingDisposable = startWaitingForNotification(timeoutPeriod);

        testApi.subscribe(response -> {
                    mCallback.onInvokeTestNotificationSuccess(response.getAsJsonObject());
                }, throwable -> {
                    // Disposing the wait on request failure means the timeout path never runs. In
                    // that case this failure callback is the only signal that the test ended.
                    mCallback.onInvokeTestNotificationFailed();
                    waitingDisposable.dispose();
                }
        );
    }

    private Disposable startWaitingForNotification(int timeoutInSec) {
        Context context = ApartmentAddaApp.getInstance();
        long startTime = System.currentTimeMillis();
        // firstElement keeps only the first matching broadcast. If none arrives within the
        // timeout, an error is emitted and the failure path runs.
        return RxReceiver.receivesLocal(context, new IntentFilter(NOTIFICATION_ACTION))
                .firstElement()
                .timeout(timeoutInSec, TimeUnit.SECONDS)
                .subscribe(intent -> {
                    // Called before the acknowledgement and the result report are sent.
                    mCallback.onTestNotificationReceived();

                    long endTime = System.currentTimeMillis();
                    if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(BUNDLE_NOTIFICATION_ID)) {
                        String notificationUUID = intent.getExtras().getString(BUNDLE_NOTIFICATION_ID, "");

                        // Send notification received ack
                        if (!TextUtils.isEmpty(notificationUUID)) acknowledgeNotification(notificationUUID);
                    }
                    // The elapsed time starts from before the request was sent, so it includes the
                    // server round trip. For example, an arrival 4,200 ms later reports 4200.
                    sendTestResultToServer(true, (endTime - startTime));
                }, error -> {
                    Timber.e(error);
                    long endTime = System.currentTimeMillis();
                    sendTestResultToServer(false, (endTime - startTime));

                    // Called only after the failure report has been sent.
                    mCallback.onTestNotificationTimedOut();
                });
    }


    private void acknowledgeNotification(String uuid) {

        JsonObject data = new JsonObject();
        data.addProperty("notification_id", uuid);
        data.addProperty("read", true);
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .markNotificationRead(data.toString())
                .subscribe(
                        success -> {
                            // do nothing
                        }
                        , Timber::e);
    }

    //Result type - success/failure
    //time elapsed
    //New FCM token
    //Other : app version, device make/model, version etc
    private void sendTestResultToServer(boolean successFlag, long timeDiff) {
        // The network type is read at report time and placed last in the comma-separated details
        // text.
        String networkType = NetworkUtils.getNetworkTypeName(ApartmentAddaApp.getInstance());

        String other = "";
        other = other + "App Version : " + "8.2.19" + ", ";
        other = other + "Device Manufacturer : " + Build.MANUFACTURER + ", ";
        other = other + "Device Model : " + Build.MODEL + ", ";
        other = other + "Device Version : " + Build.VERSION.SDK_INT + ", ";
        other = other + "Network Type : " + networkType;

        JsonObject data = new JsonObject();
        data.addProperty("test_result", successFlag ? "success" : "failure");
        data.addProperty("time_elapsed", timeDiff);
        data.addProperty("fcm_token", FCMRegistrationHelper.getToken());
        data.addProperty("other", other);
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getNotificationService()
                .testNotificationResult(data.toString())
                .subscribe(
                        success -> {
                            // do nothing
                        }
                        , Timber::e);
    }


    @IntDef({NotificationType.Normal, NotificationType.Silent})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {
        int Silent = 0;
        int Normal = 1;
    }

    public interface TestCallback {

        void onInvokeTestNotificationSuccess(JsonObject jsonObject);

        void onInvokeTestNotificationFailed();

        void onTestNotificationReceived();

        void onTestNotificationTimedOut();
    }
}
