/*
 * Robolectric tests of signing in with email and password against the stub server. The first test
 * signs in through the AppTest helper, then checks the stored logged-in state and that permissions
 * were requested once. The second test fills the form with a wrong password and waits for a dialog
 * that shows the server's refusal. dialogText and collect gather a dialog's visible text for that
 * check.
 */
package com.bralenia.adda.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void emailAndPasswordOpenTheMainScreen() throws Exception {
        signIn("asha@example.com", "asha1234");
        assertTrue(UserDataHelper.isLoggedIn());
        // The count must be exactly 1, so a sign-in that fetches permissions twice fails as surely
        // as one that skips the call.
        assertEquals(1, server.requests("adda2/updateAllPermissions_ver13").size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = openLogin(true);
        ((EditText) login.findViewById(R.id.et_email_id)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-one");
        ((android.widget.CheckBox) login.findViewById(R.id.tv_terms_and_conditions)).setChecked(true);
        // The terms box is ticked first, so the click reaches the server rather than stopping on
        // the form.
        login.findViewById(R.id.tv_login).performClick();
        // The condition is polled until it holds: a dialog that is not yet shown, or that shows
        // other text, keeps the wait going.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("Invalid e-mail ID or password."));
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Starting at the decor view takes in the whole window, including title and buttons, not
        // only the message.
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the tree depth-first, parent before children, adding each TextView's text and a
     * newline; buttons and edit fields are TextViews too, so their labels count as text.
     */
    private static void collect(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
