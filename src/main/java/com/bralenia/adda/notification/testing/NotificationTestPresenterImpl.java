/*
 * Runs the notification self-test for a NotificationTestView. startNotificationTest reads four
 * device checks on a worker thread and posts each result to the main thread one second apart. When
 * internet, phone and app settings all pass, it shows PENDING and starts a TestNotificationTask.
 * The task reports back through TestCallback on send success, send failure, receipt or timeout,
 * and a timeout allows one retry. Flags shared across threads decide whether a new start is
 * ignored, and every view call is posted to the main looper and checks attachment when it runs.
 */
package com.bralenia.adda.notification.testing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationTestPresenterImpl<V extends NotificationTestView> extends BasePresenter<V>
        implements NotificationTestPresenter<V>, TestNotificationTask.TestCallback {

    public static final String BUNDLE_NOTIFICATION_ID = "notification_id";
    public static final String BUNDLE_NOTIFICATION_DATA = "notification_data";
    public static final String NOTIFICATION_ACTION = "test.notification.action";

    private Context mContext;
    private TestNotificationTask mTestNotificationTask;
    /**
     * Set once the task reports the test notification was sent. While didNotificationTestComplete
     * is false, it blocks new starts until receipt or a final timeout.
     */
    private boolean didNotificationTestStart = false;
    private boolean didNotificationTestComplete = false;
    /**
     * Set when a timeout has started the one retry of this test.
     */
    private boolean didNotificationTestRetry = false;
    /**
     * True while a run is checking and pacing. New start requests are ignored meanwhile.
     */
    private volatile boolean isTestRunning = false;

    /**
     * All view calls go through this handler, since the checks and the callbacks may run off the
     * main thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    NotificationTestPresenterImpl(Context context) {
        mContext = context;
    }

    @Override
    public void startNotificationTest() {
        if (!isViewAttached()) return;
        // Ignored while a run is checking, or while a sent notification is still awaited. After a
        // receipt both flags are true, so a later start runs again.
        if (isTestRunning || (didNotificationTestStart && !didNotificationTestComplete)) return;
        isTestRunning = true;
        // Each run gets a fresh allowance of one retry.
        didNotificationTestRetry = false;

        mTestNotificationTask = new TestNotificationTask(1, this);

        // A new single-thread executor is made on each run and shut down once its run ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            // All checks are read up front on the worker thread; the sleeps below only pace how
            // the results appear.
            boolean isInternetConnected = NetworkUtils.isActiveNetworkConnectedAndWorking(mContext);
            boolean isPhoneNotificationSettingEnabled =
                    NotificationTestHelper.isPhoneNotificationSettingEnabled(mContext);
            boolean isAppNotificationSettingEnabled =
                    NotificationTestHelper.isAppNotificationSettingEnabled(mContext);
            boolean isAppIgnoringBatteryOptimization =
                    NotificationTestHelper.isAppBatteryWhiteListed(mContext);
            boolean isBatterySaverOn =
                    NotificationTestHelper.isPowerSaverOn(mContext);

            try {
                // Rows appear 1, 2, 3 and 4 seconds after the checks, and the send decision
                // follows 0.5 seconds later. The attachment check after each sleep ends the run
                // early once the view is gone.
                Thread.sleep(1000);
                if (!isViewAttached()) return ;
                mainThreadHandler.post(() -> {
                    if (isViewAttached()) getMvpView().renderInternetSettingTest(isInternetConnected);
                });

                Thread.sleep(1000);
                if (!isViewAttached()) return ;
                mainThreadHandler.post(() -> {
                    if (isViewAttached()) getMvpView().renderPhoneSettingTest(isPhoneNotificationSettingEnabled);
                });

                Thread.sleep(1000);
                if (!isViewAttached()) return ;
                mainThreadHandler.post(() -> {
                    // disabledNotifications is read when this post runs on the main thread, not
                    // together with the other checks.
                    if (isViewAttached()) getMvpView()
                        .renderAppSettingTest(isAppNotificationSettingEnabled,
                                NotificationTestHelper.disabledNotifications(mContext));
                });

                Thread.sleep(1000);
                if (!isViewAttached()) return ;
                mainThreadHandler.post(() -> {
                    if (isViewAttached()) getMvpView().renderBatterySettingTest(isBatterySaverOn, isAppIgnoringBatteryOptimization);
                });

                Thread.sleep(500);
                if (!isViewAttached()) return ;
                // The battery results do not gate the test notification; only the internet, phone
                // and app checks must pass.
                if (isInternetConnected && isPhoneNotificationSettingEnabled && isAppNotificationSettingEnabled) {

                    showTestStatus(NotificationTestView.State.PENDING);
                    mTestNotificationTask.start();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Cleared on every exit, including early returns and interruption, so a later
                // start is not locked out.
                isTestRunning = false;
            }
        });
        executor.shutdown();
    }

    @Override
    public void onInvokeTestNotificationSuccess() {
        if (!isViewAttached()) return;
        // Marks a test notification in flight, which makes startNotificationTest ignore further
        // calls until receipt or a final timeout.
        didNotificationTestStart = true;
    }

    @Override
    public void onInvokeTestNotificationFailed() {
        if (!isViewAttached()) return;
        showTestStatus(NotificationTestView.State.FAILURE);
        showMessage(mContext.getString(R.string.unable_to_send_test_notification));
    }

    @Override
    public void onTestNotificationReceived() {
        if (!isViewAttached()) return;
        // Completing the test lifts the block on future runs.
        didNotificationTestComplete = true;
        showTestStatus(NotificationTestView.State.SUCCESS);
    }

    @Override
    public void onTestNotificationTimedOut() {
        // The first timeout retries only when regenerateFirebaseToken returns true. A second
        // timeout, or a false return, ends in FAILURE and clears didNotificationTestStart so the
        // test can be started again.
        if (!didNotificationTestRetry && NotificationTestHelper.regenerateFirebaseToken()) {
            didNotificationTestRetry = true;
            mTestNotificationTask.start();
        } else {
            didNotificationTestStart = false;
            if (isViewAttached()) {
                showTestStatus(NotificationTestView.State.FAILURE);
            }
        }
    }

    private void showTestStatus(NotificationTestView.State state) {
        // getMvpView is called when the post runs, not when it is queued, so attachment is checked
        // again when the post runs.
        mainThreadHandler.post(() -> {
            if (isViewAttached()) getMvpView().showNotificationTestResult(state);
        });
    }

    private void showMessage(String message) {
        mainThreadHandler.post(() -> {
            if (isViewAttached()) getMvpView().showMessage(message);
        });
    }
}
