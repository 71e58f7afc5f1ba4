/*
 * A test that opens the panic-alert setup, picks a neighbour for its first slot in
 * PickNeighbourActivity and saves the result. The picker's result is passed back to the setup
 * screen by hand through receiveResult, because the two activities are started separately. The
 * stored server data is then checked field by field for that slot.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.PickNeighbourActivity;
import com.bralenia.adda.panic.PanicAlertConfigurationActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** A neighbour picked from the directory's list (PickNeighbourActivity) for the panic-alert setup. */
@RunWith(RobolectricTestRunner.class)
public class PickNeighbourTest extends AppTest {

    @Test
    public void aPickedNeighbourIsThePanicAlertsFirstNeighbour() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Starting the setup from the main screen can launch other screens as well, so the loop
        // below skips every intent that is not the setup's.
        PanicAlertConfigurationActivity.start(main);
        Intent next;
        do {
            next = Screens.awaitStarted();
        } while (!next.getComponent().getClassName().equals(PanicAlertConfigurationActivity.class.getName()));
        Activity panic = Screens.start(next);
        // The saved setup is shown once its "Fetching configuration" dialog is gone.
        Screens.await(() -> !HelpDeskScreens.dialog().isShowing());

        // The edit icon of the first neighbour slot opens the picker, and the "1" fields saved
        // below belong to that slot.
        panic.findViewById(R.id.iv_edit_neighbour1).performClick();
        Screens.idle();
        Intent pick = Screens.awaitStarted();
        assertEquals(PickNeighbourActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Screens.start(pick);
        HelpDeskScreens.awaitText(picker, "Ravi Kumar");
        HelpDeskScreens.tapRow(picker, "Ravi Kumar");
        Screens.await(picker::isFinishing);

        // The picker's answer comes back to the setup screen, which shows and saves it.
        shadowOf(panic).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets the setup screen handle the result it has just been given before its rows are read.
        Screens.idle();
        // The row shows the neighbour's name, a newline, then the flat and the resident's status.
        HelpDeskScreens.awaitText(panic, "Ravi Kumar\nB-202 Tenant");
        shadowOf(panic).clickMenuItem(R.id.actionSave);
        Screens.await(panic::isFinishing);
        // Setups are keyed by the signed-in resident's id, 2001, and the fields ending in 1 hold
        // the first slot's neighbour, taken from the picked directory entry.
        JsonObject saved = server.data().section("myunit").getAsJsonObject("panic_configs").getAsJsonObject("2001");
        assertEquals("2002", Data.str(saved, "owner_id1"));
        assertEquals("Ravi Kumar", Data.str(saved, "owner_name1"));
        assertEquals("5002", Data.str(saved, "flat_id1"));
        assertEquals("Tenant", Data.str(saved, "owner_status1"));
    }
}
