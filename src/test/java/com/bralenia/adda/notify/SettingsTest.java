/*
 * Opens the settings menu as a signed-in user, enters each sub-screen by clicking its row, flips
 * switches, saves, and checks what the test server stored under its notify section for key 2001.
 * Rows are found by label, toggles by header text and switches by their own text, through
 * depth-first searches of the view tree; where content loads in the background, the search is
 * retried inside a wait. Saving goes through the screen's menu item, and each test waits for the
 * save request before reading the stored values.
 */
package com.bralenia.adda.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.CustomWidgets.SettingToggle;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.settings.SettingsActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings menu and the settings screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * The settings menu activity, rebuilt before each test; every row click starts from it.
     */
    private Activity settings;

    @Before
    public void signInAndOpenSettings() throws Exception {
        signIn("asha@example.com", "asha1234");
        // as the More menu's settings row does
        SettingsActivity.start(NotifyScreens.main());
        // start() only issues the intent, so the test takes the started intent and creates the
        // activity.
        settings = Screens.start(Screens.awaitStarted());
    }

    /** Clicks the settings row with this name and opens the screen it asks for. */
    private Activity openRow(String name) throws Exception {
        // Assumes the click starts one activity; it waits for that intent and builds the activity
        // from it.
        View row = rowOf(settings.findViewById(R.id.setting_list_ll), name);
        row.performClick();
        return Screens.start(Screens.awaitStarted());
    }

    /**
     * Looks only at the list's direct children, matching each child's item_tv label exactly;
     * children without that label are skipped, and no match fails the test with an AssertionError.
     */
    private static View rowOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.item_tv);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no settings row " + name);
    }

    /**
     * The one-element array lets the lambda keep what it finds, since a lambda can capture only
     * effectively final locals; the wait repeats the search until the screen has built the toggle.
     */
    private static SettingToggle toggle(Activity screen, String header) {
        SettingToggle[] found = new SettingToggle[1];
        Screens.await(() -> (found[0] = find(screen.getWindow().getDecorView(), header)) != null);
        return found[0];
    }

    /**
     * Depth-first; a SettingToggle whose header differs is still searched into, and the first
     * match in child order wins.
     */
    private static SettingToggle find(View view, String header) {
        if (view instanceof SettingToggle && header.contentEquals(((SettingToggle) view).getHeaderText())) {
            return (SettingToggle) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SettingToggle t = find(((ViewGroup) view).getChildAt(i), header);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void flip(SettingToggle toggle) {
        // The cast assumes the toggle contains a SwitchCompat; performClick goes through the same
        // listener a user's tap would.
        SwitchCompat s = (SwitchCompat) firstOf(toggle);
        s.performClick();
        Screens.idle();
    }

    /**
     * Returns the first SwitchCompat found depth-first, or null if there is none.
     */
    private static View firstOf(View view) {
        if (view instanceof SwitchCompat) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = firstOf(((ViewGroup) view).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private JsonObject saved(String key) {
        // Reads the entry stored under key 2001 within the given section; it throws if the section
        // or the entry is absent.
        return server.data().section("notify").getAsJsonObject(key).getAsJsonObject("2001");
    }

    @Test
    public void theMenuShowsTheRowsTheServerNames() {
        // containsAll allows extra rows and any order.
        assertTrue(Screens.texts(settings).containsAll(java.util.Arrays.asList(
                "Notification settings", "E-mail notifications", "Gate broadcast", "Gatekeeper alerts",
                "Resident ID card", "At home number", "Panic alert", "App support")));
    }

    @Test
    public void anAppNotificationTypeIsTurnedOffAndSaved() throws Exception {
        Activity screen = openRow("Notification settings");
        SettingToggle forum = toggle(screen, "Forum");
        // Forum starts on, so one flip turns it off.
        assertTrue(forum.isChecked());
        flip(forum);
        // Nothing is sent until the save menu item is clicked.
        shadowOf(screen).clickMenuItem(R.id.edit_save);
        Screens.await(() -> server.requests("adda2/setNotificationPreferences_ver2").size() == 1);

        assertFalse(saved("saved_notification_settings").get("forum").getAsBoolean());
        // Notice is still on, so only the flipped type changed.
        assertTrue(saved("saved_notification_settings").get("notice").getAsBoolean());
    }

    @Test
    public void anEmailNotificationTypeIsTurnedOnAndSaved() throws Exception {
        Activity screen = openRow("E-mail notifications");
        SettingToggle digest = toggle(screen, "Weekly digest");
        assertFalse(digest.isChecked());
        flip(digest);
        shadowOf(screen).clickMenuItem(R.id.edit_save);
        Screens.await(() -> server.requests("adda2/updateEmailNotificationSettings").size() == 1);

        assertTrue(saved("saved_email_settings").get("digest").getAsBoolean());
        // Also checks that the screen loaded its settings for owner 2001.
        assertEquals("2001", server.requests("adda2/getEmailSettings").get(0).json("info").get("owner_id").getAsString());
    }

    /** The switch (a compound button) whose own text is the given one. */
    private static CompoundButton switchNamed(View view, String text) {
        // Depth-first; the first compound button whose own text matches wins.
        if (view instanceof CompoundButton && text.contentEquals(((CompoundButton) view).getText())) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton b = switchNamed(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void gateBroadcastsOfACompanyAreTurnedOnAndSaved() throws Exception {
        Activity screen = openRow("Gate broadcast");
        // The company switches appear only after loading; the second argument describes the
        // screen's texts and the requests so far, to explain a timeout.
        NotifyScreens.await(() -> switchNamed(screen.getWindow().getDecorView(), "CleanPro") != null,
                () -> Screens.texts(screen) + ", asked " + server.requests());
        CompoundButton cleanPro = switchNamed(screen.getWindow().getDecorView(), "CleanPro");
        assertFalse(cleanPro.isChecked());
        assertTrue(switchNamed(screen.getWindow().getDecorView(), "QuickCart").isChecked());
        cleanPro.performClick();
        shadowOf(screen).clickMenuItem(R.id.menuSave);
        Screens.await(() -> server.requests("adda2/setGateBroadcastNotificationPreferences").size() == 1);

        // Both company ids end at 1: one switched on here and one that was already on.
        assertEquals(1, saved("saved_gate_broadcasts").get("302").getAsInt());
        assertEquals(1, saved("saved_gate_broadcasts").get("301").getAsInt());
    }

    @Test
    public void gatekeeperAlertsShowTheServersChoiceAndSaveTheCallOption() throws Exception {
        Activity screen = openRow("Gatekeeper alerts");
        TextView tone = screen.findViewById(R.id.tv_tone_name);
        // The tone name shows the loaded choices, so the switches read next hold loaded values.
        Screens.await(() -> "Door Bell".contentEquals(tone.getText()));
        CompoundButton app = screen.findViewById(R.id.vona_switch);
        CompoundButton call = screen.findViewById(R.id.ivr_switch);
        assertTrue(app.isChecked());
        assertFalse(call.isChecked());

        call.performClick();
        shadowOf(screen).clickMenuItem(R.id.edit_save);
        // The save is awaited as the second request on this path.
        Screens.await(() -> server.requests("adda2/appToAppPreferencesVer2").size() == 2);

        assertTrue(saved("saved_gatekeeper_alerts").get("ivr_status").getAsBoolean());
        assertTrue(saved("saved_gatekeeper_alerts").get("vona_status").getAsBoolean());
    }

    @Test
    public void turningAppAlertsOffAlsoTurnsTheCallOff() throws Exception {
        Activity screen = openRow("Gatekeeper alerts");
        TextView tone = screen.findViewById(R.id.tv_tone_name);
        Screens.await(() -> "Door Bell".contentEquals(tone.getText()));
        CompoundButton app = screen.findViewById(R.id.vona_switch);
        CompoundButton call = screen.findViewById(R.id.ivr_switch);
        call.performClick();

        // Turning app alerts off also clears the call switch, which is checked before saving.
        app.performClick();
        assertFalse(call.isChecked());
        shadowOf(screen).clickMenuItem(R.id.edit_save);
        Screens.await(() -> server.requests("adda2/appToAppPreferencesVer2").size() == 2);
        assertFalse(saved("saved_gatekeeper_alerts").get("ivr_status").getAsBoolean());
        assertFalse(saved("saved_gatekeeper_alerts").get("vona_status").getAsBoolean());
    }

    @Test
    public void aPendingCallChangeKeepsSaveOnWhenAppAlertsAreTurnedBack() throws Exception {
        // The edit is made while holding the data object's lock, so it does not interleave with
        // code that synchronizes on the same object.
        synchronized (server.data()) {
            server.data().section("notify").getAsJsonObject("gatekeeper_alerts").addProperty("ivr_status", true);
        }
        Activity screen = openRow("Gatekeeper alerts");
        CompoundButton call = screen.findViewById(R.id.ivr_switch);
        // Waits until the loaded call option shows as on.
        Screens.await(call::isChecked);
        CompoundButton app = screen.findViewById(R.id.vona_switch);
        // Call off, then app alerts off and back on: app alerts end where they began, but the call
        // change is still pending, so Save must stay enabled.
        call.performClick();
        app.performClick();
        app.performClick();
        Screens.idle();
        assertTrue(Screens.find(screen.getWindow().getDecorView(), "Save").isEnabled());
    }

    @Test
    public void visitorEntryNotificationsAreTurnedOffForTheFlat() throws Exception {
        Activity screen = openRow("Visitor entry notifications");
        TextView note = screen.findViewById(R.id.tv_notes);
        Screens.await(() -> "The gate asks you before letting a visitor in.".contentEquals(note.getText()));
        CompoundButton flatSwitch = screen.findViewById(R.id.switchAppToApp);
        assertTrue(flatSwitch.isChecked());

        flatSwitch.performClick();
        // This switch saves at once, with no menu save; the test waits for flat 5001's entry to
        // become 0.
        Screens.await(() -> server.data().section("notify").getAsJsonObject("visitor_entry_by_flat").has("5001")
                && server.data().section("notify").getAsJsonObject("visitor_entry_by_flat").get("5001").getAsInt() == 0);
        List<stubserver.Request> loads = server.requests("api/index_load");
        // The newest index load is the one made for flat 5001.
        assertEquals("5001", loads.get(loads.size() - 1).json("info").get("flat_id").getAsString());
    }

    @Test
    public void theResidentIdCardShowsTheResidentWithAQrCode() throws Exception {
        Activity card = openRow("Resident ID card");
        ImageView qr = card.findViewById(R.id.ivQR);
        // The QR image is set in the background, so its drawable is awaited before the texts are
        // read.
        Screens.await(() -> qr.getDrawable() != null);
        List<String> shown = Screens.texts(card);
        assertTrue(shown.toString(), shown.contains("Resident ID card"));
        // The name line may carry more text after the name, so only its start is matched.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Asha Rao")));
        assertTrue(shown.toString(), shown.contains("A-101"));
    }
}
