package com.bralenia.adda.myunit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Test helper for the my-unit screens. */
final class MyUnitScreens {
    private MyUnitScreens() {
    }

    /** True when a visible text of the screen contains the given part. */
    static boolean shows(Activity activity, String part) {
        for (String text : Screens.texts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void awaitShown(Activity activity, String part) {
        try {
            Screens.await(() -> shows(activity, part));
        } catch (AssertionError e) {
            throw new AssertionError("'" + part + "' not shown in " + Screens.texts(activity));
        }
    }

    /** Forgets the activities the app asked for so far. */
    static void drainStarted() {
        while (Screens.nextStarted() != null) {
            // drop
        }
    }

    /** Waits for the next started activity and checks its class. */
    static Intent awaitStarted(Class<?> cls) {
        Intent next = Screens.awaitStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen of a signed-in resident with its My Unit tab chosen. */
    static Activity openMyUnitTab() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        drainStarted();
        main.findViewById(R.id.navigation_my_unit).performClick();
        Screens.idle();
        return main;
    }

    /** Clicks the nearest clickable view around the visible text (a list row). */
    static void clickRow(Activity activity, String text) {
        Screens.clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog[] dialog = new Dialog[1];
        Screens.await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(id) != null);
        dialog[0].findViewById(id).performClick();
        Screens.idle();
    }

    /** Clicks the item with the given label in the list dialog shown last. */
    static void clickDialogItem(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no item '" + label + "' in the dialog");
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses an options-menu item of the activity (or of its fragments). */
    static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        Screens.idle();
    }
}
