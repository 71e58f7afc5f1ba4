/*
 * Checks which screen the app opens next on each way into it: a fresh install, a signed-in start,
 * and a notification tap. Most tests launch or start an activity through the shared Screens
 * helper, read the intent it starts next, and compare that intent's component class name. Two of
 * them sign in through the inherited helper first. One test skips the screens and calls the
 * permissions parser directly with a reply that has only a user section.
 */
package com.bralenia.adda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.helpers.PermissionsParser;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.launcher.AddaIntroActivity;
import com.bralenia.adda.launcher.SplashScreenActivity;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.ui.MainActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void newInstallShowsTheIntroThenTheLoginScreen() throws Exception {
        Screens.launch();
        // Idles a fixed 1600 ms and then reads nextStarted once, where the later tests use
        // awaitStarted. If the splash has not moved on by then, intro is null and the getComponent
        // call fails.
        Screens.idle(1600);
        Intent intro = Screens.nextStarted();
        assertEquals(AddaIntroActivity.class.getName(), intro.getComponent().getClassName());

        Activity introScreen = Screens.start(intro);
        // The skip control is found by its shown string resource rather than by a view id, so the
        // test follows what the user reads.
        Screens.click(introScreen, introScreen.getString(R.string.intro_skip));
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginScreen = Screens.start(login);
        assertTrue(Screens.texts(loginScreen).contains(loginScreen.getString(R.string.login_button)));
    }

    @Test
    public void signedInResidentGoesFromTheSplashToTheMainScreen() throws Exception {
        signIn("asha@example.com", "asha1234");
        Screens.launch();
        Intent next = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stub server logs each request by path, so this checks that the signed-in start hit
        // that endpoint exactly once.
        assertEquals(1, server.requests("adda2/updateall2020_ver1").size());
    }

    /** A permissions answer that lacks the adda and app sections still saves the user's. */
    @Test
    public void aPermissionsAnswerWithoutSomeSectionsSavesTheOnesItHas() throws Exception {
        // Only a "user" section is present. The saved ownername shows that the parser still stores
        // the first_name field.
        PermissionsParser.INSTANCE.parseResponse(JsonParser.parseString("{\"user\": {\"id\": \"42\", "
                + "\"first_name\": \"Asha\", \"last_name\": \"Rao\", \"email\": \"asha@example.com\", \"profile_photo\": \"\"}}"));
        assertEquals("Asha", PreferenceHelper.getInstance().getString("ownername"));
    }

    /** A notification tap whose message the server cannot find still goes on to the main screen. */
    @Test
    public void aNotificationThatCannotBeLookedUpStillOpensTheMainScreen() throws Exception {
        signIn("asha@example.com", "asha1234");
        // Starts the splash directly with extras shaped like a notification tap. The id "0" names
        // a message the server cannot find, and the expected result is still the main screen.
        Screens.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("collapse_key", "com.bralenia.adda").putExtra("action", "open").putExtra("id", "0"));
        Intent next = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
