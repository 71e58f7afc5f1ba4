/*
 * Robolectric tests of flat 5001's visitor log on the gate screen's visitor tab, run against the
 * stub server. They check the rows and the expected-visitor card, report a wrong entry from a row,
 * delete the expected visitor, and report a visitor the guard missed through the entry form. After
 * each action the tests wait for the stored data and the request the server received, and then for
 * the screen's response to it.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity.VisitorTab;
import com.bralenia.adda.myUnit.visitor.missingVisitor.MissingVisitorEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The visitor log, its expected-visitor card, reporting a wrong entry and a missed visitor. */
@RunWith(RobolectricTestRunner.class)
public class VisitorLogTest extends GateTest {

    /**
     * Shared setup: signs in, opens the visitor tab for flat 5001 and waits until a log row has
     * loaded.
     */
    private Activity openLog() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity gate = GateScreens.openGate(5001, VisitorTab.VISITOR);
        GateScreens.awaitText(gate, "Kiran Courier");
        return gate;
    }

    @Test
    public void theLogShowsTheFlatsVisitorsAndTheNextExpectedVisitor() throws Exception {
        Activity gate = openLog();
        GateScreens.awaitText(gate, "Sunil Mehta");
        GateScreens.awaitText(gate, "Nisha Rao \u2022 Guest");
        // The log request must be made for flat 5001.
        assertEquals("5001", server.requests("adda2/getVisitorsForFlat").get(0).json("info").get("flat_id").getAsString());
    }

    @Test
    public void aWrongEntryIsReportedAndTheRowIsMarked() throws Exception {
        Activity gate = openLog();
        // The report dialog belongs to the first row that offers "Mark Wrong Entry", which is
        // visitor 6001's.
        Screens.click(gate, "Mark Wrong Entry");
        Dialog report = GateScreens.dialog();
        GateScreens.tap(report.findViewById(R.id.tv_report));
        // The dialog closes once the report has been sent, so the request log can then be read.
        Screens.await(() -> !report.isShowing());

        JsonObject info = server.requests("api/reportGatekeeperEntry").get(0).json("info");
        assertEquals("wrongEntry", Data.str(info, "case"));
        assertEquals("6001", Data.str(info, "visitor_id"));
        // The server flags the stored visitor 6001 as reported.
        assertTrue(Data.bool(GateScreens.find(server, "visitors", "attendance_visitor_id", "6001"), "is_reported"));
        GateScreens.awaitText(gate, "Reported Wrong Entry Successfully");
        View row = Screens.find(gate.getWindow().getDecorView(), "Kiran Courier");
        // Climbs from the name's view to the first ancestor that contains the marked-wrong view,
        // which is the row, so the label is checked within that visitor's row only.
        while (row.findViewById(R.id.tv_marked_wrong) == null) {
            row = (View) row.getParent();
        }
        assertTrue(Screens.texts(row).contains(gate.getString(R.string.marked_wrong_entry)));
    }

    @Test
    public void theExpectedVisitorIsDeletedFromTheCard() throws Exception {
        Activity gate = openLog();
        GateScreens.awaitText(gate, "Nisha Rao \u2022 Guest");
        // Deleting from the card asks for confirmation; the server then removes expected visitor
        // 7001, which the test polls for.
        GateScreens.tap(gate.findViewById(R.id.ll_delete));
        GateScreens.click(GateScreens.dialog(), "Yes");

        Screens.await(() -> GateScreens.find(server, "expected_visitors", "id", "7001") == null);
        // The repeat visitor takes the card's place.
        GateScreens.awaitText(gate, "Expected Daily");
    }

    @Test
    public void aVisitorTheGuardMissedIsReported() throws Exception {
        Activity gate = openLog();
        GateScreens.tap(gate.findViewById(R.id.fab_report));
        // The report button opens the missing-visitor form, which is started so it can be filled
        // in.
        Intent next = GateScreens.awaitStarted(MissingVisitorEntryActivity.class);
        Activity form = Screens.start(next);
        // The purposes are the community's check-in reasons: Electrician is picked.
        ((Spinner) form.findViewById(R.id.purpose_options)).setSelection(4);
        // Idling lets the spinner's selection settle before the details are entered and the form
        // is submitted.
        Screens.idle();
        ((EditText) form.findViewById(R.id.other_details)).setText("Electrician, not logged");
        shadowOf(form).clickMenuItem(R.id.menuAdd);

        // Exactly one report request is expected from submitting the form.
        Screens.await(() -> server.requests("api/reportGatekeeperEntry").size() == 1);
        JsonObject info = server.requests("api/reportGatekeeperEntry").get(0).json("info");
        assertEquals("missingEntry", Data.str(info, "case"));
        // The request's reason is the selected purpose's text, while the free text typed in the
        // form is found in the stored report.
        assertEquals("Electrician", Data.str(info, "reason"));
        JsonObject stored = GateScreens.list(server, "reports").get(0).getAsJsonObject();
        assertTrue(stored.toString(), stored.toString().contains("Electrician, not logged"));
        Screens.await(() -> GateScreens.dialog() != null
                && GateScreens.texts(GateScreens.dialog()).contains("Visitor Reported successfully"));
    }
}
