/*
 * Handles the alarm broadcast by starting one silent notification test, but only for a logged-in
 * user whose stored premium flag equals 1, and at most once per hour. The hour is measured from
 * the time saved in preferences when the previous test was started.
 */
package com.bralenia.adda.settings.notification.testing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import timber.log.Timber;

public class TestNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // To test if user is logged in
        boolean isLoggedIn = UserDataHelper.isLoggedIn();
        Timber.d("isLoggedIn = %s", isLoggedIn);

        // To test if Gatekeeper premium is enabled
        boolean isGatekeeperPremium = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium") == 1;
        Timber.d("isGatekeeperPremium = %s", isGatekeeperPremium);


        // Start silent test notification if user is logged in and gatekeeper premium is enabled
        if (isLoggedIn && isGatekeeperPremium) {
            long lastNotificationReceived = PreferenceHelper.getInstance().getLong("last_silent_notification_time");
            long currentTime = System.currentTimeMillis();

            // abs makes a saved time that lies ahead of the clock, such as after the clock is set
            // back, count as recent too.
            if (Math.abs(currentTime - lastNotificationReceived) < DateUtils.HOUR_IN_MILLIS) {
                Timber.d("Silent test notification tested recently");
            } else {
                Timber.d("Starting test notification");
                TestNotificationService.enqueueWork(context, new Intent());
                // The time is saved when the work is enqueued, not when it finishes, so even a
                // test that fails blocks another one for an hour.
                PreferenceHelper.getInstance().saveLong("last_silent_notification_time", currentTime);
            }
        }
    }
}
