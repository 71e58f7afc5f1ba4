/*
 * Drives the main screen under Robolectric after an email login through the shared test base.
 * Tests wait on visible texts rather than fixed delays because loading is asynchronous. Each test
 * starts from openMain, which waits for the home dues card. It then acts through the bottom
 * navigation, through dialogs taken from ShadowDialog, or through click listeners reached by
 * walking up from a label. Results are checked in two ways: the class names of intents that
 * Screens reports as started, and the requests the test server recorded, such as the landing
 * call's md5_of_data parameter.
 */
package com.bralenia.adda.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.data.NavData;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Request;

/** The main screen: its tabs, the home sections, the shortcut sheet, the More menu and deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MainScreenTest extends AppTest {
    /**
     * The home tab counts as loaded once this exact text appears; both openMain variants wait on
     * it.
     */
    private static final String DUES_CARD = "₹ 2,500.00 due for A-101";

    /** Signs Asha in and opens the screen the login opens, with the home tab loaded. */
    private Activity openMain() throws Exception {
        // The login helper returns the intent the login screen would start next, so the main
        // screen opens as it does after a real sign-in.
        return openMain(emailLogin(openLogin(true), "asha@example.com", "asha1234"));
    }

    /**
     * Starts any intent meant for the main screen and blocks until the dues card shows, so a
     * signed-in test can reopen it with a plain intent.
     */
    private Activity openMain(Intent intent) throws Exception {
        Activity activity = Screens.start(intent);
        Screens.await(() -> Screens.texts(activity).contains(DUES_CARD));
        return activity;
    }

    /** Opens a bottom tab and waits until it shows these texts. */
    private void tab(Activity main, int id, String... shown) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Waits for all the given texts at once; with none given the list is empty and the wait
        // ends at once, which the More tab test relies on.
        Screens.await(() -> Screens.texts(main).containsAll(List.of(shown)));
    }

    /**
     * Reads the md5 sent by the latest landing request; on an empty request list get would throw,
     * so call this only after at least one landing request.
     */
    private String lastMd5() {
        List<Request> calls = server.requests("adda2/landing2021_ver1");
        return calls.get(calls.size() - 1).param("md5_of_data");
    }

    /**
     * Collects every TextView under the view depth first, in child order, appending to out and
     * returning it so callers can pass a new list inline; other leaf views are skipped.
     */
    private static List<TextView> textViews(android.view.View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                textViews(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the row (the nearest view with a click listener) that holds the text. */
    private static void clickText(android.view.View root, String text) {
        // Only an exact text match counts, and the first in tree order wins, so a duplicated label
        // clicks the earliest one.
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                android.view.View row = view;
                // Climbs until a view has a listener or the parent is no longer a View; if no view
                // on the way has one, the topmost view is clicked.
                while (!row.hasOnClickListeners() && row.getParent() instanceof android.view.View) {
                    row = (android.view.View) row.getParent();
                }
                row.performClick();
                // Lets the work posted by the click run before the caller checks what was started.
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' on the screen");
    }

    @Test
    public void homeShowsTheLandingSectionsFromItsCacheAndRefreshesOnPull() throws Exception {
        Activity main = openMain();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Lakeview Residency"));
        assertTrue(texts.toString(), texts.contains("Raise a helpdesk ticket"));
        // a community card: Ravi's topic, the newest of the community's posts
        assertTrue(texts.toString(), texts.contains("Water tank cleaning"));
        // The unread notification badge shows the count from the landing data.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_unread_notification_count)).getText().toString());

        // A second start asks with the md5 of what it holds; the server sends no sections, the cache shows them.
        Screens.await(() -> !PreferenceHelper.getInstance().getString("landing_api_md5").isEmpty());
        openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The reopened screen is checked by its landing request carrying a non-empty md5.
        Screens.await(() -> lastMd5().length() > 0);

        SwipeRefreshLayout refresh = main.findViewById(R.id.sr_updates);
        // Counts the earlier landing requests so the check below looks only at those sent after
        // the pull.
        int calls = server.requests("adda2/landing2021_ver1").size();
        // A swipe gesture is not simulated; the refresh listener is read from SwipeRefreshLayout's
        // private field and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // a pull asks for everything again, whatever the cache holds
        Screens.await(() -> server.requests("adda2/landing2021_ver1").stream().skip(calls)
                .anyMatch(r -> r.param("md5_of_data").isEmpty()));
    }

    @Test
    public void bottomTabsOpenMyUnitDiscoverAndMore() throws Exception {
        Activity main = openMain();
        tab(main, R.id.navigation_my_unit, "2 Members", "Dues", "Advance", "Deposits", "History");
        // Drains the queue of started intents so the next nextStarted returns the documents screen
        // and not something the tabs opened earlier.
        while (Screens.nextStarted() != null) {
            // drop what the tabs opened so far
        }
        clickText(main.getWindow().getDecorView(), "1 Documents");
        Intent documents = Screens.nextStarted();
        assertEquals("com.bralenia.adda.documents.view.FlatSpecificDocumentsActivity",
                documents.getComponent().getClassName());

        tab(main, R.id.navigation_discover, "Services", "XO");
        tab(main, R.id.navigation_more, "Asha Rao", "My Gatekeeper", "Documents");
    }

    @Test
    public void aNavigationExtraOpensItsDestination() throws Exception {
        openMain();
        Bundle args = new Bundle();
        args.putString("selected_tab", "booking_history");
        Activity main = Screens.start(MainActivity.startIntent(RuntimeEnvironment.getApplication(),
                new NavData(R.id.navigation_facilities, args)));
        // The navigation extra is acted on after the screen starts, so this waits for the next
        // started intent.
        Intent facilities = Screens.awaitStarted();
        assertEquals("com.bralenia.adda.facilityBooking.FacilitiesActivity", facilities.getComponent().getClassName());
        // The args bundle's entries reach the destination as intent extras.
        assertEquals("booking_history", facilities.getStringExtra("selected_tab"));
    }

    @Test
    public void theMoreMenuOpensSettingsAndLogsOut() throws Exception {
        Activity main = openMain();
        // No texts are given, so this only selects the tab without waiting.
        tab(main, R.id.navigation_more);
        Screens.click(main, main.getString(R.string.settings));
        assertEquals("com.bralenia.adda.settings.SettingsActivity", Screens.nextStarted().getComponent().getClassName());

        clickText(main.getWindow().getDecorView(), main.getString(R.string.logout));
        // Confirms the logout dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Intent login = Screens.awaitStarted();
        assertEquals("com.bralenia.adda.login.LoginActivity", login.getComponent().getClassName());
        // Exactly one logout call must reach the server.
        assertEquals(1, server.requests("api/logOut").size());
    }

    @Test
    public void aDigestLinkOpensTheNoticeItNames() throws Exception {
        openMain();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://portal.example/home/redirect_digest.php?module=open_notice&ref_id=42"));
        // With the package set, queryIntentActivities resolves only this app's handler for the
        // link, and the first match is then started by class name.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String target = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name;
        link.setClassName(RuntimeEnvironment.getApplication(), target);
        Activity deepLink = Screens.start(link);
        // The link handler finishes itself once it has passed the link on.
        assertTrue(deepLink.isFinishing());
        List<String> opened = new ArrayList<>();
        // Drains every started intent, tagging those that carry notice_id with its value, so the
        // check finds the notice screen whatever else was started.
        for (Intent next; (next = Screens.nextStarted()) != null; ) {
            opened.add(next.getComponent().getClassName() + (next.hasExtra("notice_id") ? " " + next.getLongExtra("notice_id", 0) : ""));
        }
        assertTrue(opened.toString(), opened.contains("com.bralenia.adda.ui.community.ShowNoticeActivity 42"));
    }

    @Test
    public void theShortcutSheetOpensItsScreensAndExplainsALockedOne() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.iv_add_shortcuts).performClick();
        Screens.idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> names = new ArrayList<>();
        // Gathers the text of every label in the sheet's window, which the assertion prints on
        // failure.
        for (TextView view : textViews(sheet.getWindow().getDecorView(), new ArrayList<>())) {
            names.add(view.getText().toString());
        }
        assertTrue(names.toString(), names.containsAll(List.of("Post", "Chat", "Add Visitor", "Book Facility")));

        // The same sheet view is used for the later clicks, each of which is checked through the
        // next started intent.
        clickText(sheet.getWindow().getDecorView(), "Chat");
        assertEquals("com.bralenia.adda.direct_messages.DirectMessagesActivity",
                Screens.nextStarted().getComponent().getClassName());

        clickText(sheet.getWindow().getDecorView(), "Add Visitor");
        Intent addVisitor = Screens.nextStarted();
        assertEquals("com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity",
                addVisitor.getComponent().getClassName());

        clickText(sheet.getWindow().getDecorView(), "Book Facility");
        // The locked shortcut's intent is started to read the explanation it shows.
        Activity locked = Screens.start(Screens.nextStarted());
        assertTrue(Screens.texts(locked).contains(main.getString(R.string.home_facilities_locked_msg)));
    }

    @Test
    public void theAddaNameSwitchesToAnotherOfTheResidentsCommunities() throws Exception {
        Activity main = openMain();
        // Tapping the community name opens a picker dialog listing the resident's other
        // communities.
        main.findViewById(R.id.tv_adda_name).performClick();
        Screens.idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Palm Grove");
        Screens.await(() -> Screens.texts(main).contains("Palm Grove"));
        // The first switch request names the chosen apartment by its apt_id.
        assertEquals("102", server.requests("adda2/switchAdda").get(0).param("apt_id"));
        // the home answers for Palm Grove: Asha's flat there and its dues
        Screens.await(() -> Screens.texts(main).contains("₹ 800.00 due for P-11"));
        // with none of Lakeview's community posts
        assertFalse(Screens.texts(main).contains("Water tank cleaning"));
        // and the switch signs in with that flat
        assertEquals("P-11", UserDataHelper.getCurrentFlatName());
        // and P-11's My Unit page owes the same
        main.findViewById(R.id.navigation_my_unit).performClick();
        // Waits until the My Unit tab shows this exact amount text.
        Screens.await(() -> Screens.texts(main).contains("₹ 800"));
    }
}
