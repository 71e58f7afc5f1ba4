/*
 * Handles the alarm broadcast for the silent test notification. Only when the stored login flag is
 * true and the stored premium value equals 1 does it enqueue TestNotificationService work, at most
 * once per hour, saving the send time in preferences so later broadcasts can be throttled.
 */
package com.bralenia.adda.notification.testing;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.helpers.PreferenceHelper;

import timber.log.Timber;

public class TestNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isLoggedIn = PreferenceHelper.getInstance().getBoolean("is_user_logged_id");

        Timber.d("isLoggedIn = %s", isLoggedIn);

        boolean isGatekeeperPremiumAccount = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium") == 1;
        Timber.d("isGatekeeperPremium = %s", isGatekeeperPremiumAccount);

        if (isLoggedIn && isGatekeeperPremiumAccount) {
            long lastSilentNotificationTime = PreferenceHelper.getInstance().getLong("last_silent_notification_time");
            long currentTime = System.currentTimeMillis();
            // Math.abs treats a stored time in the future, such as after the clock is set back,
            // the same as a recent one. For example, a broadcast 30 minutes after the last send is
            // skipped.
            if (Math.abs(currentTime - lastSilentNotificationTime) < AlarmManager.INTERVAL_HOUR){
                Timber.d("Silent test notification tested recently");
            } else {
                Timber.d("Starting test notification");

                Intent serviceIntent = new Intent();
                TestNotificationService.enqueueWork(context, serviceIntent);

                // Saved right after enqueueing, so the timestamp marks when work was handed off,
                // not when the test round finished.
                PreferenceHelper.getInstance().saveLong("last_silent_notification_time", currentTime);
            }
        }
    }

}
