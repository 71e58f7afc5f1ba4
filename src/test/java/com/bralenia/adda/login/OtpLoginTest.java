/*
 * Robolectric tests of signing in with a mobile number and an SMS code. sendNumber fills and
 * submits the mobile form on a fresh login screen and keeps that screen in login. otpScreen checks
 * that the next started intent targets OtpVerificationActivity and starts it. wrongCode runs both
 * steps, then types a code that is sure to differ from the stub server's. Request counts per
 * server path show what was sent and what was held back.
 */
package com.bralenia.adda.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest extends AppTest {

    /**
     * Set only by sendNumber; tests that read it or hand it a result must call sendNumber first,
     * or it is null.
     */
    private Activity login;

    /** Types the number on the mobile form and presses Login. */
    private void sendNumber(String number) throws Exception {
        login = openLogin(false);
        ((CountryCodePicker) login.findViewById(R.id.country_code_picker)).setCountryForPhoneCode(91);
        ((EditText) login.findViewById(R.id.mobile_et)).setText(number);
        ((CheckBox) login.findViewById(R.id.tv_terms_and_conditions)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // Lets the click's work run before the caller looks at form errors or started intents.
        Screens.idle();
    }

    private Activity otpScreen() throws Exception {
        Intent otp = Screens.awaitStarted();
        // Fails at once if the app started any screen other than the code screen.
        assertEquals(OtpVerificationActivity.class.getName(), otp.getComponent().getClassName());
        return Screens.start(otp);
    }

    @Test
    public void mobileNumberAndTheSmsCodeOpenTheMainScreen() throws Exception {
        sendNumber("9876500001");
        Activity otp = otpScreen();
        ((EditText) otp.findViewById(R.id.otp_view)).setText(server.otpFor("91", "9876500001"));
        otp.findViewById(R.id.tv_verify).performClick();
        // The code screen finishing is the sign that the right code was accepted.
        Screens.await(otp::isFinishing);

        // The code screen's result is handed to the login screen as RESULT_OK through
        // receiveResult, so the login screen goes on to start MainActivity.
        shadowOf(login).receiveResult(otp.getIntent(), Activity.RESULT_OK, shadowOf(otp).getResultIntent());
        Intent next = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one authentication call for one sign-in.
        assertEquals(1, server.requests("adda2/otpAuthenticateLogin").size());
    }

    @Test
    public void anEmptyNumberIsRefusedOnTheForm() throws Exception {
        sendNumber("");
        // The empty number is stopped on the form with an error on the field.
        assertEquals("Please enter a valid Phone number",
                ((EditText) login.findViewById(R.id.mobile_et)).getError().toString());
        // Zero requests confirms that the refusal happened before any network call.
        assertEquals(0, server.requests("adda2/otpLogin").size());
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheOtpScreen() throws Exception {
        Activity otp = wrongCode();
        // The screen stays open after the error instead of finishing.
        assertEquals(false, otp.isFinishing());
    }

    /** After a wrong code and a resend, verify sends nothing until the new code is typed. */
    @Test
    public void aResendClearsTheWrongCode() throws Exception {
        Activity otp = wrongCode();
        otp.findViewById(R.id.tv_resend_otp).performClick();
        // sendNumber already sent one otpLogin, so a count of 2 means the resend has reached the
        // server.
        Screens.await(() -> server.requests("adda2/otpLogin").size() == 2);
        // Verify is pressed with the cleared field; the final count of 2 validations (the wrong
        // code and the new right one) shows that this press sent nothing.
        otp.findViewById(R.id.tv_verify).performClick();
        Screens.idle();
        ((EditText) otp.findViewById(R.id.otp_view)).setText(server.otpFor("91", "9876500001"));
        otp.findViewById(R.id.tv_verify).performClick();
        Screens.await(otp::isFinishing);
        assertEquals(2, server.requests("adda2/otpValidateLogin").size());
    }

    /** A number is sent and a wrong code typed and verified; the OTP screen says it is invalid. */
    private Activity wrongCode() throws Exception {
        sendNumber("9876500001");
        Activity otp = otpScreen();
        // The right code is read so that the typed one surely differs: "000000", or "111111" when
        // the right code happens to be "000000".
        String right = server.otpFor("91", "9876500001");
        ((EditText) otp.findViewById(R.id.otp_view)).setText(right.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.tv_verify).performClick();
        // Waits for the refusal text among the code screen's visible texts.
        Screens.await(() -> Screens.texts(otp).contains("Invalid OTP. Please check and try again."));
        return otp;
    }
}
