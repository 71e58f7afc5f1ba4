/*
 * Tests for the new-post screen CreatePostActivity and the offline queue behind it. A submitted
 * post lands as a row in the OfflinePost provider, and the sync job sends it to the server and
 * empties the queue. A failed send keeps the row and shows a notification with a Retry action.
 * Before each test the queue is emptied so that queued() counts only that test's posts. compose
 * drives the form from sign-in to submit, turned recreates the screen as a rotation would, and the
 * owner's edit test reaches the same form through ShowPostActivity's menu.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.myadda.conversations.create.CreatePostFragment;
import com.bralenia.adda.provider.ADDAContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class CreatePostTest extends AppTest {

    @org.junit.Before
    public void emptyQueue() {
        // Deletes every queued row, so queued() starts at zero.
        RuntimeEnvironment.getApplication().getContentResolver().delete(ADDAContract.OfflinePost.CONTENT_URI, null, null);
    }

    private Activity compose(String topic, String text) throws Exception {
        return compose(topic, text, null);
    }

    /** The new post, with a file attached through the menu's attachment button when one is given. */
    private Activity compose(String topic, String text, java.io.File attachment) throws Exception {
        signIn("asha@example.com", "asha1234");
        // As CreatePostActivity.start(context) builds it (the community tab's "post" button).
        Activity create = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class));
        // The audience choice opens once the resident's groups have come: All Members, the owners, Morning walkers.
        android.widget.Spinner to = create.findViewById(R.id.spForumPostTo);
        // The audience spinner is enabled only after the groups have arrived; filling the form
        // earlier would race that load.
        Screens.await(to::isEnabled);
        // The last audience entry has item id 8001, which shows that the group list from the
        // server has been applied.
        assertEquals(8001, to.getAdapter().getItemId(to.getAdapter().getCount() - 1));
        if (attachment != null) {
            // The storage permission is granted before the attachment item is tapped, so the tap
            // can open the file chooser.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            shadowOf(create).clickMenuItem(R.id.attachmentFile);
            // The chooser the menu started for a result is answered with RESULT_OK and a file URI,
            // as if the user had picked the file.
            Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
            shadowOf(create).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(attachment)));
        }
        ((EditText) create.findViewById(R.id.etForumTopic)).setText(topic);
        ((EditText) create.findViewById(R.id.etForumDescription)).setText(text);
        create.findViewById(R.id.btnCreateNewForum).performClick();
        // Lets the submit's checks and queuing run; callers then wait for the screen to finish or
        // inspect its errors.
        Screens.idle();
        return create;
    }

    /** The new-post screen once the resident's groups have come, then turned (recreated, as on a rotation). */
    private CreatePostActivity turned() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Built through a controller rather than Screens.start so the same screen can be
        // recreated; setup drives it through create, start and resume.
        ActivityController<CreatePostActivity> screen = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class)).setup().visible();
        Screens.await(() -> screen.get().findViewById(R.id.spForumPostTo).isEnabled());
        // Recreated only after the groups have loaded, so the tests check state that survives the
        // rotation.
        screen.recreate();
        Screens.idle();
        return screen.get();
    }

    private static int queued() {
        // Null arguments ask for every row; try-with-resources closes the cursor after counting.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ADDAContract.OfflinePost.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aNewPostWithAnAttachmentWaitsInTheQueueAndIsSentByTheSyncJob() throws Exception {
        java.io.File notice = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "lift-notice.pdf");
        // Writes a small file with a PDF header, so the chooser result points at a real file whose
        // name the post later shows.
        java.nio.file.Files.write(notice.toPath(), "%PDF-1.4".getBytes());
        Activity create = compose("Lift repair", "The B block lift is being repaired today.", notice);
        Screens.await(create::isFinishing);
        // The post waits in the queue; nothing has been sent yet.
        assertEquals(1, queued());

        // One run of the sync job sends the queued post and clears its row.
        CommunityScreens.runSyncJob(1);
        assertEquals(0, queued());
        com.google.gson.JsonObject found = null;
        // Finds the sent post on the server by its title and text, keeping the last match.
        for (com.google.gson.JsonObject t : CommunityScreens.all(server, "topics")) {
            if ("Lift repair".equals(Data.str(t, "forum_topic"))
                    && "The B block lift is being repaired today.".equals(Data.str(t, "forum_discussion"))) {
                found = t;
            }
        }
        assertNotNull(found);
        // The post shows with its attachment.
        Activity post = Screens.start(com.bralenia.adda.ui.community.ShowPostActivity.startIntent(
                RuntimeEnvironment.getApplication(),
                com.bralenia.adda.ui.community.ShowPostActivity.FragmentType.CONVERSATIONS,
                "forum_new_post", found.get("forum_topic_id").getAsLong(), -1L));
        // The opened post shows the attachment's file name.
        CommunityScreens.awaitText(post, "lift-notice.pdf");
    }

    @Test
    public void aTurnedScreenShowsOneForm() throws Exception {
        // Recreating the screen must not add a second form fragment; exactly one
        // CreatePostFragment remains.
        assertEquals(1, turned().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CreatePostFragment).count());
    }

    @Test
    public void aTurnedScreenKeepsTheAudienceChoosable() throws Exception {
        assertTrue(turned().findViewById(R.id.spForumPostTo).isEnabled());
    }

    @Test
    public void aPostWithoutTopicIsRefused() throws Exception {
        Activity create = compose("", "Anyone up for a walk?");
        // An empty topic sets an error on the topic field and queues nothing.
        assertEquals("Please Enter Topic", ((EditText) create.findViewById(R.id.etForumTopic)).getError().toString());
        assertEquals(0, queued());
    }

    @Test
    public void aFailedSendKeepsThePostAndOffersRetry() throws Exception {
        Activity create = compose("Lost keys", "Found a bunch of keys near the gate.");
        Screens.await(create::isFinishing);

        // The server stops after the post is queued, so the sync job's send fails.
        server.stop(); // the app is offline
        CommunityScreens.runSyncJob(1);
        // The failed post stays queued.
        assertEquals(1, queued());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the id the app posts it under.
        Notification shown = shadowOf(nm).getNotification(8993);
        assertNotNull(shown);
        assertEquals("Posting failed", shadowOf(shown).getContentTitle().toString());
        assertEquals("Retry", shown.actions[0].title.toString());

        // Retry asks the app's RetrySync receiver to send the queue again.
        assertEquals(com.bralenia.adda.tasks.RetrySync.class.getName(),
                shadowOf(shown.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    @Config(shadows = CommunityActions.RunningJobs.class)
    public void theOwnerEditsAPostFromItsMenu() throws Exception {
        // Ravi signs in, as the owner of topic 7001.
        signIn("ravi@example.com", "ravi1234");
        Activity post = Screens.start(com.bralenia.adda.ui.community.ShowPostActivity.startIntent(
                RuntimeEnvironment.getApplication(), com.bralenia.adda.ui.community.ShowPostActivity.FragmentType.CONVERSATIONS,
                "forum_new_post", 7001L, -1L));
        CommunityScreens.awaitText(post, "The tanks will be cleaned on Saturday morning.");
        CommunityScreens.shown(post, R.id.option_iv).performClick();
        Screens.idle();
        CommunityActions.pickPopup("Edit");
        // Edit opens the composer, started from the intent the menu sent.
        Activity edit = Screens.start(Screens.awaitStarted());
        assertEquals("Water tank cleaning", ((EditText) edit.findViewById(R.id.etForumTopic)).getText().toString());
        EditText description = edit.findViewById(R.id.etForumDescription);
        // The description fills in after the screen opens, so it is awaited while the title is
        // already set.
        Screens.await(() -> "The tanks will be cleaned on Saturday morning.".contentEquals(description.getText()));
        description.setText("The tanks will be cleaned on Sunday morning.");
        edit.findViewById(R.id.btnCreateNewForum).performClick();

        // Only the description changes on the server; the next check confirms that the title is
        // kept.
        Screens.await(() -> "The tanks will be cleaned on Sunday morning.".equals(Data.str(
                CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "forum_discussion")));
        assertEquals("Water tank cleaning", Data.str(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"),
                "forum_topic"));
        // The open conversation shows the edited text.
        CommunityScreens.awaitText(post, "The tanks will be cleaned on Sunday morning.");
    }
}
