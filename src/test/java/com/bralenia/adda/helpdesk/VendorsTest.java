/*
 * Tests for the community's vendor list in the directory's vendors tab: rating a vendor, adding
 * one, a refused add, editing and deleting, and reporting. openVendors signs in, opens the tab and
 * stores the screen in directory, which tapVendor and the dialog helper then use, so it must run
 * first. tapVendor returns the rating screen's intent, whose "vendor" extra other tests reuse to
 * open the edit form or the report dialog. Each change is checked against the server's stored
 * vendor data, read through vendors().
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity;
import com.bralenia.adda.apartmentaddaactivity.VendorRattingStartActivity;
import com.bralenia.adda.pojo.VendorDetail;
import com.bralenia.adda.ui.ShowFragmentActivity;
import com.bralenia.adda.vendor.VendorReportDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

/** The community's vendors, rating one, adding, editing, deleting and reporting. */
@RunWith(RobolectricTestRunner.class)
public class VendorsTest extends AppTest {

    /**
     * Null until openVendors has run; every helper that taps a row or shows a dialog reads it.
     */
    private Activity directory;

    private Activity openVendors() throws Exception {
        signIn("asha@example.com", "asha1234");
        directory = HelpDeskScreens.directory(DirectoryActivity.DirectoryTab.VENDORS);
        // Waiting for a listed vendor means the list has loaded before any row is tapped.
        HelpDeskScreens.awaitText(directory, "Sunil Electricals");
        return directory;
    }

    private JsonArray vendors() {
        // This is the live array held by the server, so each read shows the changes made so far.
        return server.data().section("helpdesk").getAsJsonArray("vendors");
    }

    /** Taps the vendor's row; the rating screen it opens carries the vendor. */
    private Intent tapVendor(String name) {
        HelpDeskScreens.tapRow(directory, name);
        // The intent is returned without being started; callers either start it or only read its
        // "vendor" extra.
        Intent rating = Screens.awaitStarted();
        assertEquals(VendorRattingStartActivity.class.getName(), rating.getComponent().getClassName());
        return rating;
    }

    @Test
    public void aVendorIsRatedFromTheList() throws Exception {
        openVendors();
        Activity rating = Screens.start(tapVendor("Sunil Electricals"));
        HelpDeskScreens.awaitText(rating, "Quick and tidy.");
        ((RatingBar) rating.findViewById(R.id.rbMyRating)).setRating(5);
        ((EditText) rating.findViewById(R.id.etReview)).setText("Fixed the wiring");
        rating.findViewById(R.id.btnSubmitRating).performClick();
        // Both conditions must hold together: the new review is on screen and the server has
        // logged exactly one rating request.
        Screens.await(() -> Screens.texts(rating).contains("Fixed the wiring")
                && server.requests("adda2/addVendorRating").size() == 1);
        // Vendor 0 is the first listed vendor, and its rating at index 1 is the new one, after the
        // existing review; the rating is stored as the string "5" and carries the signed-in
        // resident's id.
        JsonObject mine = vendors().get(0).getAsJsonObject().getAsJsonArray("ratings").get(1).getAsJsonObject();
        assertEquals("5", Data.str(mine, "rating"));
        assertEquals("2001", Data.str(mine, "owner_id"));
    }

