/*
 * Checks two gates around login and launch: an account whose user_status on the stub server is -2,
 * and a community whose app_type differs from the resident's. Each test edits the stub server's
 * data, logs in or launches, asserts which activity starts and what it shows, then follows one of
 * the screen's actions: logging out, opening the other app, or opening its store page. Edits made
 * while the app may already be running are wrapped in synchronized on server.data(). The wrongApp
 * helper is shared by the last three tests and returns the notice screen once its text has
 * appeared.
 */
package com.bralenia.adda.account;

import com.bralenia.adda.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.login.AccountDeactivatedActivity;
import com.bralenia.adda.login.IncorrectAppActivity;
import com.bralenia.adda.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A deactivated account, and a community that belongs to another white-label app. */
@RunWith(RobolectricTestRunner.class)
public class AccountGateTest extends AppTest {

    @Test
    public void aDeactivatedAccountShowsItsNoticeAndLogsOut() throws Exception {
        // Seeded before login so the login reply carries status -2, which is what sends this login
        // to the deactivated notice.
        AccountScreens.resident(server, "ravi@example.com").addProperty("user_status", -2);
        Intent next = emailLogin(openLogin(true), "ravi@example.com", "ravi1234");
        assertEquals(AccountDeactivatedActivity.class.getName(), next.getComponent().getClassName());

        Activity notice = Screens.start(next);
        assertTrue(Screens.texts(notice).contains(notice.getString(R.string.account_deactivated)));
        assertTrue(Screens.texts(notice).contains(notice.getString(R.string.account_deactivated_message)));
        // Showing the notice does not log the user out. Only the logout menu item does, and the
        // asserts below check that.
        assertTrue(UserDataHelper.isLoggedIn());

        shadowOf(notice).clickMenuItem(R.id.action_logout);
        AccountScreens.awaitStarted(LoginActivity.class);
        assertFalse(UserDataHelper.isLoggedIn());
    }

    @Test
    public void anAccountDeactivatedWhileLoggedInShowsTheServersNotice() throws Exception {
        signIn("asha@example.com", "asha1234");
        // The app is already signed in here and may be reading the same data object, so the edit
        // is locked. AccountScreens.resident takes the same lock again, which Java's reentrant
        // monitors allow.
        synchronized (server.data()) {
            AccountScreens.resident(server, "asha@example.com").addProperty("user_status", -2);
        }
        Screens.launch();
        // awaitStartedAmong passes over any other activity starts the launch makes before the
        // notice, so their order does not matter.
        Activity notice = Screens.start(AccountScreens.awaitStartedAmong(AccountDeactivatedActivity.class));
        // These texts name the community, so they come from the server's data rather than from
        // fixed string resources.
        assertTrue(Screens.texts(notice).contains("Your membership of Lakeview Residency is deactivated"));
        assertTrue(Screens.texts(notice).contains(
                "The Lakeview Residency office has deactivated your account. Please contact them to restore it."));
    }

    /** Ravi's phone runs the "adda" app; the community moves to the "adure" app. */
    private Activity wrongApp() throws Exception {
        synchronized (server.data()) {
            // The community is now "adure" while the resident record says "adda". This mismatch is
            // what routes the login to IncorrectAppActivity.
            server.data().community().addProperty("app_type", "adure");
        }
        AccountScreens.resident(server, "ravi@example.com").addProperty("app_type", "adda");
        Intent next = emailLogin(openLogin(true), "ravi@example.com", "ravi1234");
        assertEquals(IncorrectAppActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Screens.start(next);
        // Waits for the text because it is not on the screen yet when the activity starts.
        AccountScreens.awaitText(screen, "Access this Community using The Palm Terrace App");
        return screen;
    }

    @Test
    public void theWrongAppOpensTheRightOne() throws Exception {
        // Registers a launcher activity for the other package so the package manager can resolve
        // it. This sends the button down the open-the-app path, where the next test takes the
        // store-page path instead.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bralenia.adda.adure");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.bralenia.adda.adure";
        info.activityInfo.name = "com.bralenia.adda.adure.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);

        Activity screen = wrongApp();
        screen.findViewById(R.id.btn_action).performClick();
        Intent opened = Screens.awaitStarted();
        assertEquals("com.bralenia.adda.adure", opened.getComponent().getPackageName());
    }

    @Test
    public void theRightAppNotInstalledOpensItsStorePage() throws Exception {
        // The phone has a browser for the store's page.
        String store = "https://play.google.com/store/apps/details?id=com.bralenia.adda.adure";
        // No launcher is registered for the other package here, only a browser that resolves a
        // VIEW intent for the store URL, so the button falls back to that page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);

        Activity screen = wrongApp();
        screen.findViewById(R.id.btn_action).performClick();
        Intent opened = Screens.awaitStarted();
        // String.valueOf turns a missing data URI into the text "null", so a wrong intent gives an
        // assertion failure instead of an exception.
        assertEquals(store, String.valueOf(opened.getData()));
    }

    @Test
    public void theWrongAppCanLogOut() throws Exception {
        Activity screen = wrongApp();
        shadowOf(screen).clickMenuItem(R.id.action_logout);
        // Logout asks for confirmation first. awaitDialog returns the latest dialog that is
        // showing and contains this question.
        AccountScreens.awaitDialog("Are you sure you want to logout?")
                .findViewById(R.id.dialog_positive_button).performClick();
        AccountScreens.awaitStarted(LoginActivity.class);
        // After confirming, exactly one logOut request reaches the stub server, and its resident
        // record shows the auth cookie cleared.
        assertEquals(1, server.requests("api/logOut").size());
        assertEquals("", AccountScreens.resident(server, "ravi@example.com").get("auth_cookie").getAsString());
        assertFalse(UserDataHelper.isLoggedIn());
    }
}
