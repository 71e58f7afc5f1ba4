/*
 * Queues forum posts through `ADDAController.performSyncing`, stored as rows of the offline-post
 * provider, then runs `ADDAPostSyncService`'s work on a background thread as the job scheduler
 * would. Success is checked from the topics the server now holds, the reply requests it received,
 * one completion local broadcast per post, an emptied queue and a tray notification. A post the
 * server refuses stays queued, and its failure notification carries the server's message and a
 * Retry action.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.ADDAController;
import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.provider.ADDAContract;
import com.bralenia.adda.tasks.ADDAPostSyncService;
import com.bralenia.adda.tasks.RegistrationCallTimerService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Queued posts are sent by the sync service, each with its own reply; a refused one stays queued with Retry. */
@RunWith(RobolectricTestRunner.class)
public class PostSyncTest extends AppTest {

    /**
     * One application context for the content resolver, local broadcasts and the controller calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The sync sends posts on the signed-in user's behalf, so each test signs in first.
     */
    @Before
    public void signInAsAsha() throws Exception {
        signIn("asha@example.com", "asha1234");
    }

    /** A new conversation queued the way CreatePostFragment queues it. */
    private void queuePost(String topic, String message) {
        // Builds the "forum_info" JSON a new conversation carries; type "create" marks it as a new
        // topic rather than a reply.
        JsonObject body = new JsonObject();
        body.addProperty("local_id", System.currentTimeMillis());
        body.addProperty("topic", topic);
        body.addProperty("message", message);
        body.addProperty("fileIds", 0);
        body.addProperty("filter", 0);
        HashMap<String, String> params = new HashMap<>();
        params.put("forum_info", body.toString());
        params.put("type", "create");
        ADDAController.getInstance().performSyncing(
                new ADDARequest(params, UrlHelper.getInstance().createForum, 1, "forum_info"), app, 1);
    }

    /** What the job scheduler does with the enqueued sync: the service handles it on its own thread. */
    private void runSync() throws Exception {
        // The service is created through Robolectric so its lifecycle runs, then its work method
        // is called directly.
        ADDAPostSyncService service = Robolectric.buildService(ADDAPostSyncService.class).create().get();
        // `getDeclaredMethod` plus `setAccessible` lets the test call `onHandleWork` whatever its
        // access.
        Method work = ADDAPostSyncService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        // A one-slot array lets the worker thread hand its failure back, since the lambda cannot
        // assign a local variable.
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                // The work runs off the main thread, as the service's handler would; "type" 1
                // matches the type passed to `performSyncing`.
                work.invoke(service, new Intent().putExtra("type", 1));
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        worker.start();
        // Waits for the worker to end; on timeout the message shows the server's requests and
        // where the worker is stuck.
        NotifyScreens.await(() -> !worker.isAlive(),
                () -> "asked " + server.requests() + " worker at " + java.util.Arrays.toString(worker.getStackTrace()));
        if (failed[0] != null) {
            // Reflection wraps the service's exception in an InvocationTargetException, kept as
            // the cause here.
            throw new AssertionError("the sync failed", failed[0]);
        }
    }

    private int queued() {
        // Counts every row in the offline-post table; try-with-resources closes the cursor.
        try (Cursor c = app.getContentResolver().query(ADDAContract.OfflinePost.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private List<String> topics() {
        List<String> out = new ArrayList<>();
        // Reads the topic titles the server now holds in its community data.
        for (JsonElement t : server.data().section("adda_community").getAsJsonArray("topics")) {
            out.add(t.getAsJsonObject().get("forum_topic").getAsString());
        }
        return out;
    }

    @Test
    public void queuedPostsAreEachSentWithTheirOwnReply() throws Exception {
        List<Intent> done = new ArrayList<>();
        // Local broadcasts are delivered on the main looper, so the list fills only after
        // `Screens.idle()`.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(intent);
            }
        }, new IntentFilter("adda_post_sync_complete"));
        queuePost("Parking rules", "No parking near gate 2");
        queuePost("Diwali party", "Terrace, 7 pm");
        // Both posts sit in the offline queue before any sync runs.
        assertEquals(2, queued());

        runSync();

        // Each queued post became a topic on the server.
        assertTrue(topics().containsAll(java.util.Arrays.asList("Parking rules", "Diwali party")));
        // Two reply requests arrive, one per post.
        assertEquals(2, server.requests("adda2/createReply_forum").size());
        Screens.idle();
        assertEquals(2, done.size());
        // Each completion broadcast carries its own post's id, so the two ids differ.
        assertFalse(done.get(0).getIntExtra("post_id", 0) == done.get(1).getIntExtra("post_id", 0));
        // Sent posts are removed from the queue.
        assertEquals(0, queued());
        Notification shown = PushArrivalTest.inTray("Posted successfully");
        assertNotNull(shown);
    }

    @Test
    public void aPostTheServerRefusesStaysQueuedWithAFailureAndRetry() throws Exception {
        JsonObject body = new JsonObject();
        // A reply to a topic id the server does not hold, which it refuses.
        body.addProperty("topic_id", 999999);
        body.addProperty("message", "Agreed");
        HashMap<String, String> params = new HashMap<>();
        params.put("forum_info", body.toString());
        params.put("type", "reply");
        ADDAController.getInstance().performSyncing(
                new ADDARequest(params, UrlHelper.getInstance().createForum, 1, "forum_info"), app, 1);

        runSync();

        Notification shown = PushArrivalTest.inTray("Posting failed");
        assertNotNull(shown);
        // The failure text is the server's own message for the refused reply.
        assertEquals("Topic not found", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(R.drawable.ic_action_error, shown.getSmallIcon().getResId());
        // The first action on the notification is Retry.
        assertEquals("Retry", String.valueOf(shown.actions[0].title));
        // The refused post is still queued, so Retry has something to send.
        assertEquals(1, queued());
    }
}
