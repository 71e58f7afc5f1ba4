package com.bralenia.adda.notification.testing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.util.concurrent.CountDownLatch;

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

    /**
     * Counted down when the round ends, so the work is held until then.
     */
    private volatile CountDownLatch roundDone;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, TestNotificationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Timber.i("Test Notification Service");

        retried = false;
        roundDone = new CountDownLatch(1);
        new TestNotificationTask(0, this).start();

        Timber.d("Test Notification started");
        // The work is over once onHandleWork returns, so it waits for the round to end.
        try {
            roundDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onTestNotificationReceived() {
        roundDone.countDown();
    }

    @Override
    public void onTestNotificationTimedOut() {
        // The retry starts a new task whose timeout calls back here again, so only one retry is
        // started per round.
        if (!retried && NotificationTestHelper.regenerateFirebaseToken()) {
            retried = true;
            new TestNotificationTask(0, this).start();
        } else {
            roundDone.countDown();
        }
    }

    @Override
    public void onInvokeTestNotificationSuccess() { }

    @Override
    public void onInvokeTestNotificationFailed() {
        roundDone.countDown();
    }

}
