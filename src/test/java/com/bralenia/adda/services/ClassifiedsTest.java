package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedSucessActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.buzzar.addaservices.BuzzarFragment;
import com.bralenia.adda.buzzar.addaservices.MyAddaListingActivity;
import com.bralenia.adda.listadapters.BuzzarProductListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifiedsTest extends AppTest {

    /** Signs Asha in and opens the main screen's Discover tab on the bazaar. */
    private Activity openBuzzarTab() throws Exception {
        ServicesScreens.enableDiscover(server, "buzzar");
        signIn("asha@example.com", "asha1234");
        Activity main = ServicesScreens.openMain();
        ServicesScreens.openDiscoverTab(main);
        return main;
    }

    /** The Buzzar tab lists the bazaar listings; a neighbour's listing takes "I'm interested". */
    @Test
    public void aNeighboursListingTakesAnInterest() throws Exception {
        Activity main = openBuzzarTab();
        ServicesScreens.awaitText(main, "LISTING FROM Lakeview Residency");
        assertTrue(Screens.texts(main).contains("School textbooks, class 8"));
        assertFalse(Screens.texts(main).contains("2BHK for rent in B block"));
        // A pull down on the listings (on the page, under the first-run prompt) starts their refresh.
        SwipeRefreshLayout refresh = main.findViewById(R.id.srlBuzzar);
        View page = (View) refresh.getParent();
        int[] row = new int[2], at = new int[2];
        Screens.find(page, "School textbooks, class 8").getLocationInWindow(row);
        page.getLocationInWindow(at);
        for (int i = 0; i <= 10; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, row[0] - at[0], row[1] - at[1] + i * 40, 0));
        }
        assertTrue(refresh.isRefreshing());

        ServicesScreens.clickRow(main, "School textbooks, class 8");
        Intent open = Screens.nextStarted();
        assertEquals(ClassifiedItemDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Screens.start(open);
        ServicesScreens.awaitText(detail, "Full set of class 8 textbooks, barely used");
        Screens.await(() -> detail.findViewById(R.id.btn_interested).isShown());
        detail.findViewById(R.id.btn_interested).performClick();
        Screens.idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("Contact Dialog");
        dialog.getView().findViewById(R.id.action_btn).performClick();

        Intent next = Screens.awaitStarted();
        assertEquals(ClassifiedSucessActivity.class.getName(), next.getComponent().getClassName());
        JsonObject interest = server.data().list("classified_interests").get(0).getAsJsonObject();
        assertEquals(9003, interest.get("productId").getAsInt());
        assertEquals("2001", interest.get("owner_id").getAsString());
    }

    /** The filter: a city and a category narrow the bazaar listings to the matching ones. */
    @Test
    public void theFilterNarrowsTheListings() throws Exception {
        Activity main = openBuzzarTab();
        ServicesScreens.awaitText(main, "School textbooks, class 8");

        // The filter offers the cities once their answer is in (opened again until then).
        Screens.await(() -> main.findViewById(R.id.spinner).performClick()
                && ((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spSelectCity)).getCount() > 0);
        android.app.AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        Spinner city = popup.findViewById(R.id.spSelectCity);
        Spinner category = popup.findViewById(R.id.spSelectCategory);
        city.setSelection(0);
        assertEquals("Pune", city.getSelectedItem());
        for (int i = 0; i < category.getCount(); i++) {
            if ("Furniture".equals(category.getItemAtPosition(i))) {
                category.setSelection(i);
            }
        }
        popup.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ServicesScreens.awaitText(main, "Teak dining table");
        assertFalse(Screens.texts(main).contains("School textbooks, class 8"));
        JsonObject sent = server.requests("adda2/buzzar_filter").get(0).json("buzzar");
        assertEquals("Pune", sent.get("city").getAsString());
        assertEquals("Furniture", sent.get("filter").getAsString());
    }

    /**
     * "See all" on the Buzzar tab's first group opens all listings of my community, without the other communities' ones;
     * scrolling the tab to the end adds the next page, without listings shown already.
     */
    @Test
    public void seeAllListsMyCommunitysListings() throws Exception {
        JsonArray list = server.data().section("classifieds").getAsJsonArray("list");
        JsonObject bicycle = list.get(0).getAsJsonObject().deepCopy();
        bicycle.addProperty("cnotice_id", "9004");
        bicycle.addProperty("cnotice_brief", "Used bicycle, 21 gears");
        bicycle.addProperty("cnotice_object", "Vehicles");
        bicycle.addProperty("cnotice_apt_id", "102");
        bicycle.addProperty("apt_name", "Green Meadows");
        bicycle.addProperty("cnotice_owner_id", "2101");
        list.add(bicycle);
        // 30 more of other communities: the first page (25) ends among them.
        for (int id = 9005; id <= 9034; id++) {
            JsonObject other = bicycle.deepCopy();
            other.addProperty("cnotice_id", String.valueOf(id));
            other.addProperty("cnotice_brief", "Listing " + id);
            list.add(other);
        }
        // The tab asks for its first page twice (its load and its start's refresh); each answer replaces the list. As
        // when the load is answered first, the refresh waits (freeing the stand-in's lock) for the load's page.
        boolean[] loadShown = {false};
        holdFirstPages("pull", loadShown);
        Activity main = openBuzzarTab();
        RecyclerView rows = ((View) main.findViewById(R.id.srlBuzzar).getParent()).findViewById(R.id.list_rv);
        BuzzarProductListAdapter tab = (BuzzarProductListAdapter) rows.getAdapter();
        Screens.await(() -> tab.getItemCount() == 26);
        synchronized (server.data()) {
            loadShown[0] = true;
            server.data().notifyAll();
        }
        // Two groups (mine and the other communities'): the first one offers "See all".
        ServicesScreens.awaitText(main, "See all");
        Set<String> titles = new HashSet<>();
        int firstPage = tab.getItemCount() - 1;
        for (int i = 0; i < firstPage; i++) {
            titles.add(tab.getItem(i).getProductBrief());
        }
        rows.scrollToPosition(tab.getItemCount() - 1);
        rows.scrollBy(0, 5000);
        Screens.await(() -> tab.getItemCount() - 1 > firstPage);
        for (int i = firstPage; i < tab.getItemCount() - 1; i++) {
            assertTrue(titles.add(tab.getItem(i).getProductBrief()));
        }
        // All 33 bazaar listings shown, and the short last page ends the list.
        assertEquals(33, titles.size());
        rows.scrollToPosition(tab.getItemCount() - 1);
        ServicesScreens.awaitText(main, "No more data");
        rows.scrollBy(0, -100000);
        Screens.shown(main.getWindow().getDecorView(), R.id.tv_see_all).performClick();
        Intent open = Screens.nextStarted();
        assertEquals(MyAddaListingActivity.class.getName(), open.getComponent().getClassName());
        Activity all = Screens.start(open);
        ServicesScreens.awaitText(all, "School textbooks, class 8");
        BuzzarProductListAdapter shown = (BuzzarProductListAdapter)
                ((RecyclerView) all.findViewById(R.id.list_rv)).getAdapter();
        assertEquals(2, shown.getItemCount());
        assertEquals("Teak dining table", shown.getItem(1).getProductBrief());
        List<Request> sent = server.requests("adda2/buzzar_filter");
        assertEquals("Lakeview Residency", sent.get(sent.size() - 1).json("buzzar").get("city").getAsString());
    }

    /** The tab's first page answered after its start's refresh: each listing is shown once, not added again. */
    @Test
    public void theFirstPageIsShownOnceWhenTheRefreshAnswersFirst() throws Exception {
        // The load's request (type scroll) waits, freeing the stand-in's lock, until the refresh's page is shown.
        boolean[] refreshShown = {false};
        holdFirstPages("scroll", refreshShown);
        Activity main = openBuzzarTab();
        RecyclerView rows = ((View) main.findViewById(R.id.srlBuzzar).getParent()).findViewById(R.id.list_rv);
        BuzzarProductListAdapter tab = (BuzzarProductListAdapter) rows.getAdapter();
        Screens.await(() -> tab.getItemCount() == 3);
        // A neighbour lists a bicycle meanwhile, so the load's page is told apart when it arrives.
        JsonArray list = server.data().section("classifieds").getAsJsonArray("list");
        JsonObject bicycle = list.get(0).getAsJsonObject().deepCopy();
        bicycle.addProperty("cnotice_id", "9004");
        bicycle.addProperty("cnotice_brief", "Used bicycle, 21 gears");
        synchronized (server.data()) {
            list.add(bicycle);
            refreshShown[0] = true;
            server.data().notifyAll();
        }
        Screens.await(() -> {
            for (int i = 0; i < tab.getItemCount() - 1; i++) {
                if ("Used bicycle, 21 gears".equals(tab.getItem(i).getProductBrief())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(4, tab.getItemCount());
    }

    /** Searching the bazaar (the Buzzar tab's search menu) sends the term and lists only the matching listings. */
    @Test
    public void aSearchListsTheMatchingListings() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The intent BuzzarFragment's search menu item builds.
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("Search", "buzzar").putExtra(BuzzarFragment.IS_TAB_REAL_ESTATE, false));
        // Each of the list's two first-page answers (its load's and its start's refresh) replaces the list, a search's
        // result too: the search goes once the stand-in has answered both and what they bring has landed.
        Screens.await(() -> server.requests("adda2/buzzar").stream()
                .filter(r -> r.json("buzzar").get("productId").getAsLong() == 0).count() == 2);
        long landed = System.currentTimeMillis() + 500;
        Screens.await(() -> System.currentTimeMillis() > landed);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("teak", true);
        ServicesScreens.awaitText(search, "Teak dining table");
        assertFalse(Screens.texts(search).contains("School textbooks, class 8"));
        JsonObject sent = server.requests("adda2/buzzar_filter").get(0).json("buzzar");
        assertEquals("teak", sent.get("term").getAsString());
    }

    /** The tab's first-page requests of the given type wait, freeing the stand-in's lock, until released[0] is set. */
    private void holdFirstPages(String type, boolean[] released) {
        server.route("adda2/buzzar", req -> {
            while (type.equals(req.json("buzzar").get("type").getAsString()) && !released[0]) {
                try {
                    server.data().wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return null;
        });
    }
}
