/*
 * Reports a payment made outside the app for flat 5001 and checks both outcomes of the form. A
 * filled form is submitted, closes, opens the success screen and leaves one report with the typed
 * fields in the server's payments data. An empty form is refused with the amount error, and
 * nothing reaches the server.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;

/** A payment made outside the app, reported, and its confirmation page. */
@RunWith(RobolectricTestRunner.class)
public class IHavePaidTest extends PayTest {

    private Activity form() throws Exception {
        // This only asks for the screen; openNext then starts the intent the app queued and fails
        // if that intent names another activity.
        IhavePaidActivity.openPaymentPage(home(), 5001);
        return PayScreens.openNext(IhavePaidActivity.class);
    }

    @Test
    public void aChequeIsReportedAndConfirmed() throws Exception {
        Activity form = form();
        ((EditText) form.findViewById(R.id.amount_et)).setText("1500");
        ((EditText) form.findViewById(R.id.bank_et)).setText("City Bank");
        ((EditText) form.findViewById(R.id.instrument_no_et)).setText("000123");
        form.findViewById(R.id.submit_btn).performClick();

        Activity done = PayScreens.openNext(IhavePaidSuccessActivity.class);
        // A successful submit must also close the form, so going back cannot resubmit it.
        assertTrue(form.isFinishing());
        assertTrue(Screens.texts(done).contains("Your payment details have been sent to the management."));
        // stored creates the list empty when it is missing, so a report that never arrived makes
        // get(0) throw instead of reading old data.
        JsonObject report = stored("payments", "i_have_paid").get(0).getAsJsonObject();
        assertEquals("5001", Data.str(report, "flat_id"));
        // A zero tolerance means the typed "1500" must arrive as exactly 1500.
        assertEquals(1500, Data.number(report, "amount"), 0);
        assertEquals("City Bank", Data.str(report, "instrument_bank"));
        assertEquals("000123", Data.str(report, "instrument_no"));
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        Activity form = form();
        form.findViewById(R.id.submit_btn).performClick();
        // The pause lets the click's work run before the field's error is read.
        Screens.idle(500);
        assertEquals(form.getString(R.string.i_have_paid_enter_amount),
                ((EditText) form.findViewById(R.id.amount_et)).getError().toString());
        // Zero recorded requests shows that the amount check runs before any network call.
        assertEquals(0, server.requests("api/IHavePaid").size());
    }
}
