/*
 * Drives the advance-payment page of PaymentActivity two ways and checks what the server stored.
 * The first way is a free-form advance for a flat list. The second is a prepaid-meter recharge
 * against a meter's balance. advancePage opens the flat form and waits until its proceed button is
 * enabled. Each test fills the amount, proceeds, and hands the page to payWith. payWith picks a
 * payment method, waits for the total, completes the gateway step and returns the first recorded
 * started payment, whose fields the test then compares with the input.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.data.myUnit.MeterDetails;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.pojo.FlatDetails;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.Data;

/** An advance for one of the resident's flats; a prepaid meter's recharge. */
@RunWith(RobolectricTestRunner.class)
public class AdvancePaymentTest extends PayTest {

    /** From the method list through the gateway page: answers the payment the stand-in stored. */
    private JsonObject payWith(Activity pay, String method) throws Exception {
        PayScreens.awaitText(pay, method);
        PayScreens.clickRow(pay, method);
        // Pay is pressed only once the total payable text is non-empty, so the click does not come
        // before the page has filled its total.
        Screens.await(() -> ((TextView) pay.findViewById(R.id.tvAmountTotalPayable)).length() > 0);
        pay.findViewById(R.id.tvPayPayment).performClick();
        // The gateway page is whichever activity the pay click started; finishing it there is what
        // records the payment read on the next line.
        PayScreens.finishOnGateway(Screens.start(Screens.awaitStarted()));
        // Index 0 relies on each test starting a single payment, so the first started entry is the
        // one just made.
        return stored("payments", "started").get(0).getAsJsonObject();
    }

    /**
     * Opens the form for one flat whose second value, 5001, is the flat id the started payment is
     * later expected to carry.
     */
    static Activity advancePage(Activity home) throws Exception {
        ArrayList<FlatDetails> flats = new ArrayList<>();
        flats.add(new FlatDetails("101", "5001", "A-101"));
        PaymentActivity.openAdvancePaymentPage(home, flats, "Pay ahead for the coming months");
        Activity pay = PayScreens.openNext(PaymentActivity.class);
        // Proceed becomes enabled only after the page has loaded, so waiting on it keeps the test
        // from clicking too early.
        Screens.await(() -> pay.findViewById(R.id.tvProceedPayment).isEnabled());
        return pay;
    }

    @Test
    public void anAdvanceIsPaidForTheChosenFlat() throws Exception {
        Activity pay = advancePage(home());
        assertTrue(Screens.texts(pay).contains("Pay ahead for the coming months"));
        ((EditText) pay.findViewById(R.id.etAdvanceAmount)).setText("2500");
        ((EditText) pay.findViewById(R.id.etAdvanceRemarks)).setText("Advance for January");
        pay.findViewById(R.id.tvProceedPayment).performClick();

        JsonObject started = payWith(pay, "UPI");
        // A delta of 0 means the entered 2500 must come through exactly.
        assertEquals(2500, Data.number(started, "amount"), 0);
        assertEquals("5001", Data.str(started, "flat_id"));
        assertEquals("upi", Data.str(started, "type"));
        assertEquals("Advance for January", Data.str(started, "description"));
        // An advance settles no bills, so the started payment carries an empty bills array.
        assertEquals(0, Data.arr(started, "bills").size());
        // The flat's bill record gets amount_paid 2500.00, the same advance written with two
        // decimals.
        assertEquals("5001", Data.str(storedItem("myunit", "bills", "amount_paid", "2500.00"), "flat_id"));
    }

    @Test
    public void aLoneDecimalPointIsAskedForAgainAsAnAmount() throws Exception {
        Activity pay = advancePage(home());
        EditText amount = pay.findViewById(R.id.etAdvanceAmount);
        // A lone decimal point is no amount, so proceeding must leave the validation error on the
        // field.
        amount.setText(".");
        pay.findViewById(R.id.tvProceedPayment).performClick();
        assertEquals("Please Enter a valid Amount", String.valueOf(amount.getError()));
    }

    @Test
    public void aPrepaidMeterIsRechargedFromItsBalance() throws Exception {
        Activity home = home("ravi@example.com", "ravi1234");
        // This overload takes the flat id as a number and a MeterDetails with a balance of 1240
        // and the reading text the page shows.
        PaymentActivity.openAdvancePaymentPage(home, 5002,
                new MeterDetails(1240, true, "Reading 1234 kWh", null, null));
        Activity pay = PayScreens.openNext(PaymentActivity.class);
        Screens.await(() -> pay.findViewById(R.id.btn_pay).isEnabled());
        String balance = ((TextView) pay.findViewById(R.id.tv_meter_balance)).getText().toString();
        // The balance is shown with a thousands separator, so 1240 appears as 1,240.
        assertTrue(balance, balance.startsWith("Available Balance") && balance.contains("1,240"));
        assertTrue(Screens.texts(pay).contains("Reading 1234 kWh"));

        ((EditText) pay.findViewById(R.id.et_recharge_amount)).setText("500.50");
        pay.findViewById(R.id.btn_pay).performClick();
        JsonObject started = payWith(pay, "Credit Card");
        assertEquals(500.50, Data.number(started, "amount"), 0);
        assertEquals("5002", Data.str(started, "flat_id"));
        assertEquals("credit", Data.str(started, "type"));
        JsonObject meter = server.data().section("myunit").getAsJsonObject("prepaid_meter").getAsJsonObject("5002");
        // 1240 plus the 500.50 recharge gives 1740.50, the meter balance stored for flat 5002.
        assertEquals(1740.50, Data.number(meter, "prepaid_meter_balance"), 0);
    }
}
