/*
 * Tests the my-gatekeeper dashboard for flat 5001, opened from a plain activity as the More menu
 * opens it. Before opening, a test may add entries to the server's gate data under its lock.
 * seedToday adds a guest expected today and a morning check-in for helper 4001. The photo test
 * adds four visitors checked in today. The dashboard then shows counts and names from its
 * getMyGatekeeperData request, and its buttons start the visitors screen. The tests run in
 * Robolectric's native graphics mode.
 */
package com.bralenia.adda.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.bralenia.adda.CustomWidgets.TextDrawable;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.landing.VisitorsActivity;
import com.bralenia.adda.mygatekeeper.MyGatekeeperActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;

/** The my-gatekeeper dashboard, the navigation_my_gatekeeper destination of the More menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyGatekeeperTest extends GateTest {

    /**
     * Today's expected guest and Lakshmi's check-in this morning, as the gate would have logged them. Returns how many
     * of the flat's visitors are expected today (the seed data's dated guest too, on its day).
     */
    private int seedToday() {
        String today = LocalDate.now().toString();
        // Readers lock the server's data object, so these edits are made under the same lock.
        synchronized (server.data()) {
            JsonObject gate = server.data().section("gate");
            JsonObject guest = new JsonObject();
            guest.addProperty("id", "7010");
            guest.addProperty("flat_id", "5001");
            guest.addProperty("name", "Farah Khan");
            guest.addProperty("number", "9876540000");
            guest.addProperty("expected_date", today);
            guest.add("repeat_days", new JsonArray());
            gate.getAsJsonArray("expected_visitors").add(guest);
            JsonObject in = new JsonObject();
            in.addProperty("attendance_id", "9102");
            in.addProperty("attendance_staff_id", "4001");
            // A check-in at 07:30 today puts helper 4001 on today's dashboard.
            in.addProperty("attendance_checkin", today + " 07:30:00");
            gate.getAsJsonArray("staff_attendance").add(in);
            // Counts every entry for flat 5001 dated today, so the new guest plus one existing
            // entry for today gives 2.
            int expected = 0;
            for (JsonElement v : gate.getAsJsonArray("expected_visitors")) {
                JsonObject visitor = v.getAsJsonObject();
                // getAsString requires each expected_visitors entry to have both flat_id and
                // expected_date; if either is missing, this line throws.
                if ("5001".equals(visitor.get("flat_id").getAsString())
                        && today.equals(visitor.get("expected_date").getAsString())) {
                    expected++;
                }
            }
            return expected;
        }
    }

    private Activity openDashboard() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The More menu's my_gatekeeper item navigates to this activity destination.
        MyGatekeeperActivity.start(GateScreens.main());
        return Screens.start(GateScreens.awaitStarted(MyGatekeeperActivity.class));
    }

    @Test
    public void theDashboardShowsTheFlatsVisitorsHelpersAndParcels() throws Exception {
        int expected = seedToday();
        Activity gk = openDashboard();

        GateScreens.awaitText(gk, "1 parcel to be collected");
        // Uses the singular text only when the count is exactly 1, for example "1 visitor expected
        // today", and otherwise e.g. "2 visitors expected today".
        GateScreens.awaitText(gk, expected == 1 ? "1 visitor expected today" : expected + " visitors expected today");
        GateScreens.awaitText(gk, "Lakshmi");
        // The first dashboard request names the signed-in resident's flat.
        assertEquals("5001", server.requests("adda2/getMyGatekeeperData").get(0).json("info").get("flat_id").getAsString());

        // Only checks that show_button starts the visitors screen; that intent is consumed but
        // never built into an activity.
        Screens.tapDrawn(gk.findViewById(R.id.show_button));
        GateScreens.awaitStarted(VisitorsActivity.class);
        // view_visitors_btn starts the same screen, which this time is built to check that it
        // lists a visitor.
        GateScreens.tap(gk.findViewById(R.id.view_visitors_btn));
        Activity visitors = Screens.start(GateScreens.awaitStarted(VisitorsActivity.class));
        GateScreens.awaitText(visitors, "Kiran Courier");
    }

    @Test
    public void todaysVisitorsShowTheirPhotosAndTheRestAsACount() throws Exception {
        // Four visitors came in this morning: two photos, then "+2" in the third slot.
        synchronized (server.data()) {
            JsonArray visitors = server.data().section("gate").getAsJsonArray("visitors");
            // The first visitor entry is copied four times, with today's check-in times running
            // from 09:00 to 09:03.
            JsonObject kiran = visitors.get(0).getAsJsonObject();
            for (int i = 0; i < 4; i++) {
                JsonObject v = kiran.deepCopy();
                // The ids 6100 to 6103 keep the four copies apart.
                v.addProperty("attendance_visitor_id", "610" + i);
                v.addProperty("attendance_visitor_checkin", LocalDate.now() + " 09:0" + i + ":00");
                visitors.add(v);
            }
        }
        Activity gk = openDashboard();

        GateScreens.awaitText(gk, "4 visitors today");
        ImageView third = gk.findViewById(R.id.today_visitor_iv3);
        // The third slot holds a TextDrawable instead of a photo, which is how the remaining count
        // is drawn.
        assertTrue(third.getDrawable() instanceof TextDrawable);
    }
}
