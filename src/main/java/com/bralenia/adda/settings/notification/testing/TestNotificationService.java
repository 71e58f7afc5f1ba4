package com.bralenia.adda.settings.notification.testing;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.gson.JsonObject;

import timber.log.Timber;

public class TestNotificationService extends JobIntentService implements TestNotificationTask.TestCallback {

    private static final int JOB_ID = 7000;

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

        // The test runs asynchronously; onHandleWork returns before a result arrives.
        TestNotificationTask task = new TestNotificationTask(TestNotificationTask.NotificationType.Silent, this);
        task.start();

        Timber.d("Test Notification started");
    }

    @Override
    public void onInvokeTestNotificationSuccess(JsonObject jsonObject) {

    }

    @Override
    public void onInvokeTestNotificationFailed() {

    }

    @Override
    public void onTestNotificationReceived() {

    }

    @Override
    public void onTestNotificationTimedOut() {
        // Retries only when a new token was produced. The retry can time out again and repeat
        // while regeneration keeps returning true.
        if (NotificationTestHelper.regenerateFirebaseToken()){
            TestNotificationTask task = new TestNotificationTask(TestNotificationTask.NotificationType.Silent, this);
            task.start();
        }
    }
}
