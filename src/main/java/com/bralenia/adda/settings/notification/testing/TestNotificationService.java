package com.bralenia.adda.settings.notification.testing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonObject;

import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public class TestNotificationService extends JobIntentService implements TestNotificationTask.TestCallback {

    private static final int JOB_ID = 7000;

    /**
     * Counted down when the test ends, so the work is held until then.
     */
    private volatile CountDownLatch testDone;

    private volatile boolean retried;

    public TestNotificationService() {
    }

    /**
     * All work shares JOB_ID 7000, which JobIntentService requires to be constant for this
     * service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, TestNotificationService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {

        Timber.i("Test Notification Service");

        // The test runs asynchronously; onHandleWork waits for its end, as the work is over once it
        // returns.
        testDone = new CountDownLatch(1);
        retried = false;
        TestNotificationTask task = new TestNotificationTask(TestNotificationTask.NotificationType.Silent, this);
        task.start();

        Timber.d("Test Notification started");
        try {
            testDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onInvokeTestNotificationSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onInvokeTestNotificationFailed() {
        testDone.countDown();
    }

    @Override
    public void onTestNotificationReceived() {
        testDone.countDown();
    }

    @Override
    public void onTestNotificationTimedOut() {
        // Retries once, only when a new token was produced; a timeout of the retry ends the test.
        if (!retried && NotificationTestHelper.regenerateFirebaseToken()){
            retried = true;
            TestNotificationTask task = new TestNotificationTask(TestNotificationTask.NotificationType.Silent, this);
            task.start();
        } else {
            testDone.countDown();
        }
    }
}
