/*
 * Covers two ways a post reaches the app's offline queue. A conversation post checked once with
 * checkIsClassified opens the listing form filled from it, and choosing "not a listing" queues it
 * as a conversation. Text shared from another app resolves to the share activity, which shows the
 * text and queues it when posted. The queue is a content-provider table read by queuedBodies and
 * emptied before each test.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedTextMiningActivity;
import com.bralenia.adda.apartmentaddaactivity.ShareToADDAActivity;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.provider.ADDAContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndMiningTest extends AppTest {

    /**
     * Deleting every row (null selection) before each test means queuedBodies sees only posts this
     * test made.
     */
    @Before
    public void emptyQueue() {
        RuntimeEnvironment.getApplication().getContentResolver().delete(ADDAContract.OfflinePost.CONTENT_URI, null, null);
    }

    /** The bodies of the posts waiting in the app's offline queue (sent later by the sync job). */
    private static String queuedBodies() {
        // Each queued post's body is appended with a trailing newline, so an empty queue yields an
        // empty string and contains checks search all posts at once.
        StringBuilder out = new StringBuilder();
        // Try-with-resources closes the cursor; getColumnIndexOrThrow fails loudly if the table
        // has no body column.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ADDAContract.OfflinePost.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                out.append(c.getString(c.getColumnIndexOrThrow("body"))).append('\n');
            }
        }
        return out.toString();
    }

    private static void post(Activity create, String topic, String text) {
        ((EditText) create.findViewById(R.id.etForumTopic)).setText(topic);
        // A null text leaves the description as it is, which the share test uses to keep the text
        // already filled in.
        if (text != null) {
            ((EditText) create.findViewById(R.id.etForumDescription)).setText(text);
        }
        create.findViewById(R.id.btnCreateNewForum).performClick();
        Screens.idle();
    }

    /** A conversation post that reads as a sale opens the listing form, filled; "not a listing" posts it as a conversation. */
    @Test
    public void aSalePostBecomesAListingFormOrStaysAConversation() throws Exception {
        signIn("asha@example.com", "asha1234");
        // As CreatePostActivity.start(context) builds it (the Community tab's post button).
        Activity create = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CreatePostActivity.class));
        // A sale-like topic and text; the post must go to checkIsClassified exactly once and open
        // the listing form instead of being queued straight away.
        post(create, "Selling furniture", "Teak sofa set, three seater, moving out next week");
        Intent open = Screens.awaitStarted();
        assertEquals(ClassifiedTextMiningActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, server.requests("adda2/checkIsClassified").size());

        Activity mining = Screens.start(open);
        assertEquals("Selling furniture", ((EditText) mining.findViewById(R.id.etTitle)).getText().toString());
        // The form arrives with the post's topic as title and a category already chosen.
        assertEquals("Furniture", ((TextView) mining.findViewById(R.id.classified_spinner_one)).getText().toString());

        // The "not a listing" choice must close the form and queue the original post with both its
        // topic and text.
        mining.findViewById(R.id.tvClickHere).performClick();
        Screens.idle();
        assertTrue(mining.isFinishing());
        String queued = queuedBodies();
        assertTrue(queued, queued.contains("Selling furniture") && queued.contains("Teak sofa set"));
    }

    /** Text shared from another app opens a new post holding it; posting queues it. */
    @Test
    public void sharedTextOpensANewPost() throws Exception {
        signIn("asha@example.com", "asha1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setPackage limits resolution to this app, so the first match must be the share activity
        // declared for plain-text sends.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Water tanker arriving at 4 pm today")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
        assertEquals(ShareToADDAActivity.class.getName(), targets.get(0).activityInfo.name);
        // The resolved class is set on the intent so the same share intent can be started
        // directly.
        share.setClassName(RuntimeEnvironment.getApplication(), targets.get(0).activityInfo.name);

        Activity shared = Screens.start(share);
        Screens.idle(150);
        EditText text = shared.findViewById(R.id.etForumDescription);
        assertEquals("Water tanker arriving at 4 pm today", text.getText().toString());
        // The topic is added; the description keeps the shared text.
        post(shared, "Water tanker", null);
        // Posting closes the screen later, so finishing is awaited before the queue is read.
        Screens.await(shared::isFinishing);
        assertTrue(queuedBodies().contains("Water tanker arriving at 4 pm today"));
    }
}
