/*
 * Tests that open one conversation in ShowPostActivity, as a community update on the home screen
 * does, and act on it. They like, watch and reply, edit or delete an own reply, delete an own
 * topic, block it as a moderator and open the list of likers. Each action is checked twice: on the
 * topic the server stores in its topics section by forum_topic_id, and on the open screen. A new
 * reply reaches the server only when the test runs the sync job with runSyncJob. The edit test
 * runs under the RunningJobs shadow instead.
 */
package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.community.ShowPostActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Data;
import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
// A tall screen, so the topic and its replies all show whether the replies arrive before or after the list
// scrolls to its end.
@Config(qualifiers = "h1200dp")
public class ConversationTest extends AppTest {

    /** The conversation as a community update on the home screen opens it. */
    private Activity openTopic(long topicId) throws Exception {
        return openTopic("asha@example.com", "asha1234", topicId);
    }

    /**
     * Signs in first, so the screen loads the topic as that resident.
     */
    private Activity openTopic(String email, String password, long topicId) throws Exception {
        signIn(email, password);
        return Screens.start(ShowPostActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowPostActivity.FragmentType.CONVERSATIONS, "forum_new_post", topicId, -1L));
    }

    @Test
    public void aConversationShowsItsRepliesAndTakesALikeAWatchAndAReply() throws Exception {
        Activity post = openTopic(7001);
        CommunityScreens.awaitText(post, "Water tank cleaning");
        CommunityScreens.awaitText(post, "Will there be water in the evening?");

        Screens.click(post, "Like");
        // Exactly one request reaches the likes endpoint.
        Screens.await(() -> server.requests("adda2/likes").size() == 1);
        // The topic's likers array must now hold the id "2001" as a string.
        assertTrue(Data.arr(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "likers")
                .toString().contains("\"2001\""));

        // Watching sends the topic's id (the feeds do the same).
        CommunityScreens.tap(post, CommunityScreens.shown(post, R.id.notify_iv));
        // Watching must add the same id to the topic's watchers.
        Screens.await(() -> Data.arr(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "watchers")
                .toString().contains("\"2001\""));

        androidx.recyclerview.widget.RecyclerView comments = post.findViewById(R.id.rvComments);
        // The row count is taken before sending, so the reply can be checked as exactly one more
        // row.
        int rows = comments.getAdapter().getItemCount();
        ((EditText) post.findViewById(R.id.etComment)).setText("Yes, from 6 pm.");
        CommunityScreens.tap(post, post.findViewById(R.id.btnSubmit));
        // The reply is queued, and it reaches the server only when the sync job runs here.
        CommunityScreens.runSyncJob(2);
        JsonObject topic = CommunityScreens.stored(server, "topics", "forum_topic_id", "7001");
        assertTrue(Data.arr(topic, "discussions").toString().contains("Yes, from 6 pm."));
        // The sent reply joins the open conversation.
        Screens.await(() -> comments.getAdapter().getItemCount() == rows + 1);
    }

    /** Picks this entry in the options menu of the reply row that shows this text. */
    private static void replyOptions(Activity post, String text, String title) {
        // Climbs from the reply's text view to the direct child of the RecyclerView, so option_iv
        // is looked up in that reply's row only.
        android.view.View row = Screens.find(post.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        CommunityActions.pickFromMenu(post, row.findViewById(R.id.option_iv), title);
    }

    /**
     * Re-reads topic 7002 from the server on each call and returns its discussion 7104, or null
     * when none has that id. This lets waits see the latest stored copy.
     */
    private JsonObject reply7104() {
        for (com.google.gson.JsonElement d : Data.arr(CommunityScreens.stored(server, "topics", "forum_topic_id", "7002"),
                "discussions")) {
            if ("7104".equals(Data.str(d.getAsJsonObject(), "discussion_id"))) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    @Config(shadows = CommunityActions.RunningJobs.class)
    public void anOwnReplyIsEditedFromItsMenu() throws Exception {
        Activity post = openTopic("asha@example.com", "asha1234", 7002);
        CommunityScreens.awaitText(post, "I will bring water bottles.");
        replyOptions(post, "I will bring water bottles.", "Edit");
        EditText box = post.findViewById(R.id.etComment);
        // Edit loads the reply's text into the comment box.
        assertEquals("I will bring water bottles.", box.getText().toString());

        box.setText("I will bring water and tea.");
        post.findViewById(R.id.btn_save).performClick();
        Screens.await(() -> "I will bring water and tea.".equals(Data.str(reply7104(), "discussion_text")));
        CommunityScreens.awaitText(post, "I will bring water and tea.");
        // The old text must be gone from the screen, not just the new one added.
        assertTrue(!Screens.texts(post).contains("I will bring water bottles."));
    }

    @Test
    public void anOwnReplyIsDeletedFromItsMenu() throws Exception {
        Activity post = openTopic("asha@example.com", "asha1234", 7002);
        CommunityScreens.awaitText(post, "I will bring water bottles.");
        replyOptions(post, "I will bring water bottles.", "Delete");
        CommunityScreens.clickInDialog("Delete");
        // Deleting marks reply 7104 as deleted on the server, and the row then shows who deleted
        // it.
        Screens.await(() -> Data.bool(reply7104(), "is_discussion_deleted"));
        CommunityScreens.awaitText(post, "This discussion has been deleted by Asha Rao");
    }

    @Test
    public void anOwnTopicIsDeletedFromItsMenu() throws Exception {
        // Ravi signs in, as the topic's owner.
        Activity post = openTopic("ravi@example.com", "ravi1234", 7001);
        CommunityScreens.awaitText(post, "Water tank cleaning");
        CommunityScreens.awaitText(post, "Will there be water in the evening?");
        CommunityActions.pickFromMenu(post, CommunityScreens.shown(post, R.id.option_iv), "Delete");
        CommunityScreens.clickInDialog("Delete");
        Screens.await(() -> Data.bool(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"),
                "is_topic_deleted"));
        CommunityScreens.awaitText(post, "This topic has been deleted by Ravi Kumar");
        // The replies go, and no more can be written.
        assertTrue(!Screens.texts(post).contains("Will there be water in the evening?"));
        // After the topic is deleted, the reply box is disabled.
        assertTrue(!post.findViewById(R.id.etComment).isEnabled());
    }

    @Test
    public void aModeratorBlocksAConversationFromItsMenu() throws Exception {
        Activity post = openTopic(7001);
        CommunityScreens.awaitText(post, "Will there be water in the evening?");
        CommunityActions.pickFromMenu(post, CommunityScreens.shown(post, R.id.option_iv), "Block");
        CommunityScreens.clickInDialog("Block");
        Screens.await(() -> Data.bool(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"),
                "isBlocked"));
        // No more replies can be written.
        Screens.await(() -> !post.findViewById(R.id.etComment).isEnabled());
    }

    @Test
    public void theLikesCountOpensWhoLiked() throws Exception {
        Activity post = openTopic(7001);
        CommunityScreens.awaitText(post, "1 Like");
        // The likes count is itself a link to the screen listing who liked.
        CommunityScreens.shown(post, R.id.likes_count_tv).performClick();
        Activity likes = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(likes, "Meera Kumar");
        // The likers screen takes the count text as its title, and it is loaded with a single
        // getLikesData request.
        assertEquals("1 Like", likes.getTitle().toString());
        assertEquals(1, server.requests("adda2/getLikesData").size());
    }
}
