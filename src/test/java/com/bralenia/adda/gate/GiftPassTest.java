/*
 * Checks gift passes given from the helpers tab. openGiftPass signs in, opens the hub on its STAFF
 * tab for flat 5001, taps the gift-pass control in the helper's row and waits for GiftPassActivity
 * to show the helper. One test submits a message and follows the stored record from the server's
 * staff_gifts list back into the helper's details and the list of passes given. The other submits
 * an empty form and checks that nothing is stored and the screen stays open.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity;
import com.bralenia.adda.myUnit.staff.gift.GiftPassActivity;
import com.bralenia.adda.myUnit.staff.gift.GiftPassGivenActivity;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Data;

/** Give a helper a gift pass from the helpers tab and see the passes given in the helper's details. */
/* The helper details list's rows are each about a screen tall: a taller screen lays them all out. */
@Config(qualifiers = "w411dp-h4000dp")
@RunWith(RobolectricTestRunner.class)
public class GiftPassTest extends GateTest {

    /**
     * Also hands back the hub through a one-element array, because the first test clicks the
     * helper's row in it again after the gift screen closes.
     */
    private Activity openGiftPass(Activity[] gateOut) throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity gate = GateScreens.openGate(5001, VisitorTab.STAFF);
        GateScreens.awaitText(gate, "Lakshmi");
        gateOut[0] = gate;
        // tapWired picks the tv_gift_pass view that has a click listener, since the layouts reuse
        // that id.
        GateScreens.tapWired(gate, R.id.tv_gift_pass);
        Activity gift = Screens.start(GateScreens.awaitStarted(GiftPassActivity.class));
        GateScreens.awaitText(gift, "Lakshmi");
        return gift;
    }

    @Test
    public void aGiftPassIsGivenAndListedUnderThePassesGiven() throws Exception {
        Activity[] gate = new Activity[1];
        Activity gift = openGiftPass(gate);
        ((EditText) gift.findViewById(R.id.message)).setText("Two sarees for Diwali");
        GateScreens.tap(gift.findViewById(R.id.submit_gift));
        // Polls the server's list until the submit is stored. The refusal test shows the list
        // starts empty, so a size of 1 means this gift.
        Screens.await(() -> GateScreens.list(server, "staff_gifts").size() == 1);
        JsonObject given = GateScreens.list(server, "staff_gifts").get(0).getAsJsonObject();
        assertEquals("Two sarees for Diwali", Data.str(given, "gift_comment"));
        // 4001 and 5001 are the helper and flat of the row that was tapped, so the pass is tied to
        // them.
        assertEquals("4001", Data.str(given, "gift_staff_id"));
        assertEquals("5001", Data.str(given, "gift_flat_id"));
        // The gift screen closes after a stored submit. Waiting for that keeps the next click on
        // the hub.
        Screens.await(gift::isFinishing);

        // The hub is the activity opened earlier, so its helper row can be clicked to open the
        // details.
        GateScreens.clickRow(gate[0], "Lakshmi");
        Activity detail = Screens.start(GateScreens.awaitStarted(StaffDetailsActivity.class));
        GateScreens.awaitText(detail, "Punctual and careful.");
        GateScreens.tapWired(detail, R.id.tv_view_all);
        Activity passes = Screens.start(GateScreens.awaitStarted(GiftPassGivenActivity.class));
        GateScreens.awaitText(passes, "Two sarees for Diwali");
    }

    @Test
    public void aGiftPassWithoutMessageOrPhotoIsRefused() throws Exception {
        Activity gift = openGiftPass(new Activity[1]);
        GateScreens.tap(gift.findViewById(R.id.submit_gift));
        GateScreens.awaitText(gift, "Add some message for staff");
        // Leaves time for any request that was sent anyway to reach the server before checking
        // that none was stored.
        Screens.idle(300);
        assertEquals(0, GateScreens.list(server, "staff_gifts").size());
        assertFalse(gift.isFinishing());
    }
}
