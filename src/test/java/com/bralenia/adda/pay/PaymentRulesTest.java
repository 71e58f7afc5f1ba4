/*
 * Checks the rules the payment screens rest on, one per test. A community with its gateway
 * switched off gets a dialog instead of the payment page. Turning on the second provider sends UPI
 * payments to its own gateway screen; backing out there cancels the payment, keeps the dues page
 * open and leaves the bill due. An advance is refused while its amount is empty or 0. Each test
 * edits the server's data before signing in.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.pay.HDFCPGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Data;

/** The rules the payment screens rest on: the gateway switch, the provider choice, a backed-out page, the amount. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest extends PayTest {

    @Test
    public void paymentsStayClosedWhenTheCommunityHasNoGateway() throws Exception {
        // This is set before home(), so every later read of the community sees the gateway off.
        server.data().community().addProperty("pg_enabled", 0);
        Activity home = home();
        PaymentActivity.openPaymentPage(home, 5001);
        Screens.idle();
        // No screen is started; the refusal shows up only as the latest dialog.
        assertNull(Screens.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(PayScreens.dialogTexts(dialog).contains(home.getString(R.string.noPgdesc)));
    }

    @Test
    public void backingOutOfTheSecondProvidersPageLeavesTheBillUnpaid() throws Exception {
        // With this set, a UPI payment is expected to go to HDFCPGActivity rather than the gateway
        // screen PayDuesTest uses.
        server.data().section("payments").getAsJsonObject("pg").addProperty("provider2_enabled", "2");
        Activity pay = PayDuesTest.duesPage(home());
        PayDuesTest.pick(pay, 0);
        pay.findViewById(R.id.tvProceedPayment).performClick();
        PayScreens.awaitText(pay, "UPI");
        PayScreens.clickRow(pay, "UPI");
        Screens.await(() -> ((TextView) pay.findViewById(R.id.tvAmountTotalPayable)).length() > 0);
        pay.findViewById(R.id.tvPayPayment).performClick();

        Intent toGateway = Screens.awaitStarted();
        assertEquals(HDFCPGActivity.class.getName(), toGateway.getComponent().getClassName());
        Activity gateway = Screens.start(toGateway);
        String page = shadowOf(PayScreens.findWebView(gateway.getWindow().getDecorView())).getLastLoadedUrl();
        // The page must carry the transaction reference of this payment, TXN1001.
        assertTrue(page, page.contains("/external/hdfc_mobile.php?") && page.contains("reference_no=TXN1001"));

        gateway.onBackPressed();
        Screens.idle();
        assertTrue(gateway.isFinishing());
        // Backing out must leave RESULT_CANCELED, which the next lines hand to the dues page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).getResultCode());
        shadowOf(pay).receiveResult(toGateway, shadowOf(gateway).getResultCode(), null);
        assertFalse(pay.isFinishing());
        // The bill stays at its full 1500, so nothing was recorded as paid.
        assertEquals(1500, Data.number(storedItem("payments", "bills", "bill_no", "INV-7001"), "remaining_amount"), 0);
    }

    @Test
    public void anAdvanceWithoutAnAmountIsRefused() throws Exception {
        Activity pay = AdvancePaymentTest.advancePage(home());
        pay.findViewById(R.id.tvProceedPayment).performClick();
        Screens.idle();
        // An empty field and a 0 amount give two different errors.
        assertEquals("Please Enter Amount", ((EditText) pay.findViewById(R.id.etAdvanceAmount)).getError().toString());
        ((EditText) pay.findViewById(R.id.etAdvanceAmount)).setText("0");
        pay.findViewById(R.id.tvProceedPayment).performClick();
        Screens.idle();
        assertEquals("Please Enter a valid Amount", ((EditText) pay.findViewById(R.id.etAdvanceAmount)).getError().toString());
        // Neither refusal may reach the server's amount calculation.
        assertEquals(0, server.requests("adda2/calculateTDR").size());
    }
}
