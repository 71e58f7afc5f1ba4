/*
 * Drives the unit members pages end to end: each test signs in as Asha, opens the My Unit tab,
 * follows its "N Members" box to the members page of flat 5001, then adds or edits someone through
 * the form that page starts. Results are checked from the last request the server recorded for the
 * update endpoint, read as its "info" JSON, and sometimes by reopening the list. Records added to
 * the server's "myunit" data before `openMembers` raise the member count the tab shows, so callers
 * pass the matching count.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.awaitStarted;
import static com.bralenia.adda.myunit.MyUnitScreens.clickInDialog;
import static com.bralenia.adda.myunit.MyUnitScreens.clickMenu;
import static com.bralenia.adda.myunit.MyUnitScreens.clickRow;
import static com.bralenia.adda.myunit.MyUnitScreens.openMyUnitTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.myUnit.members.create.AddMemberSucessActivity;
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.ChildOrElderlyProfileActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Unit members: the list, adding a family member or a child / elderly member, the profile, editing. */
@RunWith(RobolectricTestRunner.class)
public class UnitMembersTest extends AppTest {

    /** The members page as the My Unit tab's "Members" box (which counts them) opens it. */
    private Activity openMembers(int count) throws Exception {
        // Every helper flow starts from a fresh sign-in, so each test can seed server data first
        // and have it loaded by this login.
        signIn("asha@example.com", "asha1234");
        Activity main = openMyUnitTab();
        // The box label carries the count, so `count` must equal the members the server holds: two
        // as seeded, three after one record is added.
        awaitShown(main, count + " Members");
        clickRow(main, count + " Members");
        // The box click only records the started intent; `Screens.start` has to launch it before
        // the page exists.
        Intent members = awaitStarted(MyFlatMembersLandingActivity.class);
        assertEquals(5001L, members.getLongExtra("flat_id", 0));
        Activity page = Screens.start(members);
        awaitShown(page, "Kiran Rao");
        assertEquals("Unit A-101", page.getTitle().toString());
        return page;
    }

    /**
     * Takes the newest request, so a test must first make sure one exists: on an empty list
     * `get(-1)` throws IndexOutOfBoundsException.
     */
    private static JsonObject lastInfo(java.util.List<stubserver.Request> requests) {
        return requests.get(requests.size() - 1).json("info");
    }

    @Test
    public void listTheMembersAndAddAnOwner() throws Exception {
        Activity page = openMembers(2);
        awaitShown(page, "Asha Rao");
        // The form is a `ShowFragmentActivity` hosting the add-member fragment, so it is found by
        // that class and then started.
        page.findViewById(R.id.btnAddMember).performClick();
        Intent add = awaitStarted(ShowFragmentActivity.class);
        Activity form = Screens.start(add);
        ((EditText) form.findViewById(R.id.etFirstName)).setText("Nila");
        ((EditText) form.findViewById(R.id.etLastName)).setText("Rao");
        ((EditText) form.findViewById(R.id.etEmail)).setText("nila@example.com");
        ((EditText) form.findViewById(R.id.etMobile)).setText("9876500077");
        // Picking Owner before saving is the only role choice here; the assertions below do not
        // read the role back.
        form.findViewById(R.id.rdOwner).performClick();
        clickMenu(form, R.id.menuAdd);

        // Reaching the success screen shows the save went through before the request is inspected.
        awaitStarted(AddMemberSucessActivity.class);
        JsonObject info = lastInfo(server.requests("api/updatePersonalProfile"));
        assertEquals("addNewUser", info.get("action").getAsString());
        // The new member is attached to the flat the members page was opened for.
        assertEquals("5001", info.get("add_to_flat_id").getAsString());
        assertEquals("Nila", info.get("fname").getAsString());
        assertEquals("9876500077", info.get("mobile").getAsString());

        // Starting the page afresh with the same flat id makes it load the list again, so "Nila
        // Rao" appears only if the server kept her.
        Activity again = Screens.start(new Intent(page, MyFlatMembersLandingActivity.class).putExtra("flat_id", 5001L));
        awaitShown(again, "Nila Rao");
    }

    @Test
    public void addAChildOrElderlyMember() throws Exception {
        Activity page = openMembers(2);
        page.findViewById(R.id.btnAddChildOrElder).performClick();
        Activity form = Screens.start(awaitStarted(ShowFragmentActivity.class));
        ((EditText) form.findViewById(R.id.et_name)).setText("Dadi Rao");
        ((EditText) form.findViewById(R.id.et_dob)).setText("1948");
        // Gender is chosen by clicking the female layout, not a radio button.
        form.findViewById(R.id.ll_female).performClick();
        form.findViewById(R.id.btn_post).performClick();

        awaitStarted(AddMemberSucessActivity.class);
        JsonObject info = lastInfo(server.requests("adda2/updateChildElderly"));
        assertEquals("add", info.get("action").getAsString());
        assertEquals("Dadi Rao", info.get("name").getAsString());
        // The year typed into the date-of-birth field is sent as `birth_year`.
        assertEquals("1948", info.get("birth_year").getAsString());
        assertEquals("5001", info.get("flat_id").getAsString());
    }

