/*
 * Robolectric tests that the my-unit forms turn down incomplete input before any request, and that
 * a screen shows the server's error text. signInAndOpenMain signs in, keeps MainActivity in main
 * and drops the screens started so far, so next() returns the screen a test opens. Each refusal
 * test checks the field error or message and that no request went to the matching server path.
 */
package com.bralenia.adda.myunit;

import static com.bralenia.adda.myunit.MyUnitScreens.awaitShown;
import static com.bralenia.adda.myunit.MyUnitScreens.clickMenu;
import static com.bralenia.adda.myunit.MyUnitScreens.drainStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.atHome.AtHomeActivity;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.myUnit.vehicle.create.VehicleAddEditActivity;
import com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the my-unit forms refuse, and what they show when the server says no. */
@RunWith(RobolectricTestRunner.class)
public class MyUnitRulesTest extends AppTest {

    /**
     * Set only by signInAndOpenMain, which each test calls first.
     */
    private Activity main;

    private void signInAndOpenMain() throws Exception {
        signIn("asha@example.com", "asha1234");
        main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        drainStarted();
    }

    private Activity next() throws Exception {
        return Screens.start(Screens.awaitStarted());
    }

    /**
     * Fragment arguments that name flat 5001 by a string flat_id.
     */
    private static Bundle flat5001() {
        Bundle args = new Bundle();
        args.putString("flat_id", "5001");
        return args;
    }

    @Test
    public void aVehicleWithoutModelIsRefusedAndAddingCanBeDisabled() throws Exception {
        // Turns vehicle adding off in the seed before sign-in, so the vehicle list loads the
        // setting.
        server.data().section("myunit").getAsJsonObject("vehicle_settings").addProperty("allow_add_vehicle", 0);
        signInAndOpenMain();
        VehicleAddEditActivity.start(main, "5001", true, new String[0]);
        Activity form = next();
        ((EditText) form.findViewById(R.id.etSlotNo)).setText("P-14");
        ((EditText) form.findViewById(R.id.etVehicleNumber)).setText("MH12XY9999");
        clickMenu(form, 2);
        // Slot and vehicle number are filled, so the only error left is on the model field.
        assertEquals(form.getString(R.string.enter_model_number),
                String.valueOf(((TextInputLayout) form.findViewById(R.id.tilModel)).getError()));

        ShowFragmentActivity.start(main, ShowFragmentActivity.FragmentType.VEHICLES,
                VehiclesListFragment.newBundle(new UserFlat("5001", "A-101", true, "", false)), "Vehicles");
        Activity list = next();
        awaitShown(list, "MH12AB1234");
        // With adding off, the add button shows a message instead of opening the form.
        list.findViewById(R.id.fabAddEditVehicle).performClick();
        Screens.idle();
        awaitShown(list, "Ability to Add Vehicle Details is disabled by Community Management Admin");
        // No screen was started, and the next assertion shows that no profile update was sent.
        assertNull(Screens.nextStarted());
        assertEquals(0, server.requests("adda2/updatePersonalProfile").size());
    }

    @Test
    public void aChildOrElderlyMemberWithoutNameIsRefused() throws Exception {
        signInAndOpenMain();
        ShowFragmentActivity.start(main, ShowFragmentActivity.FragmentType.CHILD_OR_ELDERLY, flat5001(), "Add Child / Elderly");
        Activity child = next();
        // Posting an empty form must stop on the missing name.
        child.findViewById(R.id.btn_post).performClick();
        awaitShown(child, "Please Enter Name");

        assertEquals(0, server.requests("adda2/updateChildElderly").size());
    }

    @Test
    public void emptyAtHomeNumberAndUnpaidAmountAreRefused() throws Exception {
        signInAndOpenMain();
        AtHomeActivity.start(main);
        Activity atHome = next();
        // Pressing add with an empty number shows a message and sends nothing.
        clickMenu(atHome, R.id.menuAdd);
        awaitShown(atHome, "Please Enter a Number");
        assertEquals(0, server.requests("adda2/updatePersonalProfile").size());

        // Opens the already-paid form for flat 5001 directly.
        IhavePaidActivity.openPaymentPage(main, 5001L);
        Activity paid = next();
        // Submitting with no amount puts the error on the amount field.
        paid.findViewById(R.id.submit_btn).performClick();
        assertEquals(paid.getString(R.string.i_have_paid_enter_amount),
                String.valueOf(((EditText) paid.findViewById(R.id.amount_et)).getError()));
        assertEquals(0, server.requests("api/IHavePaid").size());
    }

    @Test
    public void theServersErrorIsShownForAFlatItDoesNotKnow() throws Exception {
        signInAndOpenMain();
        // The server's "No such flat." answer for id 9999 must appear on the members screen.
        MyFlatMembersLandingActivity.start(main, 9999L);
        Activity members = next();
        awaitShown(members, "No such flat.");
    }
}
