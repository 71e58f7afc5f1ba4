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

import stubserver.Data;
import stubserver.Request;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends AppTest {

    /** The conversation as a community update on the home screen opens it. */
    private Activity openTopic(long topicId) throws Exception {
        signIn("asha@example.com", "asha1234");
        return Screens.start(ShowPostActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowPostActivity.FragmentType.CONVERSATIONS, "forum_new_post", topicId, -1L));
    }

    @Test
    public void aConversationShowsItsRepliesAndTakesALikeAWatchAndAReply() throws Exception {
        Activity post = openTopic(7001);
        CommunityScreens.awaitText(post, "Water tank cleaning");
        CommunityScreens.awaitText(post, "Will there be water in the evening?");

        CommunityScreens.shown(post, R.id.like_tv).performClick();
        Screens.await(() -> server.requests("adda2/likes").size() == 1);
        assertTrue(Data.arr(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "likers")
                .toString().contains("\"2001\""));

        // Watching sends the topic's id (the feeds do the same).
        CommunityScreens.shown(post, R.id.notify_iv).performClick();
        Screens.await(() -> Data.arr(CommunityScreens.stored(server, "topics", "forum_topic_id", "7001"), "watchers")
                .toString().contains("\"2001\""));

        androidx.recyclerview.widget.RecyclerView comments = post.findViewById(R.id.rvComments);
        int rows = comments.getAdapter().getItemCount();
        ((EditText) post.findViewById(R.id.etComment)).setText("Yes, from 6 pm.");
        post.findViewById(R.id.btnSubmit).performClick();
        Screens.idle();
        CommunityScreens.runSyncJob(2);
        JsonObject topic = CommunityScreens.stored(server, "topics", "forum_topic_id", "7001");
        assertTrue(Data.arr(topic, "discussions").toString().contains("Yes, from 6 pm."));
        // The sent reply joins the open conversation.
        Screens.await(() -> comments.getAdapter().getItemCount() == rows + 1);
    }
}
