/*
 * Books the guest room for two days through the booking form and checks the result page. pick
 * presses one of the two date pickers, picks the day in the calendar dialog and confirms it; it
 * runs once for the start date and once for the end date. After the cost line appears, the book
 * menu item and the dialog's OK send the request. The test then checks the cost table, the stored
 * start date, the payment intent for flat 5001, and the intent started by the visitor button.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestActivity;
import com.bralenia.adda.payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.Data;

/** A date-range booking made through the form, and its result page: cost, tax, deposit, pay, visitor. */
@RunWith(RobolectricTestRunner.class)
public class FacilityBookingResultTest extends PayTest {

    private static void pick(FragmentActivity book, int picker, LocalDate day) {
        FacilitiesTest.touch(book.findViewById(picker));
        DialogFragment cal = FacilitiesTest.calendar(book);
        FacilitiesTest.pickDay(cal, day);
        // Done closes the calendar and sets the picker's date; idling lets the form update.
        cal.requireView().findViewById(R.id.done_btn).performClick();
        Screens.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void twoDaysOfTheGuestRoomAreBookedAndTheResultLeadsToPayAndVisitor() throws Exception {
        Activity list = FacilitiesTest.facilities(home());
        PayScreens.clickRow(list, "Guest Room");
        FragmentActivity book = (FragmentActivity) Screens.start(Screens.awaitStarted());
        // Starting two days ahead keeps the booking in the future whatever today is.
        LocalDate from = LocalDate.now().plusDays(2);
        pick(book, R.id.pick_date_tv1, from);
        pick(book, R.id.pick_date_tv2, from.plusDays(1));
        // The cost line appears once the form has both dates.
        Screens.await(() -> text(book, R.id.rate_tv).startsWith("Cost"));

        shadowOf(book).clickMenuItem(R.id.book);
        PayScreens.clickInDialog(ShadowDialog.getLatestDialog(), "OK");
        Screens.await(() -> book.findViewById(R.id.cost_table) != null);

        // Guest Room: 1500 a day for two days, 12% GST, a deposit of 2000; it needs the admin's approval.
        assertEquals("Booking request sent", text(book, R.id.title_tv));
        // 1500 times 2 days gives 3000, 12% of that is 360, and 3000 plus 360 gives 3360 payable;
        // the 2000 deposit is shown on its own line and is not part of the payable sum.
        assertEquals("\u20b9 3000", text(book, R.id.cost_tv));
        assertEquals("\u20b9 360", text(book, R.id.tax_tv));
        assertEquals("\u20b9 3360", text(book, R.id.payable_tv));
        assertEquals("\u20b9 2000", text(book, R.id.refund_tv));
        // The booking stored for facility 303 starts on the first picked day.
        assertEquals(from.toString(), Data.str(storedItem("facilities", "bookings", "facility_id", "303"), "start_date"));

        book.findViewById(R.id.pay_btn).performClick();
        Intent pay = Screens.awaitStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment page opens for the booking user's flat, 5001.
        assertEquals(5001L, pay.getLongExtra("flat_id", -1));

        // The result page offers adding an expected visitor.
        assertEquals(View.VISIBLE, book.findViewById(R.id.add_visitor_ll).getVisibility());
        book.findViewById(R.id.add_expected_btn).performClick();
        assertEquals(CreateExpectedGuestActivity.class.getName(),
                Screens.awaitStarted().getComponent().getClassName());
    }
}
