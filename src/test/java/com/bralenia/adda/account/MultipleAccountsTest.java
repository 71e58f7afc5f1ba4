/*
 * Drives a mobile-number login where one number belongs to two accounts: the login form, then OTP
 * entry, then the account chooser, and finally checks which account the app signs in with.
 * openChooser stores the login and OTP activities in fields, along with the intents that started
 * the OTP screen and the chooser. The tests use them to hand each result back up the chain by hand
 * with receiveResult: first from the chooser to the OTP screen, then from the OTP screen to the
 * login screen.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.login.MultipleAddaActivity;
import com.bralenia.adda.login.OtpVerificationActivity;
import com.bralenia.adda.ui.MainActivity;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One phone number, two accounts (ravi and meera share 98765 00002). */
@RunWith(RobolectricTestRunner.class)
public class MultipleAccountsTest extends AppTest {

    /**
     * These fields are set by openChooser and read by the tests. The login screen receives the OTP
     * screen's result, matched by otpIntent, and the OTP screen receives the chooser's result,
     * matched by chooserIntent.
     */
    private Activity login;
    private Intent otpIntent;
    private Activity otp;
    private Intent chooserIntent;

    /** Mobile login up to the account chooser; returns the chooser. */
    private Activity openChooser() throws Exception {
        login = openLogin(false);
        ((CountryCodePicker) login.findViewById(R.id.country_code_picker)).setCountryForPhoneCode(91);
        ((EditText) login.findViewById(R.id.mobile_et)).setText("9876500002");
        ((CheckBox) login.findViewById(R.id.tv_terms_and_conditions)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        otpIntent = AccountScreens.awaitStarted(OtpVerificationActivity.class);
        otp = Screens.start(otpIntent);
        ((EditText) otp.findViewById(R.id.otp_view)).setText(server.otpFor("91", "9876500002"));
        otp.findViewById(R.id.tv_verify).performClick();
        // The verified number has two accounts, so the chooser is expected next rather than the
        // main screen.
        chooserIntent = AccountScreens.awaitStarted(MultipleAddaActivity.class);
        return Screens.start(chooserIntent);
    }

    @Test
    public void theChosenAccountIsTheOneLoggedIn() throws Exception {
        Activity chooser = openChooser();
        // Joining every shown text into one string lets each failing assertion print all of it.
        String shown = String.join("\n", Screens.texts(chooser));
        assertTrue(shown, shown.contains("r**i@example.com"));
        assertTrue(shown, shown.contains("m***a@example.com"));
        assertTrue(shown, shown.contains("Lakeview Residency"));
        assertTrue(shown, shown.contains("Active Member"));
        assertTrue(shown, shown.contains("Membership pending Approval"));

        // Enter on ravi's card.
        ViewGroup cards = chooser.findViewById(R.id.cards_ll);
        // Cards are matched by the first letter of their masked e-mail. Only one of the two
        // accounts starts with r, so exactly one Enter button is clicked.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.tv_email)).getText().toString().startsWith("r")) {
                cards.getChildAt(i).findViewById(R.id.btn_enter).performClick();
            }
        }
        // Picking a card finishes the chooser with a result intent. The next steps pass that
        // result to the OTP screen, then pass the OTP screen's result to the login screen.
        assertTrue(chooser.isFinishing());
        shadowOf(otp).receiveResult(chooserIntent, Activity.RESULT_OK,
                shadowOf(chooser).getResultIntent());
        assertTrue(otp.isFinishing());
        shadowOf(login).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());

        AccountScreens.awaitStarted(MainActivity.class);
        // The first OTP login request must carry the chosen account's full e-mail, and the saved
        // owner id must be that account's.
        assertEquals("ravi@example.com", server.requests("adda2/otpAuthenticateLogin").get(0)
                .json("userinfo").get("email").getAsString());
        assertEquals("2002", UserDataHelper.getOwnerId());
    }

    @Test
    public void leavingTheChooserLogsNobodyIn() throws Exception {
        Activity chooser = openChooser();
        // Leaving without a choice comes back as RESULT_CANCELED with no data. The OTP screen
        // still finishes, but no OTP login request is ever sent.
        chooser.finish();
        shadowOf(otp).receiveResult(chooserIntent, Activity.RESULT_CANCELED, null);
        assertTrue(otp.isFinishing());
        assertEquals(0, server.requests("adda2/otpAuthenticateLogin").size());
    }
}
