package com.bralenia.adda.notification.testing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import timber.log.Timber;

/**
 * Runs one test round per alarm and gets one retry after a timeout, only when the token is
 * regenerated.
 */
public class TestNotificationService
        extends JobIntentService
        implements TestNotificationTask.TestCallback {

    /**
     * Every enqueue for this service has to use the same job id.
     */
    private static final int JOB_ID = 7000;

    private volatile boolean retried;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, TestNotificationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Timber.i("Test Notification Service");

        retried = false;
        new TestNotificationTask(0, this).start();

        Timber.d("Test Notification started");
    }

    @Override
    public void onTestNotificationReceived() { }

    @Override
    public void onTestNotificationTimedOut() {
        // The retry starts a new task whose timeout calls back here again, so only one retry is
        // started per round.
        if (!retried && NotificationTestHelper.regenerateFirebaseToken()) {
            retried = true;
            new TestNotificationTask(0, this).start();
        }
    }

    @Override
    public void onInvokeTestNotificationSuccess() { }

    @Override
    public void onInvokeTestNotificationFailed() { }

}
