/*
 * Robolectric tests of a flat's at-home number and the panic-alert contacts, reached through rows
 * of the Settings screen. open starts the main screen, waits for its home data, drops the screens
 * started so far, opens Settings and then the screen behind the named row; tests sign in before
 * calling it. Assertions read flat 5001 and the myunit panic_configs straight from server.data(),
 * so they see what the app saved. AtHomeFlatDetails.atHomeEditAllowed is checked before and after
 * each at-home change.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.clickInDialog;
import static com.bralenia.adda.myunit.MyUnitScreens.clickMenu;
import static com.bralenia.adda.myunit.MyUnitScreens.drainStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.settings.SettingsActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The at-home number of the flat, and the panic-alert setup. */
@RunWith(RobolectricTestRunner.class)
public class AtHomeAndPanicTest extends AppTest {

    /** The screen its Settings row opens, the settings started from the main screen with its home loaded. */
    private Activity open(String row) throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The due line for A-101 shows that the main screen has loaded its home data before
        // Settings is opened.
        awaitShown(main, "due for A-101");
        // Without this, the awaitStarted below could return an intent the main screen started
        // instead of Settings.
        drainStarted();
        SettingsActivity.start(main);
        Activity settings = Screens.start(Screens.awaitStarted());
        Screens.clickRow(settings.getWindow().getDecorView(), row);
        // Returns the screen that the row's click started.
        return Screens.start(Screens.awaitStarted());
    }

    private JsonObject flat5001() {
        // Called inside each polled condition, so every poll reads the current stub data and sees
        // later saves.
        return server.data().flat("5001");
    }

    @Test
    public void addTheAtHomeNumber() throws Exception {
        signIn("asha@example.com", "asha1234");
        // With no at-home number seeded, adding is allowed; once the number is saved, the last
        // wait expects this to turn false.
        assertTrue(AtHomeFlatDetails.atHomeEditAllowed());
        Activity screen = open("At home number");
        ((EditText) screen.findViewById(R.id.numberField)).setText("9876512345");
        clickMenu(screen, R.id.menuAdd);

        // Polls the server's copy of flat 5001 until the typed number is stored.
        Screens.await(() -> "9876512345".equals(flat5001().get("athome_number").getAsString()));
        Screens.await(() -> !AtHomeFlatDetails.atHomeEditAllowed());
    }

    @Test
    public void deleteTheAtHomeNumberAfterConfirming() throws Exception {
        // The number is seeded before sign-in, so the signed-in data already holds it and editing
        // starts out disallowed.
        flat5001().addProperty("athome_number", "9876512345");
        signIn("asha@example.com", "asha1234");
        assertFalse(AtHomeFlatDetails.atHomeEditAllowed());
        Activity screen = open("At home number");
        awaitShown(screen, "9876512345");
        screen.findViewById(R.id.iv_action_delete).performClick();
        // The neutral button of the confirmation dialog carries out the delete.
        clickInDialog(R.id.dialog_neutral_button);

        // The deletion is expected as an empty string under athome_number, not as a removed key.
        Screens.await(() -> flat5001().get("athome_number").getAsString().isEmpty());
        Screens.await(screen::isFinishing);
        // the deletion is stored, so the check that reads the stored numbers sees it
        assertTrue(AtHomeFlatDetails.atHomeEditAllowed());
    }

    /** Taps the empty slot's add icon and picks one contact from the phone. */
    private void pickContact(Activity screen, int addIcon, String number, String name) throws Exception {
        // The add icon starts the contact picker, whose intent is read next.
        screen.findViewById(addIcon).performClick();
        Intent pick = Screens.awaitStarted();
        ArrayList<PhoneContact> picked = new ArrayList<>();
        picked.add(new PhoneContact(number, name));
        // Answers the picker with RESULT_OK and a "data" list holding one PhoneContact, as if one
        // contact had been picked.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        Screens.idle();
        // Waits until the picked name appears on the screen.
        awaitShown(screen, name);
    }

    @Test
    public void panicSetupShowsTheSavedContactsAndSavesANewPhoneContact() throws Exception {
        // Seeds a config under "2001" with two owners of B-202 in slots 1 and 2 and two phone
        // contacts in slots 1 and 2, with islocation and issms set to "1".
        JsonObject configs = new JsonObject();
        configs.add("2001", JsonParser.parseString("{\"flat_id1\": \"5002\", \"flat_name1\": \"B-202\","
                + " \"owner_id1\": \"2002\", \"owner_name1\": \"Ravi Kumar\", \"owner_status1\": \"Owner\","
                + " \"flat_id2\": \"5002\", \"flat_name2\": \"B-202\", \"owner_id2\": \"2003\","
                + " \"owner_name2\": \"Meera Iyer\", \"owner_status2\": \"Tenant\","
                + " \"mobile_no1\": \"9876500031\", \"mobile_name1\": \"Brother\","
                + " \"mobile_no2\": \"9876500032\", \"mobile_name2\": \"Sister\","
                + " \"islocation\": \"1\", \"issms\": \"1\"}"));
        // Added before sign-in, so the screen loads it when it opens.
        server.data().section("myunit").add("panic_configs", configs);
        signIn("asha@example.com", "asha1234");
        Activity screen = open("Panic alert");
        awaitShown(screen, "Ravi Kumar");
        awaitShown(screen, "Meera Iyer");
        awaitShown(screen, "Sister");
        // The screen also lists 9876500001 next to the seeded owners and contacts.
        awaitShown(screen, "9876500001");

        screen.findViewById(R.id.iv_edit_contact2).performClick();   // clears the slot
        Screens.idle();
        // Drops whatever the clearing click started, so the awaitStarted in pickContact gets the
        // picker.
        drainStarted();
        // The same icon, now on an empty slot, adds the picked contact into slot 2.
        pickContact(screen, R.id.iv_edit_contact2, "9876500099", "Cousin");
        clickMenu(screen, R.id.actionSave);

        Screens.await(screen::isFinishing);
        // The save overwrites the same "2001" entry: slot 2 holds the new contact and the owner in
        // slot 1 is kept.
        JsonObject saved = server.data().section("myunit").getAsJsonObject("panic_configs").getAsJsonObject("2001");
        assertEquals("9876500099", saved.get("mobile_no2").getAsString());
        assertEquals("Cousin", saved.get("mobile_name2").getAsString());
        assertEquals("Ravi Kumar", saved.get("owner_name1").getAsString());
    }

    @Test
    public void aFirstPanicSetupWithOnlyOneContactSavesThatContact() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity screen = open("Panic alert");
        // No config is seeded; waiting for one fetch lets the screen load its empty setup before a
        // contact is picked.
        Screens.await(() -> server.requests("api/getPanicAlertConfiguration").size() == 1);
        Screens.idle();
        drainStarted();
        pickContact(screen, R.id.iv_edit_contact1, "9876500099", "Cousin");
        clickMenu(screen, R.id.actionSave);

        Screens.await(screen::isFinishing);
        // The single contact ends up in slot 1 of the "2001" entry.
        JsonObject saved = server.data().section("myunit").getAsJsonObject("panic_configs").getAsJsonObject("2001");
        assertEquals("9876500099", saved.get("mobile_no1").getAsString());
        assertEquals("Cousin", saved.get("mobile_name1").getAsString());
    }
}
