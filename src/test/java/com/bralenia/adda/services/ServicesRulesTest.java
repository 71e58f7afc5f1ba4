/*
 * Collects edge cases of the service screens, each test signing in first and opening its screen by
 * intent or through ServiceBookingTest's helpers. A vendor suggestion without a name and a contact
 * number that is too short are both stopped on the device, proved by the stub server receiving no
 * request. A service paid online goes from booking to the payment activity and its card-type
 * choice. An id the server does not know leaves the detail screen without its booking button.
 */
package com.bralenia.adda.services;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity;
import com.bralenia.adda.buzzar.addaservices.SuggestVendorActivity;
import com.bralenia.adda.payment.pay.PayUActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the service screens rest on: what the forms refuse, the paid branch, a missing service. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest extends AppTest {

    /**
     * Every field but the vendor name is filled, so only the name check can refuse the form; it
     * must stay open and send no suggestVendor request.
     */
    @Test
    public void aVendorWithoutANameIsRefused() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SuggestVendorActivity.class));
        ((EditText) form.findViewById(R.id.et_service_name)).setText("Carpentry");
        ((EditText) form.findViewById(R.id.et_phone)).setText("9876533333");
        ((EditText) form.findViewById(R.id.et_email)).setText("mehta@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        ServicesScreens.awaitText(form, "Please Enter Vendor Name");
        assertFalse(form.isFinishing());
        assertEquals(0, server.requests("adda2/suggestVendor").size());
    }

    /**
     * Five digits fails the phone check; the error is set on the dialog's phone field and no
     * book_services request may be sent.
     */
    @Test
    public void aTooShortContactNumberKeepsTheEnquiryBack() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity detail = ServiceBookingTest.openService("12", "Tap Repair");
        detail.findViewById(R.id.tvConfirmBookService).performClick();
        Screens.idle();
        // The contact dialog is a fragment found by its tag, so its fields are read from the
        // fragment's view, not the activity's.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("Contact Dialog");
        View v = dialog.getView();
        EditText phone = v.findViewById(R.id.et_phone_no);
        phone.setText("12345");
        v.findViewById(R.id.action_btn).performClick();
        Screens.idle(500);
        assertEquals("Enter a Valid Mobile Number", String.valueOf(phone.getError()));
        assertEquals(0, server.requests("adda2/book_services").size());
    }

    /** A service paid online is booked, then its payment is started on the gateway's page with the service's price. */
    @Test
    public void aPaidServiceGoesOnToPayment() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity detail = ServiceBookingTest.openService("11", "Sofa Cleaning");
        // Service 11 is the one paid online in the stub data, so confirming the booking must lead
        // to the payment activity rather than ending there.
        ServiceBookingTest.confirmBooking(detail, null);
        Intent pay = Screens.awaitStarted();
        assertEquals(PayUActivity.class.getName(), pay.getComponent().getClassName());
        // The URL itself is the assertion message, so a failure shows what amount was built.
        assertTrue(pay.getStringExtra("payu_url"), pay.getStringExtra("payu_url").contains("amount=800"));
        // Index 1 is the second book_services request, the one sent after the booking; its case
        // field must be initiateandconfirm.
        JsonObject second = server.requests("adda2/book_services").get(1).json("info");
        assertEquals("initiateandconfirm", second.get("case").getAsString());
    }

    /** The gateway's screen first asks for the card type; the type picked goes into the page it opens. */
    @Test
    public void theGatewayAsksForTheCardType() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity detail = ServiceBookingTest.openService("11", "Sofa Cleaning");
        ServiceBookingTest.confirmBooking(detail, null);
        Activity gateway = Screens.start(Screens.awaitStarted());
        // The card types come as the list of the latest AlertDialog; exactly two are offered, and
        // clicking position 1 picks the second.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        String url = shadowOf((WebView) gateway.findViewById(R.id.webview)).getLastLoadedUrl();
        // The chosen type decides the URL's ending, while the amount comes from the service's
        // price.
        assertTrue(url, url.contains("amount=800") && url.endsWith("&cdn=DC&device=1"));
    }

    /** A service opened by id that the server no longer has shows no detail. */
    @Test
    public void aServiceThatIsGoneShowsNothing() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Id 999 is one the stub server does not hold.
        Activity detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ServiceDetailsActivity.class)
                .putExtra(ServiceDetailsActivity.SERVICE_ID, "999"));
        // The hidden progress bar marks the load as finished, so the missing booking button is
        // checked only after the server has answered.
        Screens.await(() -> detail.findViewById(R.id.pbLoadService).getVisibility() == View.GONE);
        assertEquals(null, detail.findViewById(R.id.tvConfirmBookService));
    }
}
