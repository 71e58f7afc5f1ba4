/*
 * Tests for re-inviting a past visitor: each one adds an invite dated ten days back to the
 * server's data and reaches Previous_Visitor_Activity from the guest chooser. The first test ticks
 * the visitor, sends them to GuestVisitorsInfoActivity, picks Monday and Wednesday in the weekday
 * dialog and checks the invite the server stores. The second test leaves and re-enters the list
 * screen so that it reloads, then checks that ticking the visitor again still carries exactly one
 * visitor forward. rowBox finds the check box that sits beside a row's text.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.Previous_Visitor_Activity;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateCategoryExpectedVisitorsGuestActivity;
import com.bralenia.adda.myUnit.visitor.create.multiple.GuestVisitorsInfoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import stubserver.Data;

/** Re-inviting a previous visitor, on weekdays picked in the weekday dialog (DayCalendarFragment). */
@RunWith(RobolectricTestRunner.class)
public class PreviousVisitorsTest extends AppTest {

    /** The check box in the list row that shows the text. */
    private static CheckBox rowBox(View row, String text) {
        // Screens.find returns the view showing the text, or null when no view in the tree shows
        // it.
        View view = Screens.find(row, text);
        if (view == null) {
            throw new AssertionError("no row with '" + text + "'");
        }
        // The box must be a direct sibling of the text view; the first CheckBox child of the same
        // parent is returned, and a box nested any deeper is not found.
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof CheckBox) {
                return (CheckBox) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no check box by '" + text + "'");
    }

