/*
 * Holds the facility helpers the booking tests share, along with two list tests. facilities opens
 * the list and waits for a known entry, and touch sends a down and an up event. calendar finds the
 * availability dialog by its FacilityCal tag. pickDay turns months until the shown month matches,
 * then taps the day that findDay locates by a depth-first search, and info reads the calendar's
 * message. The tests check the list's order and its cost texts, that a search for hall keeps only
 * the matching facility, and that a facility with no picture still lists.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.facilityBooking.FacilitiesActivity;
import com.bralenia.adda.facilityBooking.bookFacility.BookFacilityActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import stubserver.Data;

/** The facilities, browsed and searched, and a booking by date range with its result. */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesTest extends PayTest {

    static Activity facilities(Activity home) throws Exception {
        FacilitiesActivity.start(home, false);
        Activity list = PayScreens.openNext(FacilitiesActivity.class);
        PayScreens.awaitText(list, "Tennis Court");
        return list;
    }

    /** Presses a picker text as a finger does (the pickers open on touch-down). */
    static void touch(View v) {
        // Both events share one timestamp, and the coordinates 1,1 fall inside the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling lets the picker's dialog open before the caller looks for it.
        Screens.idle();
    }

    /** The availability calendar the booking form shows, as a dialog of its fragment. */
    static DialogFragment calendar(FragmentActivity book) {
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            // Each fragment's child manager is searched by tag, and the first fragment holding the
            // calendar wins.
            Fragment cal = f.getChildFragmentManager().findFragmentByTag("FacilityCal");
            if (cal != null) {
                return (DialogFragment) cal;
            }
        }
        throw new AssertionError("no calendar shown");
    }

    /** Turns the calendar to the date's month and taps its day. */
    static void pickDay(DialogFragment cal, LocalDate date) {
        MaterialCalendarView view = cal.requireView().findViewById(R.id.calendarView);
        // The calendar's dates are the app's (threetenbp) dates: months are compared as text.
        String month = date.toString().substring(0, 7);
        // The view at index 2 of the first child is clicked to move a month; at most twelve moves
        // are made, so a date further ahead is not reached.
        for (int i = 0; i < 12 && !view.getCurrentDate().getDate().toString().startsWith(month); i++) {
            ((ViewGroup) view.getChildAt(0)).getChildAt(2).performClick();
            Screens.idle();
        }
        // findDay returns null when no visible cell matches, and the click then fails with a
        // NullPointerException.
        CheckedTextView day = findDay(view, String.valueOf(date.getDayOfMonth()));
        day.performClick();
        Screens.idle();
    }

    private static CheckedTextView findDay(View v, String text) {
        // Only visible cells whose text equals the day number match, so hidden cells with the same
        // number are passed over.
        if (v instanceof CheckedTextView && v.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) v).getText())) {
            return (CheckedTextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckedTextView found = findDay(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String info(DialogFragment cal) {
        return ((TextView) cal.requireView().findViewById(R.id.info_tv)).getText().toString();
    }

    @Test
    public void facilitiesAreListedWithTheirCostsAndFoundBySearch() throws Exception {
        Activity list = facilities(home());
        View rows = list.findViewById(R.id.recycler_view);
        List<String> texts = PayScreens.texts(rows);
        System.out.println("FACILITIES " + texts);
        // Guest Room is listed before Party Hall.
        assertTrue(texts.indexOf("Guest Room") < texts.indexOf("Party Hall"));
        assertTrue(texts.contains("\u20b9500 per hour"));
        assertTrue(texts.contains("\u20b91500 per day"));

        androidx.appcompat.widget.Toolbar bar = list.findViewById(R.id.toolbar);
        android.view.MenuItem item = bar.getMenu().findItem(R.id.action_search);
        // Expanding the action view makes its SearchView available, so a query can be set.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Passing false sets the text without submitting, so the list filters on the typed query.
        search.setQuery("hall", false);
        Screens.idle();
        texts = PayScreens.texts(rows);
        assertTrue(texts.contains("Party Hall"));
        assertFalse(texts.contains("Tennis Court"));
        assertFalse(texts.contains("Guest Room"));
    }

    @Test
    public void aFacilityWithoutAPictureIsListed() throws Exception {
        // Removing the picture URL from facility 301's stored record checks that the list still
        // shows Party Hall without it.
        storedItem("facilities", "list", "facility_id", "301").remove("facility_file_url");
        Activity list = facilities(home());
        assertTrue(PayScreens.texts(list.findViewById(R.id.recycler_view)).contains("Party Hall"));
    }
}
