/*
 * Robolectric tests of the help desk against the stub server, on a tall screen configuration.
 * openHelpDesk signs in and reaches HelpDeskActivity through the home card, waiting for an open
 * ticket to load. ticket(id) reads a ticket back from the stub server's helpdesk section, so each
 * test can check what a request stored. The tests cover rating a closed ticket from the list and
 * from its thread, posts sent with the server stopped, and raising a ticket through
 * NewHelpDeskTicket. They also cover replying to and closing a ticket, the new form's validation,
 * and the older CreateHelpDeskTicket form hosted by ShowFragmentActivity.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.CreateHelpDeskSuccessActivity;
import com.bralenia.adda.apartmentaddaactivity.HelpDeskActivity;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.apartmentaddafragments.CreateHelpDeskTicket;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;

/** The help desk: the ticket lists with rating, raising a ticket, a ticket's thread. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that the home lays out its "Get help" card below the community cards.
@Config(qualifiers = "w411dp-h1600dp")
public class HelpDeskTest extends AppTest {

    /** Signs Asha in and opens the help desk the way Home's "Get help" card does. */
    private Activity openHelpDesk() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home card may appear after start, so find is polled first; tapRow throws at once
        // when no row matches.
        Screens.await(() -> HelpDeskScreens.find(main.getWindow().getDecorView(), "Raise a helpdesk ticket") != null);
        HelpDeskScreens.tapRow(main, "Raise a helpdesk ticket");
        Intent next = Screens.awaitStarted();
        // tapRow only records the started intent; the component check confirms the card leads to
        // HelpDeskActivity.
        assertEquals(HelpDeskActivity.class.getName(), next.getComponent().getClassName());
        Activity desk = Screens.start(next);
        // Waiting for this ticket means the first page's list has loaded before any test uses it.
        HelpDeskScreens.awaitText(desk, "Kitchen tap is leaking");
        return desk;
    }

    private JsonObject ticket(String id) {
        // Returns null when no stored ticket has the id.
        return Data.objects(server.data().section("helpdesk").getAsJsonArray("tickets")).stream()
                .filter(t -> id.equals(Data.str(t, "id"))).findFirst().orElse(null);
    }

    /** Taps the closed ticket's rating card and presses OK with no stars: nothing is sent, no Loading dialog stays up. */
    private void rateWithNoStars(Activity screen) {
        // Only shown views are searched, so on the list this is the rating card on the visible
        // page.
        HelpDeskScreens.shown(screen, R.id.CardRating).performClick();
        Screens.idle();
        ((AlertDialog) HelpDeskScreens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The dialog shown last is the rating dialog, or any loading dialog opened after it, and
        // it must be gone.
        assertFalse(HelpDeskScreens.dialog().isShowing());
        // This helper runs twice in one test before any rating is sent, so the count must still be
        // zero at the second call.
        assertEquals(0, server.requests("api/postHelpDeskTicket").size());
    }

    @Test
    public void openTicketsAreListedAndAClosedOneIsRated() throws Exception {
        Activity desk = openHelpDesk();
        // This ticket must not appear on the first page of the pager.
        assertFalse(Screens.texts(desk).contains("Corridor lights in block B are off"));

        ((ViewPager) desk.findViewById(R.id.adda_viewpager)).setCurrentItem(1);
        Screens.await(() -> HelpDeskScreens.find(desk.getWindow().getDecorView(), "Staircase not cleaned") != null);
        rateWithNoStars(desk);
        // Opens the same ticket's thread to check rating with no stars there as well.
        HelpDeskScreens.tapRow(desk, "Staircase not cleaned");
        Activity thread = Screens.start(Screens.awaitStarted());
        HelpDeskScreens.awaitText(thread, "Ticket No.: HD303");
        rateWithNoStars(thread);

        // The real rating is sent from the list's card.
        HelpDeskScreens.shown(desk, R.id.CardRating).performClick();
        Screens.idle();
        AlertDialog rate = (AlertDialog) HelpDeskScreens.dialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.etfeedback)).setText("Clean now");
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post is asynchronous, so the test waits until the latest dialog shows the success
        // text before reading the stub data.
        Screens.await(() -> HelpDeskScreens.dialogTexts().contains("Rating Submitted Successfully"));

        assertEquals("4", Data.str(ticket("303"), "rating"));
        assertEquals("Clean now", Data.str(ticket("303"), "feedback"));
    }

    /** Rating a closed ticket from its thread while offline: the Loading dialog goes away again. */
    @Test
    public void aRatingSentOfflineLeavesNoLoadingDialog() throws Exception {
        Activity desk = openHelpDesk();
        ((ViewPager) desk.findViewById(R.id.adda_viewpager)).setCurrentItem(1);
        Screens.await(() -> HelpDeskScreens.find(desk.getWindow().getDecorView(), "Staircase not cleaned") != null);
        HelpDeskScreens.tapRow(desk, "Staircase not cleaned");
        Activity thread = Screens.start(Screens.awaitStarted());
        HelpDeskScreens.awaitText(thread, "Ticket No.: HD303");

        HelpDeskScreens.shown(thread, R.id.CardRating).performClick();
        Screens.idle();
        AlertDialog rate = (AlertDialog) HelpDeskScreens.dialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        // Stopping the server only after the dialog is open makes just the rating post fail, not
        // the earlier loads.
        server.stop();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Captured right after the submit, because a later dialog would replace the latest one
        // before the await.
        android.app.Dialog loading = HelpDeskScreens.dialog();
        assertTrue(loading instanceof android.app.ProgressDialog);
        Screens.await(() -> !loading.isShowing());
    }

    @Test
    public void raisingATicketStoresItAndShowsTheSuccessScreen() throws Exception {
        Activity desk = openHelpDesk();
        // fab_adda opens the new ticket form.
        desk.findViewById(R.id.fab_adda).performClick();
        Intent formIntent = Screens.awaitStarted();
        assertEquals(NewHelpDeskTicket.class.getName(), formIntent.getComponent().getClassName());
        Activity form = Screens.start(formIntent);
        // pickPopup taps again until the background-loaded entries appear; the sub-category popup
        // is opened only after a category is picked.
        HelpDeskScreens.pickPopup(form.findViewById(R.id.et_category), "Plumbing");
        HelpDeskScreens.pickPopup(form.findViewById(R.id.et_sub_category), "Blocked drain");
        Screens.clickRow(form.getWindow().getDecorView(), "Community");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_urgent)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_issue)).setText("Drain in the lobby is blocked");
        // With category, sub-category, the Community choice, urgency and issue all set, Post
        // should pass validation.
        Screens.click(form, "Post");

        Intent success = Screens.awaitStarted();
        assertEquals(CreateHelpDeskSuccessActivity.class.getName(), success.getComponent().getClassName());
        HelpDeskScreens.awaitText(Screens.start(success), form.getString(R.string.help_desk_ticket_raised));
        // Ticket 304 is where the stub server stored the posted ticket; its fields repeat the
        // form's choices.
        JsonObject stored = ticket("304");
        assertEquals("Drain in the lobby is blocked", Data.str(stored, "issue"));
        assertEquals("Blocked drain", Data.str(stored, "sub_category"));
        assertEquals(1, Data.integer(stored, "type"));
        assertTrue(Data.bool(stored, "urgent"));
        // The form finishes itself after a successful post.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aReplyInTheThreadIsStoredAndTheTicketCanBeClosed() throws Exception {
        Activity desk = openHelpDesk();
        HelpDeskScreens.tapRow(desk, "Kitchen tap is leaking");
        Intent threadIntent = Screens.awaitStarted();
        assertEquals(TicketDescriptionActivity.class.getName(), threadIntent.getComponent().getClassName());
        Activity thread = Screens.start(threadIntent);
        HelpDeskScreens.awaitText(thread, "Ticket No.: HD301");

        ((EditText) thread.findViewById(R.id.etComment)).setText("Still dripping");
        // The reply goes out as a postHelpDeskTicket request; the test idles after the first
        // request so its handling ends before the notes are read.
        thread.findViewById(R.id.btSubmitRatingComment).performClick();
        Screens.await(() -> server.requests("api/postHelpDeskTicket").size() == 1);
        Screens.idle();
        // The reply is expected at index 1, after the note at index 0.
        JsonObject note = ticket("301").getAsJsonArray("notes").get(1).getAsJsonObject();
        assertEquals("Still dripping", Data.str(note, "note"));

        // Fires the thread's options menu item with id 100, which opens a dialog with a Close
        // button.
        shadowOf(thread).clickMenuItem(100);
        Screens.idle();
        HelpDeskScreens.clickInDialog("Close");
        // The second request is the close, and the stub server then holds the status Closed.
        Screens.await(() -> server.requests("api/postHelpDeskTicket").size() == 2);
        Screens.idle();
        assertEquals("Closed", Data.str(ticket("301"), "status"));
    }

    @Test
    public void theFormRefusesATicketWithoutACategoryOrAnIssue() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NewHelpDeskTicket.class));
        // Posting with nothing filled shows the category message on the screen itself.
        form.findViewById(R.id.btn_post).performClick();
        Screens.idle();
        assertTrue(Screens.texts(form).contains("Please select helpdesk category"));

        HelpDeskScreens.pickPopup(form.findViewById(R.id.et_category), "Housekeeping");
        // After a category is picked, the form fills the sub-category field on its own; the test
        // waits for that before posting.
        Screens.await(() -> ((EditText) form.findViewById(R.id.et_sub_category)).length() > 0);
        form.findViewById(R.id.fl_male).performClick();
        form.findViewById(R.id.btn_post).performClick();
        Screens.idle();
        // With a category set but no issue, the error sits on the issue field.
        assertEquals(form.getString(R.string.please_enter_comment),
                ((EditText) form.findViewById(R.id.et_issue)).getError().toString());
        assertEquals(0, server.requests("adda2/postHelpDeskTicket").size());
    }

    @Test
    public void postingATicketOfflineClosesTheLoadingDialog() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NewHelpDeskTicket.class));
        HelpDeskScreens.pickPopup(form.findViewById(R.id.et_category), "Plumbing");
        HelpDeskScreens.pickPopup(form.findViewById(R.id.et_sub_category), "Blocked drain");
        Screens.clickRow(form.getWindow().getDecorView(), "Community");
        ((EditText) form.findViewById(R.id.et_issue)).setText("Drain in the lobby is blocked");

        server.stop(); // the app is offline
        // Counting shown dialogs beforehand makes the await pass only on a dialog opened by this
        // post.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Screens.click(form, "Post");
        // the "Creating your Ticket" loading dialog goes once the post has failed
        Screens.await(() -> ShadowDialog.getShownDialogs().size() > dialogs
                && !ShadowDialog.getLatestDialog().isShowing());
        // The form stays open after the failed post.
        assertFalse(form.isFinishing());
    }

    /**
     * The older ticket form, which the app's generic host shows by its class name (no button opens it now): a
     * ticket the server refuses (its category was withdrawn meanwhile) shows the server's message and the form
     * stays open.
     */
    @Test
    public void aTicketTheServerRefusesOnTheOlderFormKeepsTheFormOpen() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity.intent(
                RuntimeEnvironment.getApplication(), CreateHelpDeskTicket.class.getName()));
        Spinner category = form.findViewById(R.id.spCategory);
        // The spinner fills in the background, so the test waits for its entries before selecting.
        Screens.await(() -> category.getCount() == 4);
        category.setSelection(1); // Plumbing
        Spinner subCategory = form.findViewById(R.id.spSubCategory);
        // The sub-category spinner fills only after a category is selected.
        Screens.await(() -> subCategory.getCount() == 3);
        subCategory.setSelection(2); // Blocked drain
        Screens.idle();
        ((EditText) form.findViewById(R.id.etIssue)).setText("Drain in the lobby is blocked");
        // Holds the stub data's lock while the first category is removed.
        synchronized (server.data()) {
            server.data().section("helpdesk").getAsJsonArray("categories").remove(0);
        }
        // The refusal's message is the same text that the new form shows for a missing category.
        shadowOf(form).clickMenuItem(R.id.action_post_help_desk);
        Screens.await(() -> Screens.texts(form).contains("Please select helpdesk category"));
        // Exactly one request shows that the ticket was sent, so the message came from the server
        // and not from a check on the form.
        assertEquals(1, server.requests("api/postHelpDeskTicket").size());
        assertFalse(form.isFinishing());
    }
}
