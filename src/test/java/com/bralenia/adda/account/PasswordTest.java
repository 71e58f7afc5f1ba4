/*
 * Covers two password paths on the e-mail login screen: the forgot-password form that mails a
 * temporary password, and the screen that requires a new password. askForPassword opens the form
 * fragment from the login screen, checks that it carries over the typed e-mail, and submits it. It
 * keeps the fragment's view in form, so tests can keep driving the same form. forcedReset flags
 * the resident's server record before logging in, so login leads to the new-password screen, which
 * typeNewPassword fills and submits. Each test checks both what the screen shows and which server
 * requests were or were not made.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.login.ResetPasswordNewActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forgotten password by mail, and the new password the server forces. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    /**
     * Root view of the forgot-password fragment, set by askForPassword. The same form later takes
     * the mailed password.
     */
    private View form;

    /** The login screen's "forgot password" form, with the e-mail typed and sent. */
    private Activity askForPassword(String email) throws Exception {
        Activity login = openLogin(true);
        ((EditText) login.findViewById(R.id.et_email_id)).setText(email);
        AccountScreens.tap(login.findViewById(R.id.tv_forget_password));
        // The fragment is looked up by its tag; if the tap did not add it, getView is called on
        // null and the test fails there.
        form = ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("forget_password_fragment").getView();
        // The form must start with the address already typed on the login screen.
        assertEquals(email, ((EditText) form.findViewById(R.id.et_email_id)).getText().toString());
        form.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void theMailedPasswordLogsInAndOpensTheNewPasswordScreen() throws Exception {
        askForPassword("ravi@example.com");
        // The password field becomes visible once the request has been answered; waiting on it
        // keeps the toast check from running too early.
        Screens.await(() -> form.findViewById(R.id.et_password).getVisibility() == View.VISIBLE);
        assertEquals("Temporary password has been sent to ravi@example.com", ShadowToast.getTextOfLatestToast());

        // The mailed password is read from the server, then submitted through the same form's
        // login button.
        String mailed = server.mailedPasswordFor("ravi@example.com");
        ((EditText) form.findViewById(R.id.et_password)).setText(mailed);
        form.findViewById(R.id.tv_login).performClick();

        Intent reset = AccountScreens.awaitStarted(ResetPasswordNewActivity.class);
        // The first password-login request must carry the mailed password unchanged, and the
        // new-password screen's extras must include the account's e-mail.
        assertEquals(mailed, server.requests("adda2/loginUser_ver2").get(0).json("userinfo").get("password").getAsString());
        assertTrue(reset.getExtras().toString(), reset.getExtras().toString().contains("ravi@example.com"));
    }

    @Test
    public void anUnknownEmailGetsTheServersMessage() throws Exception {
        askForPassword("nobody@example.com");
        AccountScreens.awaitDialog("This e-mail ID is not registered with us.");
        // An unregistered address gets the server's message in a dialog, and no password is mailed
        // for it.
        assertEquals(null, server.mailedPasswordFor("nobody@example.com"));
    }

    @Test
    public void aBadEmailIsRefusedOnTheForm() throws Exception {
        // An address without an at sign is refused on the form itself, so no forgot-password
        // request is made.
        askForPassword("ravi.example.com");
        assertEquals("Please enter a valid Email id",
                ((EditText) form.findViewById(R.id.et_email_id)).getError().toString());
        assertEquals(0, server.requests("api/forgotPassword").size());
    }

    /** Asha's password must be changed: logging in opens the new-password screen. */
    private Activity forcedReset() throws Exception {
        // Setting force_change_password on the resident's record makes this login lead to
        // ResetPasswordNewActivity, which is asserted next.
        AccountScreens.resident(server, "asha@example.com").addProperty("force_change_password", true);
        Intent next = emailLogin(openLogin(true), "asha@example.com", "asha1234");
        assertEquals(ResetPasswordNewActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    private void typeNewPassword(Activity reset, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.new_password)).setText(password);
        ((EditText) reset.findViewById(R.id.confirm_password)).setText(confirm);
        ((CheckBox) reset.findViewById(R.id.tv_terms_and_conditions)).setChecked(true);
        // The terms box is ticked on every call, so the two password fields are the only inputs a
        // test varies.
        AccountScreens.tap(reset.findViewById(R.id.change_password_btn));
    }

    @Test
    public void aForcedNewPasswordIsSavedAndTheMainScreenOpens() throws Exception {
        Activity reset = forcedReset();
        typeNewPassword(reset, "lakeview42", "lakeview42");
        AccountScreens.awaitStarted(MainActivity.class);
        JsonObject asha = AccountScreens.resident(server, "asha@example.com");
        // The server's record ends with the new password saved and the force flag cleared.
        assertEquals("lakeview42", asha.get("password").getAsString());
        assertFalse(asha.get("force_change_password").getAsBoolean());
    }

    @Test
    public void theNewPasswordMustMatchAndBeLongEnough() throws Exception {
        Activity reset = forcedReset();
        EditText field = reset.findViewById(R.id.new_password);
        // Mismatched entries put the error on the new-password field. Then a 4-character pair
        // fails the 6-character minimum. Neither attempt sends a change-password request.
        typeNewPassword(reset, "lakeview42", "lakeview43");
        assertEquals("Passwords should match", field.getError().toString());
        typeNewPassword(reset, "lake", "lake");
        assertEquals("Password should be minimum 6 characters in length", field.getError().toString());
        assertEquals(0, server.requests("adda2/changePassword").size());
    }
}
