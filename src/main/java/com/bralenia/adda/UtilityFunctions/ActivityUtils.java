/*
 * Checks whether a Context can still be used for UI work, unwrapping wrappers until it finds an
 * Activity to test.
 */
package com.bralenia.adda.UtilityFunctions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

public class ActivityUtils {
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }

        // Off the main thread, or for an Application, the context is treated as valid and no
        // destroy check is made.
        if (!isOnMainThread() || context instanceof Application) {
            return true;
        }

        if (context instanceof FragmentActivity) {
            return !((FragmentActivity) context).isDestroyed();
        }

        if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }

        // Unwraps one level at a time. For example, a wrapper around a destroyed Activity gives
        // false.
        if (context instanceof ContextWrapper) {
            return isContextValid(((ContextWrapper) context).getBaseContext());
        }

        // Any other context that is not a wrapper is assumed usable.
        return true;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
