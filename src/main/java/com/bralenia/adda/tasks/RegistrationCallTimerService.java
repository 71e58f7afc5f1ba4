package com.bralenia.adda.tasks;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.bralenia.adda.helpers.PreferenceHelper;

/**
 * Marks a call timer as started in preferences and ends it after two minutes with a broadcast.
 */
public class RegistrationCallTimerService extends Service {
    public static final int
            CALL_TIMER_STARTED = 1,
            CALL_TIMER_ENDED = 2;
    public static final String PREF_CALL_TIMER_STATUS = "call_timer_status";
    // The Handler binds to the main looper since the service is created on the main thread.
    private final Handler handler = new Handler();

    public RegistrationCallTimerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces any pending delay from an earlier start.
        handler.removeCallbacksAndMessages(null);
        final PreferenceHelper prefHelper = PreferenceHelper.getInstance();
        // Each start writes STARTED and posts a fresh delay, so only the latest start fires
        // the ENDED update.
        prefHelper.saveInt(PREF_CALL_TIMER_STATUS, CALL_TIMER_STARTED);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prefHelper.saveInt(PREF_CALL_TIMER_STATUS, CALL_TIMER_ENDED);
                // The preference key doubles as the broadcast action.
                sendBroadcast(new Intent(PREF_CALL_TIMER_STATUS));
                stopSelf();
            }
        }, 120000);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
