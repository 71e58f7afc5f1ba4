/*
 * Covers the two prompts the main screen starts after login: the community's declaration, shown on
 * the terms screen, and confirmation of the mobile number. mainScreenPrompt logs in, starts the
 * main screen and returns the next intent it starts. Each test seeds the stub server first to
 * choose which prompt appears. The number tests go on into the verification activity, where
 * getCurrentTab is 1 once a code has been sent and 2 once it has been accepted. They check both
 * the stub server's resident record and the app's saved user data.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.mobileVerification.traiVerification.TraiConfirmationActivity;
import com.bralenia.adda.tnc.TermsActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's prompts for the declaration and the mobile number. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationAndPhoneTest extends AppTest {

    /** Ravi logs in and the main screen opens; returns what it prompts with next. */
    private Intent mainScreenPrompt() throws Exception {
        Intent main = emailLogin(openLogin(true), "ravi@example.com", "ravi1234");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Screens.start(main);
        // The main screen starts the prompt itself, so this second awaited start is the prompt and
        // not the main screen.
        return Screens.awaitStarted();
    }

    @Test
    public void theDeclarationIsShownAndItsAcceptanceSaved() throws Exception {
        // Locked because the edits touch the shared community object that the stub server reads
        // when it answers.
        synchronized (server.data()) {
            JsonObject declaration = server.data().community().getAsJsonObject("declaration");
            declaration.addProperty("should_show", true);
            declaration.addProperty("message", "<p>I confirm that I live at Lakeview Residency.</p>");
        }
        Intent prompt = mainScreenPrompt();
        assertEquals(TermsActivity.class.getName(), prompt.getComponent().getClassName());
        Activity terms = Screens.start(prompt);
        WebView web = terms.findViewById(R.id.web_view);
        // The terms screen hands the message to the WebView as HTML with a base URL. The check
        // looks for the paragraph's text inside that HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("I confirm that I live at Lakeview Residency."));

        // Accepting returns to the main screen. Both the server record and the local
        // show_declaration flag must then say the declaration is done.
        AccountScreens.tap(terms.findViewById(R.id.action_accept));
        AccountScreens.awaitStarted(MainActivity.class);
        assertTrue(AccountScreens.resident(server, "ravi@example.com").get("declaration_accepted").getAsBoolean());
        assertFalse(PreferenceHelper.getInstance().getBoolean("com.bralenia.adda.show_declaration"));
    }

    /** Ravi's number is not verified: the main screen asks him to confirm it. */
    private Activity confirmNumberScreen() throws Exception {
        // Setting phone_verified to 0 makes the main screen start the number confirmation instead
        // of the declaration.
        AccountScreens.resident(server, "ravi@example.com").addProperty("phone_verified", 0);
        Intent prompt = mainScreenPrompt();
        assertEquals(TraiConfirmationActivity.class.getName(), prompt.getComponent().getClassName());
        Activity confirm = Screens.start(prompt);
        // Strips everything but digits and '+', so spaces or separators in the shown number do not
        // matter; for example "+91 98765 00002" becomes "+919876500002".
        String shown = ((TextView) confirm.findViewById(R.id.number)).getText().toString().replaceAll("[^0-9+]", "");
        assertEquals("+919876500002", shown);
        return confirm;
    }

    @Test
    public void theNumberIsConfirmed() throws Exception {
        Activity confirm = confirmNumberScreen();
        AccountScreens.tap(confirm.findViewById(R.id.confirm_action));
        // Confirming finishes the screen, and after that the server's record must show the
        // confirmation.
        Screens.await(confirm::isFinishing);
        assertTrue(AccountScreens.resident(server, "ravi@example.com").get("trai_confirmed").getAsBoolean());
    }

    /** From the confirm screen: "update", a new number, and the code the server sends to it. */
    private Activity codeSentToNewNumber() throws Exception {
        Activity confirm = confirmNumberScreen();
        AccountScreens.tap(confirm.findViewById(R.id.update_action));
        Activity verify = Screens.start(AccountScreens.awaitStarted(MobileVerificationActivity.class));
        // The edit link opens the number field before the new number is typed and the code is
        // requested.
        AccountScreens.tap(verify.findViewById(R.id.tvEditOTPMobile));
        ((EditText) verify.findViewById(R.id.etEditMobileNumber)).setText("9876500077");
        AccountScreens.tap(verify.findViewById(R.id.btnVerifyPhone));
        // Tab 1 is reached only after the code request succeeds, so later tests can rely on the
        // server having issued a code.
        Screens.await(() -> ((MobileVerificationActivity) verify).getCurrentTab() == 1);
        return verify;
    }

    @Test
    public void aNewNumberIsVerifiedByCodeAndSaved() throws Exception {
        Activity verify = codeSentToNewNumber();
        ((EditText) verify.findViewById(R.id.otp_view)).setText(server.otpFor("91", "9876500077"));
        AccountScreens.tap(verify.findViewById(R.id.btnVerifyOTP));
        Screens.await(() -> ((MobileVerificationActivity) verify).getCurrentTab() == 2);

        JsonObject ravi = AccountScreens.resident(server, "ravi@example.com");
        assertEquals("9876500077", ravi.get("phone").getAsString());
        assertEquals(1, ravi.get("phone_verified").getAsInt());
        // The new number is stored locally as well as on the server, and the local verified flag
        // is set.
        assertEquals("9876500077", UserDataHelper.getUserMobile());
        assertTrue(PreferenceHelper.getInstance().getBoolean("isphone_verified"));
    }

    @Test
    public void aWrongOrShortCodeIsRefused() throws Exception {
        Activity verify = codeSentToNewNumber();
        String right = server.otpFor("91", "9876500077");
        ((EditText) verify.findViewById(R.id.otp_view)).setText("12");
        AccountScreens.tap(verify.findViewById(R.id.btnVerifyOTP));
        assertEquals(0, server.requests("api/verifyOTP").size());

        ((EditText) verify.findViewById(R.id.otp_view)).setText(right.equals("000000") ? "111111" : "000000");
        AccountScreens.tap(verify.findViewById(R.id.btnVerifyOTP));
        AccountScreens.awaitText(verify, "Invalid OTP. Please check and try again.");
        // A wrong code keeps the user on the code tab, sends no save request, and leaves the
        // server's phone unchanged.
        assertEquals(1, ((MobileVerificationActivity) verify).getCurrentTab());
        assertEquals(0, server.requests("api/savePhoneV2").size());
        assertEquals("9876500002", AccountScreens.resident(server, "ravi@example.com").get("phone").getAsString());
    }
}
