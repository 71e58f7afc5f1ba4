/*
 * Robolectric tests that open the visitor detail screen directly from a visitor id and a flat id,
 * then check what it loads from the stub server. One test first appends a verification log entry
 * to visitor 6002 in the stub data. It then checks the shown details, the visitor id in the
 * request, the log dialog and the dial action. The other test asks for an id the server does not
 * know and expects the server's message on screen.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Visitor details (as the home card and the push open them, by id) with the verification log; call the visitor. */
@RunWith(RobolectricTestRunner.class)
public class VisitorDetailTest extends GateTest {

    @Test
    public void theDetailsShowTheVisitTheResidentsAnswersAndCallTheVisitor() throws Exception {
        // The entry has gk_response 1 and user_response -1; the dialog is expected to show the
        // resident's -1 as "Denied".
        JsonObject log = new JsonObject();
        log.addProperty("gk_response", 1);
        log.addProperty("name", "Ravi Kumar");
        log.addProperty("user_response", -1);
        // The entry is appended to the stored visitor before sign-in, so the screen's first load
        // already includes it.
        GateScreens.find(server, "visitors", "attendance_visitor_id", "6002").getAsJsonArray("verification_logs").add(log);
        signIn("asha@example.com", "asha1234");
        Activity main = GateScreens.main();
        // start only records an intent; awaitStarted picks that intent up so the activity can be
        // built.
        VisitorDetailActivity.start(main, "6002", 5001L);
        Activity detail = Screens.start(GateScreens.awaitStarted(VisitorDetailActivity.class));

        GateScreens.awaitText(detail, "Sunil Mehta");
        GateScreens.awaitText(detail, "MH12AB1234");
        GateScreens.awaitText(detail, "Birthday party");
        // The detail request is checked to carry visitor id "6002".
        assertEquals("6002", server.requests("adda2/getVisitorDetailsUsingId").get(0).json("info").get("visitor_id").getAsString());

        GateScreens.tap(detail.findViewById(R.id.tv_verification_log));
        Dialog logDialog = GateScreens.dialog();
        assertEquals(true, GateScreens.texts(logDialog).contains("Ravi Kumar"));
        assertEquals(true, GateScreens.texts(logDialog).contains("Denied"));
        // Requires a non-zero width, so the log row must actually be laid out in the dialog and
        // not merely be present in its text.
        assertEquals(true, Screens.find(logDialog.getWindow().getDecorView(), "Ravi Kumar").getWidth() > 0);
        logDialog.dismiss();
        // Dismissing and then idling lets the dialog close before the call tap, so the next
        // started activity is the dialer.
        Screens.idle();

        GateScreens.tap(detail.findViewById(R.id.view_call_action));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876522222", dial.getData().toString());
    }

    @Test
    public void anUnknownVisitorShowsTheServersMessage() throws Exception {
        signIn("asha@example.com", "asha1234");
        VisitorDetailActivity.start(GateScreens.main(), "9999", 5001L);
        // No stored visitor has id 9999, so the screen shows the message from the server's answer.
        Activity detail = Screens.start(GateScreens.awaitStarted(VisitorDetailActivity.class));
        GateScreens.awaitText(detail, "Visitor not found");
    }
}
