/*
 * Robolectric tests of app support, run against the stub server's helpdesk section. They cover the
 * ticket list with its two tabs, a ticket's thread with replies, and the form for raising a new
 * ticket. openSupport appends two extra tickets to that section, opens the list screen and waits
 * until both tabs have loaded their first page and their empty next page, so each test starts from
 * a settled list. The tests then act on the screens and check the requests the server received and
 * the tickets and notes it stored, reading the stored ticket array by position.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.HelpTicketDescriptionActivity;
import com.bralenia.adda.apartmentaddaactivity.NewSoftwareHelpTicket;
import com.bralenia.adda.apartmentaddaactivity.SoftwareHelpActivity;
import com.bralenia.adda.pojo.GalleryImage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.stream.IntStream;

import stubserver.Data;

/** App support - my tickets, a ticket's thread and reply, raising one. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportTest extends AppTest {

    /**
     * The helpdesk section's support_tickets array, which the tests both add to and read from by
     * index.
     */
    private JsonArray supportTickets() {
        return server.data().section("helpdesk").getAsJsonArray("support_tickets");
    }

    /** Opens app support the way Settings' "adda_support" row does. */
    private Activity openSupport() throws Exception {
        // a closed ticket and an open one newer than AS401: the next page starts past both lists
        JsonObject closed = supportTickets().get(0).getAsJsonObject().deepCopy();
        // The first ticket is deep-copied so the added tickets carry all of its fields; only id,
        // status, issue and category are changed.
        closed.addProperty("id", "398");
        closed.addProperty("status", "Closed");
        closed.addProperty("issue", "Login fails");
        closed.addProperty("category", "Report Bug");
        // The second ticket is copied from the closed one, so it keeps the same category and
        // differs in id, status and issue.
        JsonObject newer = closed.deepCopy();
        newer.addProperty("id", "399");
        newer.addProperty("status", "New");
        newer.addProperty("issue", "Photos do not upload");
        // Both tickets are appended to the stub data before sign-in, so the list's first load
        // already includes them.
        supportTickets().add(closed);
        supportTickets().add(newer);
        signIn("asha@example.com", "asha1234");
        Activity support = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SoftwareHelpActivity.class));
        HelpDeskScreens.awaitText(support, "Notifications arrive late");
        // the first pages of both tabs, then their next pages, which add nothing; each tab's hidden empty text
        // reads "No Tickets" once its last answer is in
        ViewGroup tabs = support.findViewById(R.id.adda_viewpager);
        // At least four index_load requests are expected: the first page and the next page for
        // each of the two tabs. The empty text reads "No Tickets" in a tab only once that tab's
        // last answer is in, so all tabs must show it.
        Screens.await(() -> server.requests("api/index_load").size() >= 4 && IntStream.range(0, tabs.getChildCount())
                .allMatch(i -> "No Tickets".contentEquals(((TextView) tabs.getChildAt(i).findViewById(R.id.tvEmptyText)).getText())));
        // Exactly one row carries this text, which shows the next page did not add a second copy
        // of it.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(support), "Notifications arrive late"));
        return support;
    }

    @Test
    public void myTicketOpensItsThreadAndAReplyIsStored() throws Exception {
        Activity support = openSupport();
        HelpDeskScreens.tapRow(support, "App not working");
        // The intent is taken without a class filter, so the started class is asserted separately.
        Intent threadIntent = Screens.awaitStarted();
        assertEquals(HelpTicketDescriptionActivity.class.getName(), threadIntent.getComponent().getClassName());
        Activity thread = Screens.start(threadIntent);
        HelpDeskScreens.awaitText(thread, "AS401");
        assertTrue(Screens.texts(thread).contains("Status : New"));

        ((EditText) thread.findViewById(R.id.etComment)).setText("It happens every evening");
        thread.findViewById(R.id.btSubmitRatingComment).performClick();
        // The test waits for the reply request and then idles, so the stored note is in place
        // before the notes are read.
        Screens.await(() -> server.requests("api/softwareHelp").size() == 1);
        Screens.idle();
        JsonArray notes = supportTickets().get(0).getAsJsonObject().getAsJsonArray("notes");
        // The reply becomes the first ticket's second note, at index 1.
        assertEquals("It happens every evening", Data.str(notes.get(1).getAsJsonObject(), "comment"));
    }

    @Test
    public void twoRepliesSentInARowAreBothShownAsSent() throws Exception {
        Activity support = openSupport();
        HelpDeskScreens.tapRow(support, "App not working");
        Activity thread = Screens.start(Screens.awaitStarted());
        HelpDeskScreens.awaitText(thread, "AS401");

        // Both replies are sent back to back without waiting, so two sends are in flight at the
        // same time.
        for (String reply : new String[] {"It happens every evening", "Also after a restart"}) {
            ((EditText) thread.findViewById(R.id.etComment)).setText(reply);
            thread.findViewById(R.id.btSubmitRatingComment).performClick();
        }
        // neither reply is left with its sending spinner once both answers are in
        ListView list = thread.findViewById(R.id.ticketsList);
        Screens.await(() -> server.requests("api/softwareHelp").size() == 2
                && !sending(list, "It happens every evening") && !sending(list, "Also after a restart"));
    }

    /** Whether the thread's row with this text shows its sending spinner. */
    private static boolean sending(ListView list, String text) {
        // Only laid-out rows are in the view tree, so the list is scrolled to its last row, and to
        // the row before it if the text is not shown there.
        list.setSelection(list.getCount() - 1);
        Screens.idle();
        if (!Screens.texts(list).contains(text)) {
            list.setSelection(list.getCount() - 2);
            Screens.idle();
        }
        // Returns true when the text is not among the shown rows, or when any shown row still
        // displays the upload spinner.
        return !Screens.texts(list).contains(text) || Screens.shown(list, R.id.pbUpladNotes) != null;
    }

    @Test
    public void raisingASupportTicketStoresItsCategoryAndIssue() throws Exception {
        Activity support = openSupport();
        support.findViewById(R.id.fab_adda).performClick();
        Intent formIntent = Screens.awaitStarted();
        assertEquals(NewSoftwareHelpTicket.class.getName(), formIntent.getComponent().getClassName());
        Activity form = Screens.start(formIntent);

        ((Spinner) form.findViewById(R.id.spCategory)).setSelection(2);
        ((EditText) form.findViewById(R.id.etIssue)).setText("The poll screen shows no options");
        shadowOf(form).clickMenuItem(R.id.action_post_help_desk);
        Screens.await(() -> HelpDeskScreens.dialogTexts().contains("Ticket Lodged Successfully"));

        // The lodged ticket is read at index 3, after the tickets that openSupport appended.
        JsonObject stored = supportTickets().get(3).getAsJsonObject();
        assertEquals("Report Bug", Data.str(stored, "category"));
        assertEquals("The poll screen shows no options", Data.str(stored, "issue"));
    }

    @Test
    public void anEmptyIssueIsRefused() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NewSoftwareHelpTicket.class));
        ((EditText) form.findViewById(R.id.etIssue)).setText("   ");
        shadowOf(form).clickMenuItem(R.id.action_post_help_desk);
        Screens.idle();
        // The refusal appears as an error on the issue field, and no request reaches the server.
        assertEquals(form.getString(R.string.enter_description),
                ((EditText) form.findViewById(R.id.etIssue)).getError().toString());
        assertEquals(0, server.requests("api/softwareHelp").size());
    }

    @Test
    public void aRemovedAttachmentIsNotUploaded() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NewSoftwareHelpTicket.class));
        form.findViewById(R.id.ibAttachment).performClick();
        // The attachment button starts a gallery pick for a result; the test answers it with one
        // temporary image file under the "images" extra.
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<GalleryImage> picked = new ArrayList<>();
        picked.add(new GalleryImage(File.createTempFile("shot", ".jpg").getAbsolutePath()));
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("images", picked));
        Screens.await(() -> form.findViewById(R.id.removeImage) != null);
        // The remove button appears only after the picked image has been shown; clicking it drops
        // the attachment before the ticket is posted.
        form.findViewById(R.id.removeImage).performClick();
        Screens.idle();

        ((EditText) form.findViewById(R.id.etIssue)).setText("The poll screen shows no options");
        shadowOf(form).clickMenuItem(R.id.action_post_help_desk);
        // With the attachment removed, posting starts no service, yet the ticket is still lodged.
        assertNull(Screens.nextStartedService());
        Screens.await(() -> HelpDeskScreens.dialogTexts().contains("Ticket Lodged Successfully"));
    }
}
