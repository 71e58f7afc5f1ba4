/*
 * Wraps one FirebaseAnalytics instance behind a lazily created shared helper. init stores the
 * instance, the register methods set the user ID and user properties from UserDataHelper, and
 * sendAnalytics logs events by name. init must run before any other method, because each of them
 * uses the field it sets.
 */
package com.bralenia.adda.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralenia.adda.helpers.UserDataHelper;

import timber.log.Timber;

public class FirebaseAnalyticsHelper {
    private FirebaseAnalytics mFirebaseAnalytics;

    private static FirebaseAnalyticsHelper instance;

    public static FirebaseAnalyticsHelper getInstance(){
        if (instance == null) {
            instance = new FirebaseAnalyticsHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Timber.d("Firebase Initialized");
    }

    public void registerUserProperties() {
        mFirebaseAnalytics.setUserId(UserDataHelper.getOwnerId());
        mFirebaseAnalytics.setUserProperty("owner_id", UserDataHelper.getOwnerId());
        mFirebaseAnalytics.setUserProperty("email_id", UserDataHelper.getUserEmail());
        mFirebaseAnalytics.setUserProperty("mobile", UserDataHelper.getUserMobile());
    }

    public void registerAptProperties() {
        // The apartment ID is converted to text, so an ID of 42 is stored as the property value
        // "42".
        mFirebaseAnalytics.setUserProperty("adda_id", String.valueOf(UserDataHelper.getCurrentAptId()));
        mFirebaseAnalytics.setUserProperty("adda_name", UserDataHelper.getAddaName());
        mFirebaseAnalytics.setUserProperty("adda_city", UserDataHelper.getAddaCity());
    }

    /**
     * Only the user ID is reset; the owner, contact and apartment properties keep their last
     * values.
     */
    public void clearSuperProperties() {
        mFirebaseAnalytics.setUserId(null);
    }

    public void sendAnalytics(String eventName) {
        // A null Bundle logs the event with no parameters.
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    public void sendAnalytics(String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
