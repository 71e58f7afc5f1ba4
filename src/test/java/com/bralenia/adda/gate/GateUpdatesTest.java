/*
 * Drives the gate-updates hub through GateScreens. Each test signs in against the test server,
 * opens the hub for one flat id and tab, waits for list text that arrives with the server's reply,
 * then checks the shown texts or the tabs and fragment the activity reports. The tests cover whose
 * log a flat shows, the flat switcher for a resident with two flats, and the two-tab layout when
 * the parcel-history community setting is off. The server's community data is changed before
 * signing in, so it is already in place when the hub loads.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.staff.landing.MyStaffListFragment;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The gate-updates hub with its Visitors, Parcels and Helpers tabs. */
@RunWith(RobolectricTestRunner.class)
public class GateUpdatesTest extends GateTest {

    @Test
    public void theHubShowsTheFlatsVisitorsParcelsAndHelpers() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Opens flat 5001 on the visitors tab from a plain activity. openGate returns the hub
        // built from the intent it started.
        Activity gate = GateScreens.openGate(5001, VisitorTab.VISITOR);

        // Both checks poll, because the list fills only after the server answers; reading the
        // texts earlier would find it empty.
        GateScreens.awaitText(gate, "Kiran Courier");
        GateScreens.awaitText(gate, "Two boxes");
        List<String> texts = Screens.texts(gate);
        assertTrue(texts.toString(), texts.contains("Visitors") && texts.contains("Parcels") && texts.contains("Helpers"));
        // B-202's visitor is not in A-101's log.
        assertFalse(GateScreens.contains(texts, "Plumber Raju"));
        // Index 0 is the VISITOR tab that openGate asked for.
        assertEquals(0, ((GateUpdatesActivity) gate).getCurrentTab());
    }

    @Test
    public void aResidentOfTwoFlatsHasTheFlatSwitcher() throws Exception {
        signIn("ravi@example.com", "ravi1234");
        // Flat 5002 is the first of this resident's two flats, so the spinner starts on it.
        Activity gate = GateScreens.openGate(5002, VisitorTab.VISITOR);
        GateScreens.awaitText(gate, "Plumber Raju");

        ViewGroup header = gate.findViewById(R.id.header_layout);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The spinner is reached by position, as the first child of the header's first child, so
        // any change to the header's layout breaks this cast.
        Spinner flats = (Spinner) ((ViewGroup) header.getChildAt(0)).getChildAt(0);
        assertEquals(2, flats.getCount());
        assertEquals("B-202", ((UserFlat) flats.getSelectedItem()).getName());
        assertEquals("C-303", ((UserFlat) flats.getItemAtPosition(1)).getName());
        // Picking C-303 once reloads the list for it: B-202's visitor goes.
        flats.setSelection(1);
        Screens.await(() -> !GateScreens.contains(Screens.texts(gate), "Plumber Raju"));
        assertEquals("C-303", ((UserFlat) flats.getSelectedItem()).getName());
    }

    @Test
    public void withoutTheParcelSettingTheHelpersTabIsSecondAndOpensForStaff() throws Exception {
        // Set before signing in, so every later reply carries the setting as off.
        server.data().community().addProperty("should_show_parcel_history", false);
        signIn("asha@example.com", "asha1234");
        GateUpdatesActivity gate = (GateUpdatesActivity) GateScreens.openGate(5001, VisitorTab.STAFF);

        // Only Visitors and Helpers remain. Because STAFF was asked for, the current fragment is
        // the helpers list.
        assertEquals(2, gate.getTabCount());
        assertFalse(Screens.texts(gate).contains("Parcels"));
        assertTrue(gate.getCurrentFragment() instanceof MyStaffListFragment);
        // The Helpers tab asks for the flat's helpers.
        Screens.await(() -> server.requests("api/index_load").stream()
                .anyMatch(r -> "myflat.staff_details".equals(r.json("info").get("case").getAsString())
                        && "5001".equals(r.json("info").get("flat_id").getAsString())));
    }
}
