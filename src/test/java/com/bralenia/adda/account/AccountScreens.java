package com.bralenia.adda.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralenia.adda.Screens;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Test helper for the account screens: dialogs, awaited texts and the stand-in's residents. */
final class AccountScreens {
    private AccountScreens() {
    }

    /**
     * Clicks a view and lets the main looper run: ButterKnife's click listeners ignore a second
     * click until the looper has run the task the first one posted.
     */
    static void tap(View view) {
        view.performClick();
        Screens.idle();
    }

    /** Waits for the app to start an activity of this class; returns its intent. */
    static Intent awaitStarted(Class<?> cls) {
        Intent next = Screens.awaitStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the app to start an activity of this class, passing over other starts; returns its intent. */
    static Intent awaitStartedAmong(Class<?> cls) {
        Intent[] found = new Intent[1];
        Screens.await(() -> {
            Intent next = Screens.nextStarted();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the screen shows a text that contains the given one. */
    static void awaitText(Activity activity, String text) {
        Screens.await(() -> String.join("\n", Screens.texts(activity)).contains(text));
    }

    /** Waits for a showing dialog whose texts contain the given one. */
    static Dialog awaitDialog(String text) {
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The stand-in's record of a resident (to seed a case or read back what the app sent). */
    static JsonObject resident(StubServer server, String email) {
        synchronized (server.data()) {
            return server.data().residentByEmail(email);
        }
    }
}
