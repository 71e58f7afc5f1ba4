/*
 * Robolectric tests of the directory screen's tabs, each opened directly on a given tab after
 * sign-in, against the stub server. They cover neighbours filtered by block and a neighbour's
 * profile, the neighbour search screen and the paging of its queries, the emergency numbers, and
 * mailing a committee member. The search checks read the last index_load request to confirm what
 * each query sent. The mail check reads the helpdesk section's stored mails.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity;
import com.bralenia.adda.apartmentaddaactivity.SearchNeighbourActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.Data;
import stubserver.Request;

/** Neighbours by block, neighbour search, emergency numbers, the committee. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTest {

    /**
     * Signs in and opens the directory on the given tab.
     */
    private Activity openDirectory(DirectoryActivity.DirectoryTab tab) throws Exception {
        signIn("asha@example.com", "asha1234");
        return HelpDeskScreens.directory(tab);
    }

    /** The last directory query received, from one copy of the log (more may come in meanwhile). */
    private Request lastLoad() {
        List<Request> loads = server.requests("api/index_load");
        // The newest directory query is the last entry in the request list.
        return loads.get(loads.size() - 1);
    }

    /** The search screen's toolbar box: its menu item is tapped open, then the box is found. */
    private static SearchView searchBox(Activity search) {
        search.findViewById(R.id.action_search).performClick();
        Screens.idle();
        // The box is searched for in the whole window, because it appears only after its menu item
        // has been expanded.
        SearchView box = find(search.getWindow().getDecorView());
        if (box == null) {
            throw new AssertionError("no search box");
        }
        return box;
    }

    /**
     * Depth-first search that returns the first SearchView in child order, or null when the tree
     * has none.
     */
    private static SearchView find(android.view.View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void neighboursAreListedAndOneOpensTheirProfile() throws Exception {
        Activity directory = openDirectory(DirectoryActivity.DirectoryTab.NEIGHBOURS);
        // The list settles on the first block, A: Asha once, without B-202's Ravi.
        Screens.await(() -> Screens.texts(directory).contains("Asha Rao")
                && !Screens.texts(directory).contains("Ravi Kumar"));
        // Counting the occurrences confirms the resident is listed once and not repeated by a
        // second load.
        assertEquals(1, Collections.frequency(Screens.texts(directory), "Asha Rao"));
        // Picking block B once lists Ravi, whose row opens his profile.
        ((Spinner) directory.findViewById(R.id.spinner)).setSelection(1);
        // Changing the selection reloads the list for the chosen block.
        HelpDeskScreens.awaitText(directory, "Ravi Kumar");

        HelpDeskScreens.tapRow(directory, "Ravi Kumar");
        Intent profile = Screens.awaitStarted();
        assertEquals(OthersProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void searchingNeighboursShowsOnlyTheMatchesAndEachQueryStartsAtTheFirstPage() throws Exception {
        Activity directory = openDirectory(DirectoryActivity.DirectoryTab.NEIGHBOURS);
        HelpDeskScreens.awaitText(directory, "Asha Rao");
        // The toolbar's search item opens a separate neighbour search screen.
        shadowOf(directory).clickMenuItem(R.id.action_search);
        Intent searchIntent = Screens.awaitStarted();
        assertEquals(SearchNeighbourActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = Screens.start(searchIntent);
        SearchView box = searchBox(search);

        // Passing true submits the query, which sends the search request.
        box.setQuery("asha", true);
        HelpDeskScreens.awaitText(search, "Asha Rao");
        assertFalse(Screens.texts(search).contains("Ravi Kumar"));

        // Another resident's row offers the call to their phone.
        box.setQuery("kumar", true);
        // Waits until the newest request carries the new query, so the following check is not met
        // by an answer to the earlier "asha" search.
        Screens.await(() -> lastLoad().param("info").contains("\"kumar\""));
        HelpDeskScreens.awaitText(search, "Ravi Kumar");
        assertNotNull(HelpDeskScreens.shown(search, R.id.ivCallIcon));
        Request last = lastLoad();
        // The new query's request asks for offset 0, so each search starts from its first page.
        assertEquals(0, Data.integer(last.json("info"), "offset"));
    }

    @Test
    public void emergencyNumbersAreListed() throws Exception {
        Activity directory = openDirectory(DirectoryActivity.DirectoryTab.EMERGENCY_CONTACTS);
        HelpDeskScreens.awaitText(directory, "Security desk");
        // Each number is checked as its own shown text.
        assertTrue(Screens.texts(directory).contains("02071170001"));
        assertTrue(Screens.texts(directory).contains("Ambulance"));
    }

    @Test
    public void aCommitteeMemberIsMailed() throws Exception {
        Activity directory = openDirectory(DirectoryActivity.DirectoryTab.MANAGEMENT_COMMITTEE);
        HelpDeskScreens.awaitText(directory, "Asha Rao");
        // The message icon opens a mail dialog; idling lets the dialog show before its fields are
        // filled.
        directory.findViewById(R.id.ivMessageIcon).performClick();
        Screens.idle();
        Dialog mail = HelpDeskScreens.dialog();
        ((EditText) mail.findViewById(R.id.etSubject)).setText("Lift repair");
        ((EditText) mail.findViewById(R.id.etMessage)).setText("When will the lift be fixed?");
        HelpDeskScreens.clickInDialog("Send Mail");
        // The toast appears once the server has answered the mail request.
        Screens.await(() -> "Email sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = server.data().section("helpdesk").getAsJsonArray("mails").get(0).getAsJsonObject();
        assertEquals("Lift repair", Data.str(sent, "subject"));
        // The stored mail is addressed to owner 2001, the committee member whose row was used.
        assertEquals("2001", Data.str(sent, "to_owner_id"));
    }
}
