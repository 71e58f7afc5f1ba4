/*
 * Covers the flat's vehicle list reached from the My Unit tab's "1 Vehicles" box, plus adding,
 * editing and deleting through `VehicleAddEditActivity`. Saves are checked from the last
 * `adda2/updatePersonalProfile` request's "info" JSON and from the server's "myunit" vehicles
 * array, and reopening screens shows the new count. Each change is confirmed in a dialog before
 * the form closes.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.awaitStarted;
import static com.bralenia.adda.myunit.MyUnitScreens.clickInDialog;
import static com.bralenia.adda.myunit.MyUnitScreens.clickMenu;
import static com.bralenia.adda.myunit.MyUnitScreens.clickRow;
import static com.bralenia.adda.myunit.MyUnitScreens.openMyUnitTab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.vehicle.create.VehicleAddEditActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flat's vehicles: list, add, edit, delete with confirmation. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest extends AppTest {

    /** The vehicles page as the My Unit tab's "Vehicles" box opens it. */
    private Activity openVehicles() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = openMyUnitTab();
        // The seeded flat has one vehicle, so the box reads "1 Vehicles".
        awaitShown(main, "1 Vehicles");
        clickRow(main, "1 Vehicles");
        Activity page = Screens.start(awaitStarted(ShowFragmentActivity.class));
        awaitShown(page, "MH12AB1234");
        return page;
    }

    /**
     * Reads the newest recorded request; callers must wait for one first, as an empty list makes
     * `get(-1)` throw.
     */
    private JsonObject lastProfileInfo() {
        java.util.List<stubserver.Request> r = server.requests("adda2/updatePersonalProfile");
        return r.get(r.size() - 1).json("info");
    }

    @Test
    public void listAndAddAVehicle() throws Exception {
        Activity page = openVehicles();
        awaitShown(page, "1 Vehicles");
        page.findViewById(R.id.fabAddEditVehicle).performClick();
        Activity form = Screens.start(awaitStarted(VehicleAddEditActivity.class));
        ((EditText) form.findViewById(R.id.etSlotNo)).setText("P-14");
        ((EditText) form.findViewById(R.id.etModel)).setText("Scooter");
        ((EditText) form.findViewById(R.id.etVehicleNumber)).setText("MH12XY9999");
        // Choosing the two-wheeler radio is what makes the request carry `wheel` "2".
        form.findViewById(R.id.rbtwowheeler).performClick();
        clickMenu(form, 2);

        // The save request is sent without a screen change, so the test waits for it before
        // reading.
        Screens.await(() -> !server.requests("adda2/updatePersonalProfile").isEmpty());
        JsonObject info = lastProfileInfo();
        assertEquals("addVehicle", info.get("action").getAsString());
        assertEquals("5001", info.get("flat_id").getAsString());
        assertEquals("2", info.get("wheel").getAsString());
        // The form closes only after the success dialog's positive button is pressed.
        clickInDialog(R.id.dialog_positive_button);
        Screens.await(form::isFinishing);

        // Relaunching the page's own intent reloads the list: the added number and the count, now
        // two, both appear.
        Activity again = Screens.start(page.getIntent());
        awaitShown(again, "MH12XY9999");
        awaitShown(again, "2 Vehicles");
        // The My Unit tab is opened again to show its box count changed too, from one vehicle to
        // two.
        awaitShown(openMyUnitTab(), "2 Vehicles");
    }

    @Test
    public void editAVehicleThenDeleteItAfterConfirming() throws Exception {
        Activity page = openVehicles();
        // The seeded vehicle is the only row, so its edit icon is the one found.
        page.findViewById(R.id.vehicleEditIcon).performClick();
        Activity form = Screens.start(awaitStarted(VehicleAddEditActivity.class));
        // The form is prefilled with the seeded model.
        assertEquals("Hatchback", ((EditText) form.findViewById(R.id.etModel)).getText().toString());
        ((EditText) form.findViewById(R.id.etModel)).setText("Sedan");
        clickMenu(form, 2);
        clickInDialog(R.id.dialog_positive_button);
        assertEquals("updateVehicle", lastProfileInfo().get("action").getAsString());
        // Checks that the server stored the edit, on the first and only vehicle.
        assertEquals("Sedan", server.data().section("myunit").getAsJsonArray("vehicles").get(0)
                .getAsJsonObject().get("vehicle_desc").getAsString());

        page.findViewById(R.id.vehicleDeleteIcon).performClick();
        // Deleting waits for the confirmation dialog's delete button; nothing is sent before it.
        clickInDialog(R.id.btn_delete);
        Intent done = awaitStarted(ShowFragmentActivity.class);
        assertEquals("deleteVehicle", lastProfileInfo().get("action").getAsString());
        // One vehicle was seeded and one deleted, leaving the array empty.
        assertEquals(0, server.data().section("myunit").getAsJsonArray("vehicles").size());
    }
}
