/*
 * Covers inviting expected guests. openGuestForm signs in the resident with two flats, opens the
 * visitor landing for flat 5002, picks the Other category and opens the manual entry form. The
 * tests fill fields, tap through the form and check what the server stored in its
 * expected_visitors list: the entered values, the flat picked in the spinner, seven repeat days
 * for daily, and the entry code shown on screen. Another test returns contacts as the picker's
 * activity result. A third checks that the guest's name is required.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestActivity;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.pojo.PhoneContact;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** Invite a guest entered by hand (to the picked one of two flats), coming daily, from the "Other" category; several guests picked from contacts. */
@RunWith(RobolectricTestRunner.class)
public class InviteGuestsTest extends GateTest {

    private Activity openGuestForm() throws Exception {
        signIn("ravi@example.com", "ravi1234");
        // Starts the landing from a plain activity with the resident's first flat, then builds it
        // from the intent that was started.
        CreateExpectedVisitorLandingActivity.start(GateScreens.main(), 5002L);
        Activity landing = Screens.start(GateScreens.awaitStarted(CreateExpectedVisitorLandingActivity.class));
        // cl_other is the Other category. tap needs the view to be laid out with a size.
        GateScreens.tap(landing.findViewById(R.id.cl_other));
        Activity guest = Screens.start(GateScreens.awaitStarted(CreateExpectedGuestActivity.class));
        // The first tap on tv_add_manually opens the entry form. The tests tap the same control
        // again to add the filled-in guest.
        GateScreens.tap(guest.findViewById(R.id.tv_add_manually));
        return guest;
    }

    @Test
    public void aGuestEnteredByHandIsInvitedDaily() throws Exception {
        Activity guest = openGuestForm();
        ((EditText) guest.findViewById(R.id.et_name)).setText("Meena Iyer");
        ((EditText) guest.findViewById(R.id.et_mobile)).setText("9876512345");
        ((EditText) guest.findViewById(R.id.et_additional_no)).setText("2");
        // Adds the entered guest to the selection, after which the tv9 send control is shown.
        GateScreens.tap(guest.findViewById(R.id.tv_add_manually));
        GateScreens.awaitText(guest, "1 visitor selected");
        // tap refuses views with no size, so this checks that tv9 has been laid out before it is
        // tapped.
        assertTrue(guest.findViewById(R.id.tv9).getHeight() > 0);

        // Without a frequency nothing is sent.
        GateScreens.tap(guest.findViewById(R.id.tv9));
        // The frequency is checked before any request, so the invite endpoint has received
        // nothing.
        GateScreens.awaitText(guest, "Please Select the Frequency of Visitor");
        assertEquals(0, server.requests("adda2/addExpectedVisitorVer2").size());

        GateScreens.tap(guest.findViewById(R.id.iv_daily));
        // Ravi has two flats (B-202, C-303): the invite goes to the one picked.
        ((Spinner) guest.findViewById(R.id.guest_spinner)).setSelection(2);
        Screens.idle();
        GateScreens.tap(guest.findViewById(R.id.tv9));
        // Two entries existed before, so a size of 3 means this single invite was stored, at index
        // 2.
        Screens.await(() -> GateScreens.list(server, "expected_visitors").size() == 3);
        JsonArray all = GateScreens.list(server, "expected_visitors");
        JsonObject invite = all.get(2).getAsJsonObject();
        assertEquals("5003", Data.str(invite, "flat_id"));
        assertEquals("Meena Iyer", Data.str(invite, "name"));
        assertEquals("9876512345", Data.str(invite, "number"));
        // The additional count "2" typed into the form is stored as the number 2.
        assertEquals(2, Data.integer(invite, "count"));
        assertEquals("Guest", Data.str(invite, "reason"));
        // Daily repeats on all seven days of the week.
        assertEquals(7, invite.getAsJsonArray("repeat_days").size());
        // The server sets the otp, and the screen must show that same code.
        GateScreens.awaitText(guest, Data.str(invite, "otp"));
    }

    @Test
    public void guestsPickedFromContactsShareTheCodeShown() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Granted up front, so the contacts button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Opened directly, without the category landing, for the resident with one flat.
        Activity guest = Screens.start(CreateExpectedGuestActivity.newInstance(RuntimeEnvironment.getApplication()));
        GateScreens.tap(guest.findViewById(R.id.tv_contacts));
        Intent pick = GateScreens.awaitStarted(ContactsListActivity.class);
        ArrayList<PhoneContact> picked = new ArrayList<>();
        picked.add(new PhoneContact("9876511111", "Meena Iyer"));
        picked.add(new PhoneContact("9876522222", "Gopal Iyer"));
        // The picked contacts return as the picker's result, under the extra "data".
        shadowOf(guest).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        GateScreens.awaitText(guest, "2 visitors selected");

        GateScreens.tap(guest.findViewById(R.id.iv_daily));
        GateScreens.tap(guest.findViewById(R.id.tv9));
        // Two picked guests become two entries, at indexes 2 and 3 after the two already there.
        Screens.await(() -> GateScreens.list(server, "expected_visitors").size() == 4);
        JsonArray all = GateScreens.list(server, "expected_visitors");
        assertEquals("Gopal Iyer", Data.str(all.get(3).getAsJsonObject(), "name"));
        // The one code shown (and texted to every guest) lets each of them in.
        GateScreens.awaitText(guest, Data.str(all.get(2).getAsJsonObject(), "otp"));
        // Each entry's otp is awaited on its own, so this fails if either stored code is not on
        // screen.
        GateScreens.awaitText(guest, Data.str(all.get(3).getAsJsonObject(), "otp"));
    }

    @Test
    public void aGuestWithoutANameIsRefused() throws Exception {
        Activity guest = openGuestForm();
        ((EditText) guest.findViewById(R.id.et_mobile)).setText("9876512345");
        GateScreens.tap(guest.findViewById(R.id.tv_add_manually));
        assertEquals("Visitor name is Mandatory", ((EditText) guest.findViewById(R.id.et_name)).getError().toString());
        // findViewById returns null, so the send control was never added.
        assertEquals(null, guest.findViewById(R.id.tv9));
    }
}
