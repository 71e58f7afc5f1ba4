package com.bralenia.adda.notify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;


import com.bralenia.adda.R;
import com.bralenia.adda.notifications.resolver.PushMessageResolverFragment;

/** Test helper for the notification screens: the dialog that resolves a tapped notification. */
final class NotifyScreens {
    private NotifyScreens() {
    }

    /** The main screen, as it is after sign-in. */
    static Activity main() throws Exception {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static PushMessageResolverFragment resolver(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof PushMessageResolverFragment) {
                return (PushMessageResolverFragment) f;
            }
        }
        return null;
    }

    /** The body the resolver dialog shows, or null while it is not shown. */
    static String resolverBody(Activity activity) {
        PushMessageResolverFragment f = resolver(activity);
        if (f == null || f.getView() == null) {
            return null;
        }
        View body = f.getView().findViewById(R.id.tvBody);
        return body.getVisibility() == View.VISIBLE ? ((TextView) body).getText().toString() : null;
    }

    /** Clicks the row of a list that shows the given text (the row, not the text view). */
    static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (has(row, text)) {
                row.performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no row with '" + text + "'");
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Screens.await, telling what was there when it timed out. */
    static void await(java.util.function.BooleanSupplier condition, java.util.function.Supplier<String> state) {
        try {
            Screens.await(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting; " + state.get(), e);
        }
    }
}
