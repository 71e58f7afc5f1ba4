/*
 * Tests adding expected visitors for flat 5001. openCategories signs Asha in, opens the visitor
 * tab, taps add, and waits for the category screen to finish loading. Each test picks a category,
 * fills the form and submits it. It then awaits a third stored "expected_visitors" entry (two are
 * seeded) and checks it through lastInvite and on the success screen.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateCategoryExpectedVisitorActivity;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** Add an expected cab or home-service visitor from the visitor log's "add", with the success screen and share. */
@RunWith(RobolectricTestRunner.class)
public class AddExpectedVisitorTest extends GateTest {

    private Activity openCategories() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity gate = GateScreens.openGate(5001, VisitorTab.VISITOR);
        GateScreens.awaitText(gate, "Nisha Rao \u2022 Guest");
        GateScreens.tap(gate.findViewById(R.id.tv_add));
        Activity landing = Screens.start(GateScreens.awaitStarted(CreateExpectedVisitorLandingActivity.class));
        // The loading dialog closes once the companies are listed, so taps after this find them.
        Screens.await(() -> !GateScreens.dialog().isShowing()); // its loading ends with the companies listed
        return landing;
    }

    /**
     * Reads the last stored invite. Callers first wait for the list to reach three, so the new
     * invite is at the end.
     */
    private JsonObject lastInvite() {
        JsonArray all = GateScreens.list(server, "expected_visitors");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void anExpectedCabIsAddedForTheFlat() throws Exception {
        Activity landing = openCategories();
        GateScreens.tap(landing.findViewById(R.id.cl_cab));
        Activity cab = Screens.start(GateScreens.awaitStarted(CreateCategoryExpectedVisitorActivity.class));
        ((EditText) cab.findViewById(R.id.et_vehicle_no)).setText("KA01AB1234");
        GateScreens.tap(cab.findViewById(R.id.tv_date));
        // The date dialog's "tomorrow" choice is stored as tomorrow's ISO date, checked below.
        GateScreens.tap(GateScreens.dialog().findViewById(R.id.llTomorrow));
        // The company grid names each company: Uber is picked by its name.
        GateScreens.tap(cab.findViewById(R.id.et_note));
        // The company chooser opens from the note field, and the chosen name is stored as the
        // invite's notes.
        GateScreens.clickRow(GateScreens.dialog(), "Uber");
        GateScreens.tapWired(cab, R.id.tv_exp_vis_submit);

        Screens.await(() -> GateScreens.list(server, "expected_visitors").size() == 3);
        JsonObject invite = lastInvite();
        assertEquals("Cab", Data.str(invite, "reason"));
        assertEquals("KA01AB1234", Data.str(invite, "vehicle"));
        assertEquals("Uber", Data.str(invite, "notes"));
        // LocalDate.toString gives yyyy-MM-dd, the same form as the stored expected_date.
        assertEquals(LocalDate.now().plusDays(1).toString(), Data.str(invite, "expected_date"));
        assertEquals("5001", Data.str(invite, "flat_id"));
        GateScreens.awaitText(cab, cab.getString(R.string.cab_success_approved));
    }

    @Test
    public void aHomeServiceGetsAnEntryCodeToShare() throws Exception {
        // Storage write permission is granted before the flow, so the share step runs with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity landing = openCategories();
        GateScreens.tap(landing.findViewById(R.id.cl_service));
        Activity service = Screens.start(GateScreens.awaitStarted(CreateCategoryExpectedVisitorActivity.class));
        GateScreens.tapWired(service, R.id.tv_exp_vis_submit);

        Screens.await(() -> GateScreens.list(server, "expected_visitors").size() == 3);
        JsonObject invite = lastInvite();
        assertEquals("Home Service", Data.str(invite, "reason"));
        assertEquals("5001", Data.str(invite, "flat_id"));
        // The entry code the server stored must be the one shown on the success screen and put in
        // the share text.
        String otp = Data.str(invite, "otp");
        GateScreens.awaitText(service, otp);

        GateScreens.tap(service.findViewById(R.id.btn_share_visitor_code));
        // The share button starts a chooser, and the text to share is in the intent it wraps. On
        // failure, the assertion message shows the actual text.
        Intent chooser = shadowOf(service).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(otp));
    }
}