    @Test
    public void aPreviousVisitorIsReinvitedOnMondaysAndWednesdays() throws Exception {
        // A guest who was expected ten days ago.
        JsonArray invites = server.data().section("gate").getAsJsonArray("expected_visitors");
        // The date ten days back makes this a past invite, and the empty "days" and "repeat_days"
        // make it a one-off; flat 5001 and invited_by 2001 are the signed-in resident's flat and
        // id. LocalDate prints as yyyy-MM-dd.
        invites.add(JsonParser.parseString("{\"id\": \"7003\", \"flat_id\": \"5001\", \"name\": \"Kiran Shah\","
                + " \"number\": \"9876533333\", \"count\": 2, \"vehicle\": \"\", \"reason\": \"Guest\", \"notes\": \"\","
                + " \"expected_date\": \"" + LocalDate.now().minusDays(10) + "\", \"days\": [], \"repeat_days\": [],"
                + " \"otp\": \"120034\", \"invited_by\": \"2001\"}"));
        signIn("asha@example.com", "asha1234");

        // The guest chooser's "previous visitors".
        Activity chooser = Screens.start(CreateCategoryExpectedVisitorsGuestActivity.newInstance(RuntimeEnvironment.getApplication()));
        // The chooser launches the list screen instead of showing it in place, so the launch has
        // to be collected and checked.
        chooser.findViewById(R.id.tv_prev_visit).performClick();
        Screens.idle();
        Intent next = Screens.awaitStarted();
        assertEquals(Previous_Visitor_Activity.class.getName(), next.getComponent().getClassName());
        Activity previous = Screens.start(next);
        HelpDeskScreens.awaitText(previous, "Kiran Shah");
        // Only past invites are listed: not the one still expected, nor the daily one.
        assertFalse(Screens.texts(previous).contains("Nisha Rao"));
        assertFalse(Screens.texts(previous).contains("Milk delivery"));

        // Ticking the box is what selects the visitor; "reinvite" only carries forward the
        // visitors that are ticked.
        rowBox(previous.getWindow().getDecorView(), "Kiran Shah").performClick();
        previous.findViewById(R.id.tv_reinvite).performClick();
        Screens.idle();
        next = Screens.awaitStarted();
        assertEquals(GuestVisitorsInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity info = Screens.start(next);
        // The count of one shows that only the ticked visitor was carried over.
        HelpDeskScreens.awaitText(info, "1 visitor is selected from your contacts");

        // The weekday rows mark their state 100 ms after each layout: the clock is let run before "done".
        info.findViewById(R.id.iv_weekly).performClick();
        // 200 ms is twice the rows' 100 ms marking delay, so the dialog's first layout has
        // finished marking before any row is clicked.
        Screens.idle(200);
        Dialog days = HelpDeskScreens.dialog();
        Screens.clickRow(days.getWindow().getDecorView(), "Monday");
        Screens.clickRow(days.getWindow().getDecorView(), "Wednesday");
        // The clicks cause new layouts, so the clock runs again before "done" reads the selection.
        Screens.idle(200);
        days.findViewById(R.id.done).performClick();
        Screens.idle();
        HelpDeskScreens.awaitText(info, "Visits every Monday & Wednesday");
        // The purpose is one of the community's check-in reasons: Guest.
        ((Spinner) info.findViewById(R.id.spinner_purpose)).setSelection(0);
        Screens.idle();

        // The submit view sends the invite; the list grows from the three entries already there,
        // so the new invite lands at index 3.
        info.findViewById(R.id.tv9).performClick();
        Screens.await(() -> invites.size() == 4);
        JsonObject invite = invites.get(3).getAsJsonObject();
        assertEquals("Kiran Shah", Data.str(invite, "name"));
        assertEquals("9876533333", Data.str(invite, "number"));
        assertEquals(2, Data.integer(invite, "count"));
        assertEquals("Guest", Data.str(invite, "reason"));
        // Weekdays are stored as strings: Monday is "1" and Wednesday is "3".
        assertEquals("[\"1\",\"3\"]", invite.getAsJsonArray("repeat_days").toString());
        // A weekly invite lists no single dates, so "days" stays empty.
        assertEquals(0, invite.getAsJsonArray("days").size());
    }

    /** A visitor ticked, the screen left and come back to (the list reloads), then ticked again, is invited once. */
    @Test
    public void aVisitorTickedAgainAfterComingBackIsInvitedOnce() throws Exception {
        // The same past invite as in the first test, so that the list has a visitor to tick.
        server.data().section("gate").getAsJsonArray("expected_visitors").add(JsonParser.parseString(
                "{\"id\": \"7003\", \"flat_id\": \"5001\", \"name\": \"Kiran Shah\", \"number\": \"9876533333\","
                + " \"count\": 2, \"vehicle\": \"\", \"reason\": \"Guest\", \"notes\": \"\", \"expected_date\": \""
                + LocalDate.now().minusDays(10) + "\", \"days\": [], \"repeat_days\": [], \"otp\": \"120034\", \"invited_by\": \"2001\"}"));
        signIn("asha@example.com", "asha1234");
        Activity chooser = Screens.start(CreateCategoryExpectedVisitorsGuestActivity.newInstance(RuntimeEnvironment.getApplication()));
        chooser.findViewById(R.id.tv_prev_visit).performClick();
        Screens.idle();
        // The activity is built through a controller, not Screens.start, so that its lifecycle can
        // be driven step by step below.
        ActivityController<Previous_Visitor_Activity> screen =
                Robolectric.buildActivity(Previous_Visitor_Activity.class, Screens.awaitStarted()).setup().visible();
        Activity previous = screen.get();
        HelpDeskScreens.awaitText(previous, "Kiran Shah");
        rowBox(previous.getWindow().getDecorView(), "Kiran Shah").performClick();

        // Moving through pause, stop, restart, start and resume is the same as leaving the screen
        // and coming back, which makes the list reload.
        screen.pause().stop().restart().start().resume();
        // The box reading unchecked again shows that the reload has replaced the rows.
        Screens.await(() -> !rowBox(previous.getWindow().getDecorView(), "Kiran Shah").isChecked());
        rowBox(previous.getWindow().getDecorView(), "Kiran Shah").performClick();
        previous.findViewById(R.id.tv_reinvite).performClick();
        Screens.idle();
        // "1 visitor" proves that the earlier tick, made before the reload, was not counted a
        // second time.
        HelpDeskScreens.awaitText(Screens.start(Screens.awaitStarted()), "1 visitor is selected from your contacts");
    }
}
