/*
 * Counts down one visitor's verification window in one-second steps. On every tick it broadcasts
 * the remaining milliseconds locally under the prompt action, with the visitor id. Once about 60
 * seconds have elapsed it silences the notification tone. On finish it stops the verification
 * service, broadcasts expiry and posts a notification naming the expired visitor. The service also
 * calls the static expiry broadcast when a server check near the end finds the request still
 * pending.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralenia.adda.ApartmentAddaApp;

import timber.log.Timber;

class VisitorVerificationTimer extends CountDownTimer {

    public static final String ACTION_BROADCAST_TIMER_PROMPT = "com.bralenia.adda.action_prompt";
    public static final String ACTION_BROADCAST_TIMER_EXPIRED = "com.bralenia.adda.action_expired";
    public static final String EXTRA_VISITOR_VERIFICATION_ETA = "com.bralenia.adda.visitor_verification_eta";

    private static final long MILLIS_IN_SECOND = 1000;
    private final VisitorVerificationData verificationData;
    private final long totalSecs;
    private final String visitorId;
    /**
     * One Intent is reused for every tick. Only the ETA extra is overwritten, so the visitor id
     * set in the constructor stays.
     */
    private final Intent broadcastIntent;
    private Context context = ApartmentAddaApp.getInstance();


    public VisitorVerificationTimer(VisitorVerificationData visitorVerificationData, long millisInFuture) {
        super(millisInFuture, MILLIS_IN_SECOND);
        this.verificationData = visitorVerificationData;
        // Whole seconds, truncated: 90500 ms gives 90.
        totalSecs = millisInFuture/MILLIS_IN_SECOND;
        visitorId = visitorVerificationData.id;
        broadcastIntent = new Intent(ACTION_BROADCAST_TIMER_PROMPT);
        broadcastIntent.putExtra(VisitorVerificationService.EXTRA_VISITOR_ID, visitorId);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long secs = millisUntilFinished/MILLIS_IN_SECOND;
        Timber.d("onTick : %d", secs);
        broadcastIntent.putExtra(EXTRA_VISITOR_VERIFICATION_ETA, millisUntilFinished);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
        long elapsedSecs = totalSecs - secs;
        // Both 60 and 61 match, so the tone is still stopped when truncation puts the tick a
        // second later. For example, with totalSecs 90 and 29800 ms left, secs is 29 and elapsed
        // is 61.
        if(elapsedSecs == 60 || elapsedSecs == 61) {
            //stopNotification tone
            VisitorNotificationHelper.getInstance().stopNotificationSound(context, visitorId);
        }
    }

    @Override
    public void onFinish() {
        Timber.d("Timer finished");
        // Stops the whole service through Context.stopService, not just this visitor's request.
        stopService();
        sendVerificationExpiredBroadcast(visitorId);
        VisitorNotificationHelper.getInstance().showVerificationStopNotification(
                context,
                visitorId,
                verificationData.title,
                String.format("Verification notification for %s has expired", verificationData.name)
        );
    }

    /**
     * Static so the service can broadcast expiry without a timer instance. It uses the application
     * context.
     */
    public static void sendVerificationExpiredBroadcast(String visitorId) {
        Intent intent = new Intent(ACTION_BROADCAST_TIMER_EXPIRED);
        intent.putExtra(VisitorVerificationService.EXTRA_VISITOR_ID, visitorId);
        LocalBroadcastManager.getInstance(ApartmentAddaApp.getInstance()).sendBroadcast(intent);
    }

    private void stopService() {
        Intent serviceIntent = new Intent(context, VisitorVerificationService.class);
        context.stopService(serviceIntent);
    }
}
