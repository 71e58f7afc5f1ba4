/*
 * Tests for choosing a visitor's date in two places: the calendar page of the missing-entry screen
 * and the date dialog of the cab form. tapDay walks the view tree depth-first and clicks the first
 * calendar cell whose date, read through cell by reflection, equals the wanted day in the month on
 * show. midnight builds those dates at local midnight, because the cells' dates are compared with
 * equals. Each test then checks the chosen date, either as text in the form or in the invite the
 * server stores.
 */
package com.bralenia.adda.helpdesk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateCategoryExpectedVisitorActivity;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.missingVisitor.MissingVisitorEntryActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.Data;

/**
 * Picking a visitor's date on the calendar page (DateCalendarFragment) and on the
 * category forms' date dialog (DateCalenderCreateCategoryFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorDatesTest extends AppTest {

    /**
     * The time fields are cleared before the days are added, so the result matches a cell's
     * midnight date exactly; for example, -1 gives yesterday at 00:00:00.000 local time, and
     * adding to DAY_OF_YEAR moves into the previous month or year as needed.
     */
    private static Date midnight(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return c.getTime();
    }

    /** A property of the library's (package-private) cell descriptor that the cell view carries as its tag. */
    private static Object cell(Object descriptor, String getter) {
        try {
            // getDeclaredMethod looks only at methods declared on the descriptor's own class, and
            // setAccessible is needed because they are package-private.
            java.lang.reflect.Method m = descriptor.getClass().getDeclaredMethod(getter);
            m.setAccessible(true);
            return m.invoke(descriptor);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure returns null, which makes the check in tapDay false instead
            // of throwing.
            return null;
        }
    }

    /** Taps the calendar's day cell for the date. */
    private static boolean tapDay(View view, Date date) {
        // The same date can also appear as a spill-over cell from a neighbouring month, so only
        // the cell marked as the current month is tapped; Boolean.TRUE.equals treats a null result
        // as false.
        if (view instanceof CalendarCellView && view.getTag() != null
                && date.equals(cell(view.getTag(), "getDate"))
                && Boolean.TRUE.equals(cell(view.getTag(), "isCurrentMonth"))) {
            view.performClick();
            Screens.idle();
            return true;
        }
        // Children are searched in order and the search stops at the first tap, so only one cell
        // is ever clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapDay(((ViewGroup) view).getChildAt(i), date)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPastDayPickedOnTheCalendarIsTheVisitsDate() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The visitors list's "missing entry" action.
        Activity entry = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MissingVisitorEntryActivity.class));
        entry.findViewById(R.id.date).performClick();
        Screens.idle();
        View calendar = entry.findViewById(R.id.calendar_view);

        // Today is chosen at first; one day at most: today is let go, then the day before picked
        // (on the first of a month, today again).
        Date today = midnight(0);
        Date yesterday = midnight(-1);
        // On the first of a month yesterday falls in the previous month, so the target is today,
        // which the second tap selects again after the first tap has cleared it.
        Date target = yesterday.getMonth() == today.getMonth() ? yesterday : today;
        // Asserting true makes the test fail here if no matching cell was found.
        assertEquals(true, tapDay(calendar, today));
        assertEquals(true, tapDay(calendar, target));
        entry.findViewById(R.id.done).performClick();
        Screens.idle();

        // The field shows the day in the "EEE dd MMM" pattern for the default locale.
        assertEquals(new SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(target),
                ((EditText) entry.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void tomorrowPickedInTheCabFormsDateDialogIsTheCabsDay() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The expected-visitor categories, then the cab form (the visitor log's "add").
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // 5001 is the signed-in resident's flat, the same flat the stored invites use.
        CreateExpectedVisitorLandingActivity.start(main, 5001L);
        Intent next;
        do {
            next = Screens.awaitStarted();
        } while (!next.getComponent().getClassName().equals(CreateExpectedVisitorLandingActivity.class.getName()));
        Activity landing = Screens.start(next);
        landing.findViewById(R.id.cl_cab).performClick();
        Screens.idle();
        Activity cab = Screens.start(Screens.awaitStarted());
        assertEquals(CreateCategoryExpectedVisitorActivity.class, cab.getClass());
        // The cab form starts out set to today.
        HelpDeskScreens.awaitText(cab, "Today");

        Screens.shown(cab.getWindow().getDecorView(), R.id.tv_date).performClick();
        Screens.idle();
        // The dialog's "tomorrow" row sets the date without the calendar.
        HelpDeskScreens.dialog().findViewById(R.id.llTomorrow).performClick();
        Screens.idle();
        HelpDeskScreens.awaitText(cab, "Tomorrow");
        Screens.shown(cab.getWindow().getDecorView(), R.id.tv_exp_vis_submit).performClick();

        JsonArray invites = server.data().section("gate").getAsJsonArray("expected_visitors");
        // The list holds two invites before submitting, so the cab invite is the third, at index
        // 2.
        Screens.await(() -> invites.size() == 3);
        JsonObject invite = invites.get(2).getAsJsonObject();
        assertEquals("Cab", Data.str(invite, "reason"));
        // The stored date is in yyyy-MM-dd form, the same form LocalDate prints.
        assertEquals(org.threeten.bp.LocalDate.now().plusDays(1).toString(), Data.str(invite, "expected_date"));
    }
}
