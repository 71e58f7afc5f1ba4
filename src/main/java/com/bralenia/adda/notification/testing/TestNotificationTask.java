/*
 * Runs one round of a push notification round-trip test. It asks the server to send a test
 * notification, then waits for a local broadcast with action test.notification.action signalling
 * its arrival. A failed server call ends in onInvokeTestNotificationFailed. A successful one calls
 * onInvokeTestNotificationSuccess and starts the wait, which ends in onTestNotificationReceived or
 * onTestNotificationTimedOut. Either wait outcome reports success or failure with elapsed
 * milliseconds to the server, and a received broadcast carrying a non-empty notification_id is
 * also marked read.
 */
package com.bralenia.adda.notification.testing;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.tasks.RxReceiver;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class TestNotificationTask {

    private TestCallback mCallback;
    private int testNotificationType;

    TestNotificationTask(int testNotificationType, TestCallback callback) {
        this.testNotificationType = testNotificationType;
        this.mCallback = callback;
    }

    public void start() {

        int timeout;
        Single<JsonElement> mNotificationSingle;

        // Type 0 is the silent test notification
        if (testNotificationType == 0) {
            // Type 0 waits 20 seconds for the broadcast; any other type waits 15.
            timeout = 20;
            mNotificationSingle = ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                    .createSilentTestNotification("");
        } else {
            timeout = 15;
            mNotificationSingle = ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                    .createTestNotification("");
        }

        int finalTimeout = timeout;
        // No scheduler is set, so both lambdas run on whatever thread the Single emits on.
        mNotificationSingle
                .subscribe(result -> {
                    mCallback.onInvokeTestNotificationSuccess();
                    startWaitingForNotification(finalTimeout);
                }, throwable -> mCallback.onInvokeTestNotificationFailed());
    }

    private void startWaitingForNotification(int timeout) {
        Context appContext = ApartmentAddaApp.getInstance();

        // Elapsed time counts from when the server call succeeded, not from when start was called.
        final long startTime = System.currentTimeMillis();

        IntentFilter filter = new IntentFilter("test.notification.action");
        // firstElement keeps only the first matching broadcast, and timeout errors if none arrives
        // in time. For type 0, silence for 20 seconds goes to the error branch. Any other error
        // from the receiver stream is handled the same way as a timeout.
        RxReceiver.receivesLocal(appContext, filter)
                .firstElement()
                .timeout(timeout, TimeUnit.SECONDS)
                .subscribe(receivedIntent -> {
                    // The callback fires before the acknowledgement and result report, so a
                    // waiting caller can finish while those requests are still in flight.
                    mCallback.onTestNotificationReceived();

                    long endTime = System.currentTimeMillis();

                    // Each check guards a possibly absent part. A missing or empty id skips only
                    // the acknowledgement; the success result is still sent.
                    if (receivedIntent != null && receivedIntent.getExtras() != null
                            && receivedIntent.getExtras().containsKey("notification_id")) {
                        String notificationId = receivedIntent.getExtras().getString("notification_id", "");
                        if (!TextUtils.isEmpty(notificationId)) {
                            acknowledgeNotification(notificationId);
                        }
                    }

                    sendTestResultToServer(true, endTime - startTime);
                }, throwable -> {
                    long endTime = System.currentTimeMillis();
                    // The failure report goes out before the timeout callback, which may start a
                    // retry task.
                    sendTestResultToServer(false, endTime - startTime);
                    mCallback.onTestNotificationTimedOut();
                });
    }

    private void acknowledgeNotification(String notificationId) {

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("notification_id", notificationId);
        jsonBody.addProperty("read", true);

        // Marks the received notification read on the server; errors are only logged.
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .markNotificationRead(jsonBody.toString())
                .subscribe(success -> { }, Timber::e);
    }

    private void sendTestResultToServer(boolean testSuccess, long timeElapsed) {


        String networkType = NetworkUtils.getNetworkTypeName(ApartmentAddaApp.getInstance());

        // Builds one comma-separated text of app version, device maker, model, SDK level and
        // network type for the other field.
        String otherInfo = "";
        otherInfo += "App Version : 5.3.15, ";
        otherInfo += "Device Manufacturer : " + Build.MANUFACTURER + ", ";
        otherInfo += "Device Model : " + Build.MODEL + ", ";
        otherInfo += "Device Version : " + Build.VERSION.SDK_INT + ", ";
        otherInfo += "Network Type : " + networkType;

        JsonObject testResult = new JsonObject();
        testResult.addProperty("test_result", testSuccess ? "success" : "failure");
        testResult.addProperty("time_elapsed", timeElapsed);
        testResult.addProperty("fcm_token", PreferenceHelper.getAppPreferences().getString("app_fcm_token"));
        testResult.addProperty("other", otherInfo);

        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .testNotificationResult(testResult.toString())
                .subscribe(success -> {}, Timber::e);
    }

    /**
     * Stage callbacks for one round; each is invoked from whichever thread delivers the Rx result.
     */
    public interface TestCallback {
        void onTestNotificationReceived();

        void onTestNotificationTimedOut();

        void onInvokeTestNotificationSuccess();

        void onInvokeTestNotificationFailed();
    }
}
