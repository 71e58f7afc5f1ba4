/*
 * Adds an alert on top of the inherited visitor verification notification for when the app is not
 * in the foreground: it plays a ringtone and briefly turns the screen on. All other presenting
 * behaviour comes from NotificationPresenterNougat.
 */
package com.bralenia.adda.notification.framework.push;

import android.content.Context;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bralenia.adda.helpers.RingtoneHelper;
import com.bralenia.adda.notification.framework.builder.NotificationBuilder;
import com.bralenia.adda.notification.pushItem.VisitorVerificationNotification;

public class NotificationPresenterQ extends NotificationPresenterNougat {
    public NotificationPresenterQ(NotificationManagerCompat notificationManager, NotificationBuilder notificationBuilder) {
        super(notificationManager, notificationBuilder);
    }

    @Override
    void showVisitorVerificationNotification(Context context, VisitorVerificationNotification visitorVerificationNotification) {
        // The notification is posted first, so it appears even when the early return below skips
        // the alert.
        super.showVisitorVerificationNotification(context, visitorVerificationNotification);
        Lifecycle.State foregrounded = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        // RESUMED means an activity of the app is in front; in that case there is no extra ringing
        // or wake-up.
        if (foregrounded.isAtLeast(Lifecycle.State.RESUMED)) return;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        RingtoneHelper.getInstance().play();
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired, and the dim screen is
        // held while the lock is held.
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.bralenia.adda.notification:visitor");
        mWakeLock.acquire();
        try {
            // The sleeps run on the calling thread, which stays blocked about fifteen seconds in
            // total: five with the screen held on, then ten more before the ringtone is stopped.
            Thread.sleep(5000);
            mWakeLock.release();
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RingtoneHelper.getInstance().stop();
    }
}