    @Test
    public void childOrElderlyProfileFromTheMemberMenu() throws Exception {
        // "Info" is the dialog item that leads to the read-only profile.
        childOrElderlyMenu("Info");

        Activity profile = Screens.start(awaitStarted(ChildOrElderlyProfileActivity.class));
        awaitShown(profile, "Dadi Rao");
        // The seeded record stores gender "F"; the profile shows it as "Female".
        awaitShown(profile, "Female");
        awaitShown(profile, "1948");
    }

    @Test
    public void editAChildOrElderlyMemberWithoutAPhoto() throws Exception {
        // "Edit" leads to the same child / elderly form as adding, prefilled from the record.
        childOrElderlyMenu("Edit");
        Activity form = Screens.start(awaitStarted(ShowFragmentActivity.class));
        ((EditText) form.findViewById(R.id.et_name)).setText("Dadi Sen");
        form.findViewById(R.id.btn_post).performClick();

        // No photo was stored, so none is uploaded and the update closes the form.
        Screens.await(form::isFinishing);
        JsonObject info = lastInfo(server.requests("adda2/updateChildElderly"));
        assertEquals("update", info.get("action").getAsString());
        // The update names the record by the id seeded in `childOrElderlyMenu`, "901", sent as
        // `family_id`.
        assertEquals("901", info.get("family_id").getAsString());
        assertEquals("Dadi Sen", info.get("name").getAsString());
    }

    @Test
    public void editATenantsAgreementDates() throws Exception {
        // A tenant record is added before sign-in so the list shows three members; its
        // `option_menu` entry puts an "Edit Agreement Date" item in the row.
        server.data().section("myunit").getAsJsonArray("members").add(JsonParser.parseString(
                "{\"id\": \"m7\", \"flat_id\": \"5001\", \"name\": \"Tara Sen\", \"firstname\": \"Tara\","
                        + " \"lastname\": \"Sen\", \"phone\": \"9876500088\", \"isd\": \"91\", \"owner\": \"Tenant\","
                        + " \"display_type\": \"Tenant\", \"of_isowner\": 0, \"is_child\": 0,"
                        + " \"option_menu\": [\"edit_agreement_date\"],"
                        + " \"rent_start_date\": \"2026-01-01 12:00:00\", \"rent_end_date\": \"2026-12-31 12:00:00\"}"));
        Activity page = openMembers(3);
        awaitShown(page, "Tara Sen");
        clickRow(page, "Edit Agreement Date");
        Activity form = Screens.start(awaitStarted(ShowFragmentActivity.class));
        // The agreement form opens prefilled with the tenant's `firstname`.
        assertEquals("Tara", ((EditText) form.findViewById(R.id.etFirstName)).getText().toString());
        clickMenu(form, R.id.menuAdd);

        // The save goes out without a screen change to wait on, so the test waits for the request
        // before reading it.
        Screens.await(() -> !server.requests("api/updatePersonalProfile").isEmpty());
        JsonObject info = lastInfo(server.requests("api/updatePersonalProfile"));
        assertEquals("update_rent_date", info.get("action").getAsString());
        // The tenant's record id "m7" is sent as `owner_id`, not as a member id field.
        assertEquals("m7", info.get("owner_id").getAsString());
        assertEquals("5001", info.get("flat_id").getAsString());
        // Nothing was edited, so the new end date is the stored `rent_end_date` with its time of
        // day dropped.
        assertEquals("2026-12-31", info.get("new_rent_end").getAsString());
        // The change is confirmed, and OK closes the form.
        Screens.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null);
        clickInDialog(R.id.dialog_positive_button);
        // The form is already finishing right after OK, with no further waiting.
        assertTrue(form.isFinishing());
    }

    /** A child member, Dadi Rao, is listed on the members page; her row's menu item is picked. */
    private void childOrElderlyMenu(String item) throws Exception {
        // Seeds the record before `openMembers` signs in, which is why the count passed is three.
        server.data().section("myunit").getAsJsonArray("child_elderly").add(JsonParser.parseString(
                "{\"id\": \"901\", \"flat_id\": \"5001\", \"name\": \"Dadi Rao\", \"firstname\": \"Dadi Rao\","
                        + " \"gender\": \"F\", \"dob\": \"1948\", \"is_child\": 1, \"owner\": \"Child / Elderly\","
                        + " \"display_type\": \"Child / Elderly\", \"option_menu\": [\"edit_child\", \"delete_child\", \"info_child\"]}"));
        Activity page = openMembers(3);
        awaitShown(page, "Dadi Rao");
        // Clicking the row by name opens a dialog listing the row's menu items.
        clickRow(page, "Dadi Rao");
        // The item is picked by its shown label, so callers pass the text the dialog displays.
        MyUnitScreens.clickDialogItem(item);
    }
}
