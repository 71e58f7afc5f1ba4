/*
 * Tests the rating prompt that the main screen shows as a fragment tagged "AppFeedbackDialog" once
 * the saved launch count is 10. feedbackDialog seeds that count, logs in, starts the main screen,
 * waits, and returns the showing dialog. Each test then taps the dialog's cards and buttons
 * through tapDrawn and checks the result in the stub server's app_feedback list or in the app
 * preferences do_not_show_rating and skip_count.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.appFeedback.AppFeedbackDialog;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rating prompt the main screen shows from the tenth start on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFeedbackTest extends AppTest {

    /**
     * Set by feedbackDialog and later used for the screen's texts and package name, so every test
     * must call feedbackDialog first.
     */
    private Activity main;

    private Dialog feedbackDialog() throws Exception {
        // Saved before login so the main screen finds the count already at 10 when it starts.
        PreferenceHelper.getAppPreferences().saveInt("app_launch_count", 10);
        Intent next = emailLogin(openLogin(true), "ravi@example.com", "ravi1234");
        main = Screens.start(next);
        // Gives the main screen 10 s of idle time before the fragment is looked up. A missing
        // fragment fails the assertNotNull that follows.
        Screens.idle(10_000);
        AppFeedbackDialog dialog = (AppFeedbackDialog) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("AppFeedbackDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // The greeting carries the logged-in resident's first name, which shows the prompt read
        // the signed-in user.
        assertTrue(AccountScreens.dialogText(dialog.getDialog()).contains("Hi Ravi!"));
        return dialog.getDialog();
    }

    @Test
    public void anIssueIsReportedToTheServer() throws Exception {
        Dialog dialog = feedbackDialog();
        Screens.tapDrawn(dialog.findViewById(R.id.card_not_good));
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("The visitor list does not refresh");
        Screens.tapDrawn(dialog.findViewById(R.id.btn_submit));
        Screens.await(() -> Screens.texts(main)
                .contains("We will get back to you regarding this. Thanks for your patience!"));
        // Reads the ticket from the stub server's stored data rather than from the request log.
        JsonArray tickets = server.data().section("account").getAsJsonArray("app_feedback");
        assertEquals(1, tickets.size());
        JsonObject ticket = tickets.get(0).getAsJsonObject();
        assertEquals("App Issues", ticket.get("category").getAsString());
        // The issue text is device details, then a newline, then the comment. Only the suffix and
        // the version line are checked, so the other details can vary.
        assertTrue(ticket.get("issue").getAsString().endsWith("\nThe visitor list does not refresh"));
        assertTrue(ticket.get("issue").getAsString().contains("App Version : 8.2.19\n")); // the version the app names
        // The owner id of the resident who logged in, as seeded on the stub server.
        assertEquals("2002", ticket.get("owner_id").getAsString());
    }

    @Test
    public void aGoodRatingOpensTheStoreAndIsNotAskedAgain() throws Exception {
        Dialog dialog = feedbackDialog();
        Screens.tapDrawn(dialog.findViewById(R.id.card_good));
        Screens.tapDrawn(dialog.findViewById(R.id.tv_write_review));
        Intent store = Screens.awaitStarted();
        // A market: URI built with the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), store.getData().toString());
        assertTrue(PreferenceHelper.getAppPreferences().getBoolean("do_not_show_rating"));
        // A good rating sets the never-ask flag and leaves skip_count at 0.
        assertEquals(0, PreferenceHelper.getAppPreferences().getInt("skip_count"));
    }

    @Test
    public void laterCountsASkipAndATooShortIssueIsNotSent() throws Exception {
        Dialog dialog = feedbackDialog();
        Screens.tapDrawn(dialog.findViewById(R.id.card_not_good));
        EditText comment = dialog.findViewById(R.id.et_comment);
        comment.setText("bad");
        Screens.tapDrawn(dialog.findViewById(R.id.btn_submit));
        // Idles so that any request the submit had posted would already have been logged before
        // the count is read.
        Screens.idle();
        assertEquals(0, server.requests("adda2/softwareHelp").size());
        assertTrue(dialog.isShowing());
        // A comment as short as "bad" is refused locally: the field shows this error, keeps its
        // text, and the dialog stays open.
        assertEquals("Please enter the issue in detail", String.valueOf(comment.getError()));
        assertEquals("bad", comment.getText().toString());
        assertEquals(0, PreferenceHelper.getAppPreferences().getInt("skip_count"));
        // Later closes the dialog and raises skip_count from 0 to 1.
        Screens.tapDrawn(dialog.findViewById(R.id.btn_later));
        assertFalse(dialog.isShowing());
        assertEquals(1, PreferenceHelper.getAppPreferences().getInt("skip_count"));
    }
}
