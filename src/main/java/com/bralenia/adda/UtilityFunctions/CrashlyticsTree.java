/*
 * Sends warning-and-above Timber logs to Firebase Crashlytics, first tagging the report with the
 * current user id and email.
 */
package com.bralenia.adda.UtilityFunctions;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bralenia.adda.helpers.UserDataHelper;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    public static final String KEY_EMAIL = "email";

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
        crash.setUserId(UserDataHelper.getOwnerId());
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_EMAIL, UserDataHelper.getUserEmail());
        crash.log(message);
        // Only the message is logged when there is no throwable.
        if (throwable != null) {
            crash.recordException(throwable);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        // Timber checks this before calling log, so verbose, debug and info lines never reach
        // Crashlytics.
        return priority >= Log.WARN;
    }
}
