/*
 * Stores a confirmed booking of the guest room by another flat for a day two days ahead, then
 * tries to book that same day through the form. The calendar must report the day as not available.
 * After both pickers are set to that day, the form must show an info message. The server must have
 * received exactly one call to the facility endpoint and must still hold three bookings, so no
 * booking was added.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The rules a booking rests on: a booked day is shown as taken, and a clash is refused. */
@RunWith(RobolectricTestRunner.class)
public class FacilityRulesTest extends PayTest {

    @Test
    public void aBookedDayIsShownTakenAndItsBookingRefused() throws Exception {
        LocalDate day = LocalDate.now().plusDays(2);
        // A one-day confirmed booking by flat 5002 for facility 303 on the same day the form will
        // ask for.
        JsonObject taken = new JsonObject();
        taken.addProperty("facuser_id", "9100");
        taken.addProperty("owner_id", "2002");
        taken.addProperty("flat_id", "5002");
        taken.addProperty("facility_id", "303");
        taken.addProperty("facility_name", "Guest Room");
        taken.addProperty("facility_type", 3);
        taken.addProperty("start_date", day.toString());
        taken.addProperty("end_date", day.toString());
        taken.addProperty("status", "confirmed");
        stored("facilities", "bookings").add(taken);

        Activity list = FacilitiesTest.facilities(home());
        PayScreens.clickRow(list, "Guest Room");
        FragmentActivity book = (FragmentActivity) Screens.start(Screens.awaitStarted());
        FacilitiesTest.touch(book.findViewById(R.id.pick_date_tv1));
        DialogFragment cal = FacilitiesTest.calendar(book);
        // The day is picked again on each poll until the calendar's availability has loaded and
        // its message reads not available for booking.
        Screens.await(() -> {
            FacilitiesTest.pickDay(cal, day);
            return book.getString(R.string.not_available_for_booking).equals(FacilitiesTest.info(cal));
        });
        cal.requireView().findViewById(R.id.done_btn).performClick();
        Screens.idle();
        // The end picker gets the same day, so the range is that single taken day.
        FacilitiesTest.touch(book.findViewById(R.id.pick_date_tv2));
        DialogFragment to = FacilitiesTest.calendar(book);
        FacilitiesTest.pickDay(to, day);
        to.requireView().findViewById(R.id.done_btn).performClick();

        TextView info = book.findViewById(R.id.info_msg_tv);
        Screens.await(() -> info.getVisibility() == View.VISIBLE);
        assertFalse(info.getText().toString().isEmpty());
        assertEquals(1, server.requests("adda2/facilityFunctionsVer2").size());
        // The two bookings already stored plus the one added above make 3; the refused request
        // adds none.
        assertEquals(3, stored("facilities", "bookings").size());
    }
}
