/*
 * Exercises the notification self-test from both ends: the self-test screen, and the daily alarm
 * that schedules a background job. The app asks the server for a test notification;
 * deliverTestPush waits for that request, takes the newest notification the server holds for id
 * 2001 and feeds it through the FCM service, and lastResult reads the outcome the app reported
 * back. runJob performs the job's work on its own thread, so a test can see whether the work is
 * still blocked waiting for its push.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.notifications.services.AddaFCMService;
import com.bralenia.adda.settings.notification.testing.NotificationTestActivity;
import com.bralenia.adda.settings.notification.testing.TestNotificationReceiver;
import com.bralenia.adda.settings.notification.testing.TestNotificationService;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * The notification self-test screen and the daily silent self-test. The stand-in keeps the test
 * notification it is asked for; the test then delivers it as FCM would, through the app's FCM service.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest extends AppTest {

    @Before
    public void signInAsAsha() throws Exception {
        signIn("asha@example.com", "asha1234");
    }

    /** Waits for the stand-in to be asked for a test notification, then pushes it to the app. */
    private JsonObject deliverTestPush(String path) {
        // Exactly one request on the path must have arrived; the last record in the list is then
        // taken as the test notification just asked for.
        Screens.await(() -> server.requests(path).size() == 1);
        List<JsonObject> all = com.bralenia.adda.notify.NotifyData.mine(server, "2001");
        JsonObject n = all.get(all.size() - 1);
        Map<String, String> data = PushArrivalTest.push(n.get("id").getAsString(), n.get("type").getAsString(),
                n.get("title").getAsString(), n.get("body").getAsString());
        // A fresh FCM service is built for each delivery.
        AddaFCMService fcm = Robolectric.buildService(AddaFCMService.class).create().get();
        PushArrivalTest.receive(fcm, data);
        return n;
    }

    private JsonObject lastResult() {
        // Waits until any result is stored and returns the first one, so a test that produces
        // several results reads the earliest.
        Screens.await(() -> server.data().section("notify").has("test_results"));
        return server.data().section("notify").getAsJsonArray("test_results").get(0).getAsJsonObject();
    }

    @Test
    public void theSelfTestScreenSendsATestNotificationAndReportsItArrived() throws Exception {
        NotificationTestActivity.start(NotifyScreens.main());
        // start() only launches the activity from the main screen, so the test takes the started
        // intent and creates the activity itself.
        Activity test = Screens.start(Screens.awaitStarted());

        JsonObject sent = deliverTestPush("adda2/testNotification");
        TextView status = test.findViewById(R.id.tv_header_status);
        // The header shows the all-fine text only after the pushed test notification has been
        // handled.
        Screens.await(() -> test.getString(R.string.every_thing_seems_fine).contentEquals(status.getText()));

        assertEquals("success", lastResult().get("test_result").getAsString());
        // After success the test notification is also marked read on the server.
        Screens.await(() -> server.requests("api/markSingleNotificationRead").size() == 1);
        assertTrue(server.data().find("notifications", "id", sent.get("id").getAsString()).get("read").getAsBoolean());
    }

    @Test
    public void theDailyAlarmRunsTheSilentTestInTheBackground() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, as the daily alarm would call it.
        new TestNotificationReceiver().onReceive(app, new Intent(app, TestNotificationReceiver.class));

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // the libraries' own jobs (Firebase's) may stand beside it
        assertTrue(scheduler.getAllPendingJobs().stream()
                .anyMatch(job -> job.getService().getClassName().equals(TestNotificationService.class.getName())));
        // The scheduler does not run the pending job here, so runJob performs its work.
        runJob();

        JsonObject sent = deliverTestPush("adda2/testSilentNotification");
        assertEquals("test_silent_notification", sent.get("type").getAsString());
        assertEquals("success", lastResult().get("test_result").getAsString());
        assertNull("a silent test shows nothing", PushArrivalTest.inTray("Test notification"));
    }

    /** The job is held while the silent test waits for its notification, and ends once it has arrived. */
    @Test
    public void theDailyTestsJobLastsUntilItsNotificationArrives() throws Exception {
        Thread job = runJob();
        Screens.await(() -> server.requests("adda2/testSilentNotification").size() == 1);
        // join waits at most one second; the thread must still be alive then, because the work
        // blocks until the test notification arrives.
        job.join(1000);
        assertTrue("the job ended before the test notification arrived", job.isAlive());

        deliverTestPush("adda2/testSilentNotification");
        // Delivering the push releases the work, so the thread must end.
        Screens.await(() -> !job.isAlive());
        assertEquals("success", lastResult().get("test_result").getAsString());
    }

    @Test
    public void theDailyTestRunsAtMostOnceAnHour() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new TestNotificationReceiver().onReceive(app, new Intent(app, TestNotificationReceiver.class));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clearing the first job means any job pending after the second alarm was newly scheduled;
        // none may appear, as less than an hour has passed.
        scheduler.cancelAll();
        new TestNotificationReceiver().onReceive(app, new Intent(app, TestNotificationReceiver.class));

        assertEquals(0, scheduler.getAllPendingJobs().size());
    }

    /** What the job scheduler does with the enqueued work: the service handles it, off the main thread. */
    private static Thread runJob() throws Exception {
        TestNotificationService service = Robolectric.buildService(TestNotificationService.class).create().get();
        // onHandleWork is protected, so it is reached by reflection.
        Method work = TestNotificationService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // A separate thread keeps the test thread free to deliver the push the work waits for.
        Thread job = new Thread(() -> {
            try {
                work.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                // An exception here ends only this thread; it fails the test only through the
                // later checks on the job and its result.
                throw new RuntimeException(e);
            }
        });
        job.start();
        return job;
    }
}
