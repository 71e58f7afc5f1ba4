/*
 * Exercises ClassifiedMyListingActivity against the "classifieds" data held by the test server.
 * Each test signs in, sets the "is_real_estate" preference to false and starts the screen
 * directly. The tests cover marking a listing expired, reopening it for editing, deleting it,
 * using a menu whose row has been removed, and two overlapping deletes. listing reads the server's
 * record so a test can await server-side changes, and pick drives a row's popup menu through
 * ShadowPopupMenu.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MyListingsTest extends AppTest {

    /**
     * Scans the server's list linearly and returns the live object, so repeated await polls see
     * later changes. Returns null when no cnotice_id matches.
     */
    private JsonObject listing(String id) {
        for (com.google.gson.JsonElement e : server.data().section("classifieds").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("cnotice_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens the row's "more" menu and picks the item with that title. */
    private static void pick(RecyclerView list, int row, String title) {
        // Clicking the row's more icon shows its popup, which getLatestPopupMenu then returns.
        list.getChildAt(row).findViewById(R.id.imgMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem chosen = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            // contentEquals compares against the CharSequence title. If titles repeat, the last
            // match wins.
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                chosen = menu.getMenu().getItem(i);
            }
        }
        assertTrue("no menu item " + title, chosen != null);
        // Calls the listener the row registered, just as tapping the item would, then idles so the
        // work it posts runs.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(chosen);
        Screens.idle();
    }

    /** My bazaar listings: mark one expired, edit it, delete it. */
    @Test
    public void myListingIsExpiredEditedAndDeleted() throws Exception {
        signIn("asha@example.com", "asha1234");
        // As the Buzzar tab's "view my listing" opens it (bazaar, not real estate).
        com.bralenia.adda.helpers.PreferenceHelper.getInstance().saveBoolean("is_real_estate", false);
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassifiedMyListingActivity.class));
        ServicesScreens.awaitText(mine, "Teak dining table");
        // These two listings exist in the server data but must not be listed on this screen.
        assertFalse(Screens.texts(mine).contains("2BHK for rent in B block"));
        assertFalse(Screens.texts(mine).contains("School textbooks, class 8"));
        RecyclerView list = mine.findViewById(R.id.rvMyList);

        pick(list, 0, "Expired");
        // Choosing Expired must set cnotice_is_sold to "1" on listing 9001 before the row shows
        // "Expired".
        Screens.await(() -> "1".equals(listing("9001").get("cnotice_is_sold").getAsString()));
        ServicesScreens.awaitText(mine, "Expired");

        pick(list, 0, "Activate");
        Intent edit = Screens.nextStarted();
        assertEquals(PostClassifiedMainActivity.class.getName(), edit.getComponent().getClassName());

        pick(list, 0, "Delete");
        // The delete is confirmed on the server first, and only then is the row expected to leave
        // the screen.
        Screens.await(() -> listing("9001").has("deleted"));
        Screens.await(() -> !Screens.texts(mine).contains("Teak dining table"));
    }

    /** A menu left open on a row that a delete then removes: picking from it does nothing. */
    @Test
    public void menuLeftOpenOnARemovedRowIsIgnored() throws Exception {
        signIn("asha@example.com", "asha1234");
        com.bralenia.adda.helpers.PreferenceHelper.getInstance().saveBoolean("is_real_estate", false);
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassifiedMyListingActivity.class));
        ServicesScreens.awaitText(mine, "Teak dining table");
        RecyclerView list = mine.findViewById(R.id.rvMyList);

        list.getChildAt(0).findViewById(R.id.imgMore).performClick();
        // Keeps a menu opened before the delete; pick then opens a second menu on the same row and
        // deletes through that one.
        PopupMenu stale = ShadowPopupMenu.getLatestPopupMenu();
        pick(list, 0, "Delete");
        Screens.await(() -> list.getAdapter().getItemCount() == 0);
        Screens.idle();

        // Picking Edit from the stale menu after the list is empty must start no activity.
        shadowOf(stale).getOnMenuItemClickListener().onMenuItemClick(stale.getMenu().findItem(R.id.edit));
        Screens.idle();
        assertNull(Screens.nextStarted());
    }

    /** Two listings deleted one after the other, the second before the first's answer: both go, no other. */
    @Test
    public void twoListingsDeletedInQuickSuccessionBothGo() throws Exception {
        JsonArray all = server.data().section("classifieds").getAsJsonArray("list");
        // Adds two deep copies of listing 9001 under new ids and titles, so the screen lists three
        // rows in order: table, lamp, chair.
        for (String[] more : new String[][] {{"9004", "Brass floor lamp"}, {"9005", "Study chair"}}) {
            JsonObject copy = listing("9001").deepCopy();
            copy.addProperty("cnotice_id", more[0]);
            copy.addProperty("cnotice_brief", more[1]);
            all.add(copy);
        }
        // The first delete waits (freeing the stand-in's lock) until the second is asked; the second until released.
        boolean[] secondAsked = {false};
        boolean[] released = {false};
        // wait and notifyAll on server.data() require its monitor, so this handler must run while
        // that lock is held. wait frees the lock for the other request.
        server.route("adda2/classifieds", req -> {
            // first is true only for the table's request; any other request sets secondAsked and
            // wakes the waiting handler.
            boolean first = "9001".equals(req.json("info").get("classified_id").getAsString());
            secondAsked[0] |= !first;
            server.data().notifyAll();
            // The table's request blocks until the lamp's request has arrived, and the lamp's
            // request blocks until released is set.
            while (first ? !secondAsked[0] : !released[0]) {
                try {
                    server.data().wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        });
        signIn("asha@example.com", "asha1234");
        com.bralenia.adda.helpers.PreferenceHelper.getInstance().saveBoolean("is_real_estate", false);
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClassifiedMyListingActivity.class));
        RecyclerView list = mine.findViewById(R.id.rvMyList);
        Screens.await(() -> list.getAdapter().getItemCount() == 3 && Screens.texts(mine).contains("Brass floor lamp"));

        // Row 0 is the table and row 1 is the lamp; the second pick happens while the first delete
        // is still unanswered.
        pick(list, 0, "Delete");
        pick(list, 1, "Delete");
        // The table's answer has landed; then the lamp's.
        Screens.await(() -> list.getAdapter().getItemCount() == 2);
        // released is set and waiters are woken under the same lock the handler waits on.
        synchronized (server.data()) {
            released[0] = true;
            server.data().notifyAll();
        }
        Screens.await(() -> listing("9004").has("deleted") && list.getAdapter().getItemCount() == 1);
        Screens.idle(100);
        assertFalse(Screens.texts(mine).contains("Brass floor lamp"));
        assertTrue(Screens.texts(mine).contains("Study chair"));
    }
}