    @Test
    public void aVendorIsAdded() throws Exception {
        openVendors();
        directory.findViewById(R.id.fabVendor).performClick();
        Intent addIntent = Screens.awaitStarted();
        assertEquals(ShowFragmentActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity add = Screens.start(addIntent);
        ((EditText) add.findViewById(R.id.etVendorName)).setText("Ramesh Plumbing");
        ((EditText) add.findViewById(R.id.etServiceName)).setText("Plumber");
        ((EditText) add.findViewById(R.id.etVendorMobile)).setText("9876533333");
        shadowOf(add).clickMenuItem(R.id.menuAdd);
        Screens.await(() -> server.requests("api/buzzar_vendors").size() == 1);
        // The two vendors already listed take indexes 0 and 1, so the added one is at index 2.
        JsonObject added = vendors().get(2).getAsJsonObject();
        assertEquals("Ramesh Plumbing", Data.str(added, "name"));
        assertEquals("9876533333", Data.str(added, "phone"));
    }

    @Test
    public void aVendorWithoutANameIsRefused() throws Exception {
        openVendors();
        directory.findViewById(R.id.fabVendor).performClick();
        Activity add = Screens.start(Screens.awaitStarted());
        ((EditText) add.findViewById(R.id.etServiceName)).setText("Plumber");
        shadowOf(add).clickMenuItem(R.id.menuAdd);
        Screens.idle();
        // A missing name shows an error on the name field's layout and nothing is sent.
        assertEquals("Please Enter Vendor Name",
                ((TextInputLayout) add.findViewById(R.id.tilVendorname)).getError().toString());
        assertEquals(0, server.requests("api/buzzar_vendors").size());
    }

    @Test
    public void aVendorIsEditedThenDeleted() throws Exception {
        openVendors();
        // Given a vendor, the ADD_VENDOR form opens filled in as an edit form, which the name
        // check below confirms.
        VendorDetail vendor = tapVendor("Sunil Electricals").getParcelableExtra("vendor");
        Bundle args = new Bundle();
        args.putParcelable("VENDOR", vendor);
        Activity edit = Screens.start(ShowFragmentActivity.startIntent(directory,
                ShowFragmentActivity.FragmentType.ADD_VENDOR, args, "Edit Vendor"));
        assertEquals("Sunil Electricals", ((EditText) edit.findViewById(R.id.etVendorName)).getText().toString());

        ((EditText) edit.findViewById(R.id.etVendorMobile)).setText("9876544444");
        // Update and delete both go to api/buzzar_vendors, so the request count reaching 1 and
        // then 2 marks each reply.
        shadowOf(edit).clickMenuItem(R.id.vendor_update);
        Screens.await(() -> server.requests("api/buzzar_vendors").size() == 1);
        assertEquals("9876544444", Data.str(vendors().get(0).getAsJsonObject(), "phone"));

        shadowOf(edit).clickMenuItem(R.id.vendor_delete);
        Screens.await(() -> server.requests("api/buzzar_vendors").size() == 2);
        // Lets the app handle the delete reply after the server has logged the request.
        Screens.idle();
        // Only the second vendor is left, so the deleted one was the vendor that was edited.
        assertEquals(1, vendors().size());
        assertEquals("Clean Homes", Data.str(vendors().get(0).getAsJsonObject(), "name"));
    }

    /** Opens the report dialog on Sunil Electricals from the list and sends it with the second reason. */
    private VendorReportDialog reportSunil() throws Exception {
        openVendors();
        VendorDetail vendor = tapVendor("Sunil Electricals").getParcelableExtra("vendor");
        // The dialog is built from the tapped vendor's extra and shown over the directory, since
        // its answer is shown there.
        VendorReportDialog report = VendorReportDialog.newInstance(vendor);
        report.show(((FragmentActivity) directory).getSupportFragmentManager(), "report");
        Screens.idle();
        ((RadioButton) report.getDialog().findViewById(R.id.radioButton2)).setChecked(true);
        return report;
    }

    @Test
    public void aVendorIsReported() throws Exception {
        VendorReportDialog report = reportSunil();
        report.getDialog().findViewById(R.id.button1).performClick();
        Screens.await(() -> server.requests("adda2/reportVendor").size() == 1);
        JsonObject stored = server.data().section("helpdesk").getAsJsonArray("vendor_reports").get(0).getAsJsonObject();
        // The report names the vendor by its id, 801, and the type 2 matches the second radio
        // button.
        assertEquals("801", Data.str(stored, "vendor_id"));
        assertEquals(2, Data.integer(stored, "report_type"));
        // The dialog closes on the answer, which lands after the stand-in has logged the request.
        Screens.await(() -> report.getDialog() == null);
    }

    @Test
    public void aReportTheServerRefusesKeepsTheDialogOpenWithItsReason() throws Exception {
        VendorReportDialog report = reportSunil();
        // Another resident deleted the vendor meanwhile.
        synchronized (server.data()) {
            vendors().remove(0);
        }
        report.getDialog().findViewById(R.id.button1).performClick();
        // The server's refusal reason appears on the directory screen while the dialog stays open
        // for another try.
        HelpDeskScreens.awaitText(directory, "No such vendor.");
        assertTrue(report.getDialog().isShowing());
    }
}
