package com.bralenia.adda.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralenia.adda.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the pay tests: the next screen the app opens, and the gateway page as a browser sees it. */
final class PayScreens {
    private PayScreens() {
    }

    /** Starts the activity the app asked for next, checking its class. */
    static Activity openNext(Class<? extends Activity> expected) throws Exception {
        Intent next = Screens.awaitStarted();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app opened " + next);
        }
        return Screens.start(next);
    }

    /** Waits until the screen shows the text; a timeout names what it shows instead. */
    static void awaitText(Activity activity, String text) {
        try {
            Screens.await(() -> Screens.texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no '" + text + "' in " + Screens.texts(activity), e);
        }
    }

    /** Plays the browser: fetches a page and reads the JSON the stand-in answers. */
    static JsonObject fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The gateway page: loads what the app's web view was pointed at, then the closing page the
     * gateway ends on, and tells the web view's client that resource was loaded.
     */
    static void finishOnGateway(Activity gateway) throws Exception {
        WebView web = findWebView(gateway.getWindow().getDecorView());
        String page = shadowOf(web).getLastLoadedUrl();
        JsonObject answer = fetch(page);
        String close = answer.get("close_url").getAsString();
        fetch(close);
        shadowOf(web).getWebViewClient().onLoadResource(web, close);
        Screens.idle();
    }

    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The texts of the text views under a view (a list's rows). */
    static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        out.removeIf(String::isEmpty);
        return out;
    }

    /** The texts a dialog shows. */
    static java.util.List<String> dialogTexts(android.app.Dialog dialog) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText() != null) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the view of a dialog that shows the text. */
    static void clickInDialog(android.app.Dialog dialog, String text) {
        View v = findText(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' in " + dialogTexts(dialog));
        }
        v.performClick();
        Screens.idle();
    }

    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the list row (the RecyclerView's child) that shows the text. */
    static void clickRow(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row '" + text + "' in " + Screens.texts(activity));
        }
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
