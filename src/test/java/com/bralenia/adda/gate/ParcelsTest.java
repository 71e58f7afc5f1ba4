/*
 * Robolectric tests of a resident's parcels. Each path signs in, goes from the main screen's My
 * Unit tab through its parcels box to the gate updates screen, and from there opens a pending
 * parcel's detail or the list of collected parcels. The tests act on the screens, then check both
 * the parcel records the stub server stored and the requests it received. Some tests edit a parcel
 * record in the stub data before the screens open, so the screens load the changed values.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity;
import com.bralenia.adda.myUnit.visitor.parcel.CollectedParcelActivity;
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** Parcels, pending and collected, the parcel's detail, marking it collected, calling the deliverer. */
@RunWith(RobolectricTestRunner.class)
public class ParcelsTest extends GateTest {

    /** The parcels tab as the My Unit tab's "Parcels" box opens it (one of the flat's two parcels is pending). */
    private Activity openParcels() throws Exception {
        // Sign-in must come first, because the main screen and its My Unit tab load the flat's
        // data for this account.
        signIn("asha@example.com", "asha1234");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The My Unit tab's content is built only after its navigation item is clicked; the "1
        // Parcels" box counts the flat's one pending parcel.
        main.findViewById(R.id.navigation_my_unit).performClick();
        GateScreens.awaitText(main, "1 Parcels");
        Screens.clickRow(main.getWindow().getDecorView(), "1 Parcels");
        // Clicking the box only records an intent for the gate updates screen; it is started here
        // so its list can load.
        Activity gate = Screens.start(GateScreens.awaitStarted(GateUpdatesActivity.class));
        GateScreens.awaitText(gate, "Two boxes");
        return gate;
    }

    /** The pending parcel's detail, opened from its row in the parcels tab. */
    private Activity openPendingParcel() throws Exception {
        Activity gate = openParcels();
        // Waiting for the OTP text makes sure the pending row is fully bound before it is clicked;
        // the detail that opens is parcel 8101's.
        GateScreens.awaitText(gate, "OTP : 5521");
        GateScreens.clickRow(gate, "Two boxes");
        Activity detail = Screens.start(GateScreens.awaitStarted(ParcelDetailActivity.class));
        GateScreens.awaitText(detail, "Amazon");
        return detail;
    }

    @Test
    public void aPendingParcelIsOpenedCalledAboutAndCollected() throws Exception {
        Activity detail = openPendingParcel();

        GateScreens.tap(detail.findViewById(R.id.tv_call));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:9876566666", dial.getData().toString());

        // Marking the parcel collected asks for confirmation first, and the server then sets
        // is_parcel_collected on 8101 asynchronously, hence the polling wait.
        GateScreens.tap(detail.findViewById(R.id.bt_parcel_collected));
        GateScreens.click(GateScreens.dialog(), "Yes");
        Screens.await(() -> Data.bool(GateScreens.find(server, "parcels", "parcel_id", "8101"), "is_parcel_collected"));
        // The checkout request carries the OTP shown in the list, 5521, as entered_otp.
        JsonObject info = server.requests("adda2/parcelCheckOutByUser").get(0).json("info");
        assertEquals("5521", Data.str(info, "entered_otp"));
        // Once collected, the detail shows the resident as the collector.
        GateScreens.awaitText(detail, "Asha Rao");
    }

    @Test
    public void aPendingParcelWithNoReceivingGuardOpensWithoutTheGuardLine() throws Exception {
        // The received_by field is removed from the stored parcel before the screens load, so the
        // detail gets no receiving guard and must hide that line.
        GateScreens.find(server, "parcels", "parcel_id", "8101").remove("received_by");
        Activity detail = openPendingParcel();
        assertEquals(View.GONE, detail.findViewById(R.id.tv_collected_by).getVisibility());
    }

    @Test
    public void theCollectedParcelsOpenFromTheList() throws Exception {
        Activity gate = openParcels();
        // The "View parcel" link on the list leads to the collected parcels screen.
        GateScreens.tap(GateScreens.findText(gate.getWindow().getDecorView(), "View parcel"));
        Activity collected = Screens.start(GateScreens.awaitStarted(CollectedParcelActivity.class));
        GateScreens.awaitText(collected, "Collected by Asha Rao");
    }

    @Test
    public void aCollectedParcelShowsTheDayItWasCollected() throws Exception {
        // Delivered on the 14th, collected on the 15th.
        GateScreens.find(server, "parcels", "parcel_id", "8102").addProperty("collected_time", "2026-12-15 10:00:00");
        // The stored collected_time is set a day after delivery, so the shown date proves the
        // screen uses the collected time and not the delivery time.
        Activity gate = openParcels();
        GateScreens.tap(GateScreens.findText(gate.getWindow().getDecorView(), "View parcel"));
        Activity collected = Screens.start(GateScreens.awaitStarted(CollectedParcelActivity.class));
        GateScreens.awaitText(collected, "15 Dec, 2026");
    }

    @Test
    public void alreadyCollectedFromTheListMovesTheParcel() throws Exception {
        Activity gate = openParcels();
        // Marks the pending row as already collected from the list itself, without opening its
        // detail.
        GateScreens.tapWired(gate, R.id.tv_already_collected);
        GateScreens.click(GateScreens.dialog(), "Yes");
        Screens.await(() -> Data.bool(GateScreens.find(server, "parcels", "parcel_id", "8101"), "is_parcel_collected"));
        // After the server marks 8101 collected, the list drops the pending row.
        Screens.await(() -> !GateScreens.contains(Screens.texts(gate), "Two boxes"));
        assertTrue(server.requests("adda2/getParcels").size() >= 1);
    }
}
