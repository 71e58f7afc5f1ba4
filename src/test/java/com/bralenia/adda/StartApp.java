package com.bralenia.adda;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.helpers.UrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start command's runner (tools/start.sh), not part of the test suite: starts the back-end stand-in, then the app
 * as Android does (the application, then the launcher activity), and follows the app as it moves on by itself,
 * printing the visible text of each screen and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer().start();
        try {
            UrlHelper.getInstance();
            UrlHelper.saveBaseUrl(server.baseUrl());
            Activity activity = Screens.launch();
            for (int step = 1; step <= 12 && activity != null; step++) {
                Intent next = null;
                long end = System.currentTimeMillis() + 6_000;
                while (next == null && System.currentTimeMillis() < end) {
                    Screens.idle(200);
                    next = Screens.nextStarted();
                }
                String name = activity.getClass().getSimpleName();
                System.out.println("== " + step + ". " + name);
                for (String text : Screens.texts(activity)) {
                    System.out.println("   " + text);
                }
                Screens.screenshot(activity, new File("target/screens/" + step + "-" + name + ".png"));
                activity = next == null ? null : Screens.start(next);
            }
        } finally {
            server.stop();
        }
    }
}
