/*
 * Checks the booking-history tab of the facilities page using two stored bookings: one awaiting
 * confirmation and one confirmed free booking. history opens the tab through an intent extra and
 * waits for its heading. row scans the list's laid-out children for the one whose facility name
 * matches. The first test follows the awaiting booking's pay button into the flat's payment page,
 * opens its bill as an invoice, pays it, and checks that the booking became confirmed. The second
 * test cancels the free booking through the confirm dialog and checks that only that booking
 * changed.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.facilityBooking.FacilitiesActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.ShowInvoiceReceiptActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Data;

/** The bookings awaiting and confirmed, one paid and one cancelled. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest extends PayTest {

    /** The booking-history tab, as the home screen's shortcut opens the facilities page. */
    private Activity history() throws Exception {
        // The selected_tab extra names the tab the facilities page should show.
        Intent intent = new Intent(home(), FacilitiesActivity.class).putExtra("selected_tab", "booking_history");
        Activity page = Screens.start(intent);
        PayScreens.awaitText(page, "Confirmed Bookings");
        return page;
    }

    /** The row of a booking in the history list. */
    private View row(Activity page, String facility) {
        RecyclerView list = page.findViewById(R.id.bookings_rv);
        // Only children currently laid out in the RecyclerView are checked, so the wanted row has
        // to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View name = child.findViewById(R.id.tv_facility_name);
            // Rows without a name view are skipped; contentEquals compares with the CharSequence
            // without converting it.
            if (name != null && facility.contentEquals(((android.widget.TextView) name).getText())) {
                return child;
            }
        }
        // The failure message lists every text on the page, to show which rows were there.
        throw new AssertionError("no row " + facility + " in " + Screens.texts(page));
    }

    @Test
    public void anAwaitingBookingIsPaidForItsOwnFlat() throws Exception {
        Activity page = history();
        List<String> texts = Screens.texts(page);
        // The awaiting heading must come before the booking's name, which places Party Hall in the
        // awaiting section.
        assertTrue(texts.toString(), texts.indexOf("Awaiting Confirmation") < texts.indexOf("Party Hall"));
        assertTrue(texts.contains("2027-01-10  18:00 to 20:00"));
        row(page, "Party Hall").findViewById(R.id.btn_pay).performClick();
        Intent pay = Screens.awaitStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // A default of -1 makes a missing extra fail instead of matching.
        assertEquals(5001L, pay.getLongExtra("flat_id", -1));

        // On the flat's payment page the booking is a bill of its cost with 18% GST; paying it settles it.
        Activity bills = PayDuesTest.awaitBills(Screens.start(pay));
        RecyclerView rows = bills.findViewById(R.id.rvPaymentList);
        // Position 2 is the booking's bill row; a cost of 1000 plus 18% gives the 1,180 shown.
        assertTrue(PayScreens.texts(rows.findViewHolderForAdapterPosition(2).itemView).toString(),
                PayScreens.texts(rows.findViewHolderForAdapterPosition(2).itemView).contains("\u20b9 1,180"));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity invoice = PayScreens.openNext(ShowInvoiceReceiptActivity.class);
        // The invoice page loads a web view; fetching its last loaded URL yields the JSON behind
        // it, whose bill must be the booking's.
        JsonObject shown = PayScreens.fetch(shadowOf(PayScreens.findWebView(invoice.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(shown.toString(), "FB-9001", Data.str(Data.obj(shown, "bill"), "bill_no"));
        // The same row, position 2, is selected before paying, so exactly that bill is sent in the
        // payment.
        PayDuesTest.pick(bills, 2);
        PayDuesTest.payByNetBanking(bills);
        assertEquals("FB-9001", Data.str(Data.arr(stored("payments", "started").get(0).getAsJsonObject(), "bills")
                .get(0).getAsJsonObject(), "bill_no"));
        JsonObject booking = storedItem("facilities", "bookings", "facuser_id", "9001");
        assertEquals("confirmed", Data.str(booking, "status"));
        // Once paid, the booking no longer offers online payment.
        assertFalse(Data.bool(booking, "show_payonline"));
    }

    @Test
    public void aFreeConfirmedBookingIsCancelled() throws Exception {
        Activity page = history();
        View tennis = row(page, "Tennis Court");
        // A free booking has nothing to pay, so its pay button is gone.
        assertEquals(View.GONE, tennis.findViewById(R.id.btn_pay).getVisibility());
        tennis.findViewById(R.id.btn_cancel).performClick();
        // Idling lets the confirmation dialog appear before it is looked up as the latest dialog.
        Screens.idle();
        PayScreens.clickInDialog(ShadowDialog.getLatestDialog(), page.getString(R.string.yes));
        // The cancel reaches the server asynchronously, so the stored status is polled rather than
        // read once.
        Screens.await(() -> "cancelled".equals(Data.str(storedItem("facilities", "bookings", "facuser_id", "9002"), "status")));
        Screens.await(() -> !PayScreens.texts(page.findViewById(R.id.bookings_rv)).contains("Tennis Court"));
        // The other booking is still awaiting, so the cancel touched only booking 9002.
        assertEquals("awaiting", Data.str(storedItem("facilities", "bookings", "facuser_id", "9001"), "status"));
    }
}
