/*
 * Pays a flat's dues through the gateway page and checks what the server stores afterwards. The
 * static helpers are meant to be used in order, and other tests share them. duesPage opens the
 * list and waits for its three rows. pick ticks a row. payByNetBanking proceeds, chooses Net
 * Banking, goes through the gateway page and hands its result back. The tests edit the server's
 * bills before opening the page, then read its started payments, bills and statement.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.pay.PayuPGActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** The dues of a flat, paid through the gateway page. */
@RunWith(RobolectricTestRunner.class)
public class PayDuesTest extends PayTest {

    /** Opens the dues page of A-101 and waits for its bills (two invoices, then the Party Hall booking). */
    static Activity duesPage(Activity home) throws Exception {
        PaymentActivity.openPaymentPage(home, 5001);
        // Returning only after awaitBills means that pick can rely on the rows already being laid
        // out.
        return awaitBills(PayScreens.openNext(PaymentActivity.class));
    }

    static Activity awaitBills(Activity pay) {
        RecyclerView bills = pay.findViewById(R.id.rvPaymentList);
        // Both checks are needed, because the adapter can hold three items before row 0 has a view
        // holder, and until then findViewHolderForAdapterPosition returns null.
        Screens.await(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 3
                && bills.findViewHolderForAdapterPosition(0) != null);
        return pay;
    }

    static void pick(Activity pay, int row) {
        RecyclerView bills = pay.findViewById(R.id.rvPaymentList);
        // Only the row's check box is clicked; clicking the row itself opens the invoice, as
        // InvoiceTest shows.
        bills.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ctvSelectBill).performClick();
        Screens.idle();
    }

    /** Pays the chosen bills by Net Banking on the gateway page, until the payment page closes. */
    static void payByNetBanking(Activity pay) throws Exception {
        pay.findViewById(R.id.tvProceedPayment).performClick();
        PayScreens.awaitText(pay, "Net Banking");
        PayScreens.clickRow(pay, "Net Banking");
        // The total payable is filled in last, so a non-empty total shows that the summary is
        // ready to pay.
        Screens.await(() -> ((android.widget.TextView) pay.findViewById(R.id.tvAmountTotalPayable)).length() > 0);
        System.out.println("SUMMARY " + Screens.texts(pay));
        assertTrue(Screens.texts(pay).toString(), Screens.texts(pay).contains("Net Banking"));
        pay.findViewById(R.id.tvPayPayment).performClick();

        android.content.Intent toGateway = Screens.awaitStarted();
        assertEquals(PayuPGActivity.class.getName(), toGateway.getComponent().getClassName());
        // The gateway screen is started by hand from the intent just checked, and finishOnGateway
        // plays its page through to the closing URL.
        Activity gateway = Screens.start(toGateway);
        PayScreens.finishOnGateway(gateway);
        assertTrue(gateway.isFinishing());
        // The gateway's result code is delivered to the dues page by hand, and the page must then
        // close.
        shadowOf(pay).receiveResult(toGateway,
                shadowOf(gateway).getResultCode(), null);
        assertTrue(pay.isFinishing());
    }

    /** A large bill with paise keeps its exact amount: in its row, in the chosen bills' total and, with a second bill, in the payment sent. */
    @Test
    public void aLargeBillShowsItsExactAmount() throws Exception {
        JsonObject bill = storedItem("payments", "bills", "bill_no", "INV-7001");
        bill.addProperty("bill_total", "1234567.89");
        bill.addProperty("remaining_amount", "1234567.89");
        // With INV-7002 due at 0.20, the two bills sum to 1234567.89 + 0.20 = 1234568.09, which
        // the amount sent must equal exactly.
        storedItem("payments", "bills", "bill_no", "INV-7002").addProperty("remaining_amount", "0.20");
        Activity pay = duesPage(home());
        pick(pay, 0);
        // The row shows the rupee sign and grouped digits without rounding the paise.
        assertTrue(Screens.texts(pay).toString(), Screens.texts(pay).contains("\u20b9 1,234,567.89"));
        assertTrue(Screens.texts(pay).toString(), Screens.texts(pay).contains("1 bill: \u20b9 1,234,567.89"));
        pick(pay, 1);
        payByNetBanking(pay);
        assertEquals(1234568.09, Data.number(stored("payments", "started").get(0).getAsJsonObject(), "amount"), 0);
    }

    @Test
    public void aChosenBillIsPaidThroughTheGatewayPage() throws Exception {
        Activity pay = duesPage(home());
        pick(pay, 0);
        payByNetBanking(pay);
        JsonObject started = stored("payments", "started").get(0).getAsJsonObject();
        assertEquals("net", Data.str(started, "type"));
        assertEquals("INV-7001", Data.str(Data.arr(started, "bills").get(0).getAsJsonObject(), "bill_no"));
        assertEquals("paid", Data.str(started, "status"));
        // Only the paid bill drops to zero; INV-7002 keeps its 1000.
        assertEquals(0, Data.number(storedItem("payments", "bills", "bill_no", "INV-7001"), "remaining_amount"), 0);
        assertEquals(1000, Data.number(storedItem("payments", "bills", "bill_no", "INV-7002"), "remaining_amount"), 0);
        // The flat's statement gains an entry paid for 1500.00, INV-7001's full due.
        assertEquals("5001", Data.str(storedItem("myunit", "statement", "paid", "1500.00"), "flat_id"));
    }
}
