/*
 * Robolectric tests that sign in a resident and open the gate screen on its staff tab for flat
 * 5001, then check helper actions against the stub server. One test dials the listed helper and
 * changes that helper's notification choice, then reads the record the server stored. The other
 * walks from the category list to one category's helpers and then to a helper's details, and adds
 * that helper to the flat. Each step waits for the next started activity or for the expected text
 * before acting, because the screens load from the server asynchronously.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.landing.StaffCategoryActivity;
import com.bralenia.adda.myUnit.staff.landing.StaffCategoryDetailActivity;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The flat's helpers (call, notification type) and adding a helper found by category. */
@RunWith(RobolectricTestRunner.class)
public class MyHelpersTest extends GateTest {

    /**
     * Shared setup: signs in, opens flat 5001's gate screen on the staff tab and waits for the
     * helper's name, so callers can click rows that are already bound.
     */
    private Activity openHelpers() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity gate = GateScreens.openGate(5001, VisitorTab.STAFF);
        GateScreens.awaitText(gate, "Lakshmi");
        return gate;
    }

    @Test
    public void theFlatsHelperIsCalledAndItsNotificationTypeChanged() throws Exception {
        Activity gate = openHelpers();
        assertTrue(Screens.texts(gate).contains("Maid"));

        Screens.click(gate, "Call");
        // Robolectric records started activities instead of launching them, so the dial intent is
        // read back and its tel: URI is checked.
        Intent dial = shadowOf(gate).getNextStartedActivity();
        assertEquals("tel:9876588888", dial.getData().toString());

        Screens.click(gate, "Notifications");
        GateScreens.click(GateScreens.dialog(), "First entry only");
        // The notification update reaches the stub server asynchronously, so the test polls until
        // a record for staff 4001 exists before reading it.
        Screens.await(() -> GateScreens.find(server, "staff_notifications", "staff_id", "4001") != null);
        JsonObject stored = GateScreens.find(server, "staff_notifications", "staff_id", "4001");
        // Picking "First entry only" is expected to be stored as notification value 2, tied to
        // flat 5001.
        assertEquals(2, Data.integer(stored, "staff_notification"));
        assertEquals("5001", Data.str(stored, "flat_id"));
    }

    @Test
    public void aHelperFoundByCategoryIsAddedToTheFlat() throws Exception {
        Activity gate = openHelpers();
        GateScreens.tapWired(gate, R.id.tv_adda_exp_vis);
        // Each screen in the chain exists only as a recorded intent until Screens.start builds it,
        // so every hop is waited for and started before its rows are clicked.
        Activity categories = Screens.start(GateScreens.awaitStarted(StaffCategoryActivity.class));
        GateScreens.awaitText(categories, "Cook");
        GateScreens.clickRow(categories, "Cook");
        Activity cooks = Screens.start(GateScreens.awaitStarted(StaffCategoryDetailActivity.class));
        GateScreens.awaitText(cooks, "Sarita");
        GateScreens.clickRow(cooks, "Sarita");
        Activity sarita = Screens.start(GateScreens.awaitStarted(StaffDetailsActivity.class));
        GateScreens.awaitText(sarita, "Sarita");

        // The add button shows once the helper's details have come in.
        Screens.await(() -> sarita.findViewById(R.id.add).getWidth() > 0);
        GateScreens.tap(sarita.findViewById(R.id.add));
        Screens.await(() -> GateScreens.dialog() != null
                && GateScreens.texts(GateScreens.dialog()).contains("You have added Sarita, Cook as your Helper."));
        // The helper counts as added once the stored staff record 4003 lists flat 5001 in its
        // flat_ids array; the check searches the array's JSON text.
        assertTrue(GateScreens.find(server, "staff", "staff_id", "4003").getAsJsonArray("flat_ids").toString().contains("5001"));
    }
}
