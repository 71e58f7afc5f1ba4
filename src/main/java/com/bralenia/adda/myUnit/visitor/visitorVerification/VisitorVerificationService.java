/*
 * Runs the resident's check of a visitor at the gate. A start intent creates a countdown for that
 * visitor on a background handler thread, and when the app is in the foreground it promotes the
 * service with a notification. A stop intent or timer expiry ends the check, and a verify intent
 * posts the resident's decision to the gatekeeper API. Results reach the UI as local broadcasts
 * keyed by visitor id, for completion, a new visitor image or expiry. A bound client uses
 * LocalBinder to poll check-in status and silence the tone, and a settings observer silences the
 * tone when the ring volume drops.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.helpers.VisitorCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Visitor requests have their own timers to count down and the service is stopped when either verification is complete
 * or the timer ends.
 */

public class VisitorVerificationService extends Service {
    public static final String ACTION_START_VERIFICATION = "com.bralenia.adda.start_verification";
    public static final String ACTION_STOP_VERIFICATION = "com.bralenia.adda.stop_verification";
    public static final String ACTION_VERIFY_VISITOR= "com.bralenia.adda.verify_visitor";

    public static final String EXTRA_VISITOR_VERIFICATION_DATA = "com.bralenia.adda.visitor_verification_data";
    public static final String EXTRA_VISITOR_ACTION = "com.bralenia.adda.visitor_action";
    public static final String EXTRA_START_FOREGROUND = "com.bralenia.adda.is_foreground";
    public static final String EXTRA_VISITOR_ID = "com.bralenia.adda.visitor_id";


    public static final String ACTION_VERIFICATION_COMPLETE = "com.bralenia.adda.action_complete";
    public static final String EXTRA_VISITOR_SELF_VERIFIED = "com.bralenia.adda.visitor_verification_self";

    /**
     * Its looper runs timer setup, startForeground and the volume observer's callbacks. It is
     * started in onCreate and quit in onDestroy.
     */
    private final HandlerThread mThread = new HandlerThread("vis_ver");
    private Handler mWorkHandler;
    /**
     * Holds one timer per visitor id. It is written on the worker thread, where timers start, and
     * on the main thread, where they are cancelled, so it must be a concurrent map.
     */
    private final Map<String, VisitorVerificationTimer> timers = new ConcurrentHashMap<>();
    /**
     * Created on the first bind and reused for every later bind.
     */
    private IBinder mBinder;
    private VolumeChangeObserver mObserver;


    /**
     * On Android O or later a foreground start must use startForegroundService, which obliges the
     * service to call startForeground soon. The start branch does this under the same
     * isAppForeground flag.
     */
    public static void startVerificationService(Context context, VisitorVerificationData data, boolean isAppForeground) {
        Intent serviceIntent = new Intent(context, VisitorVerificationService.class);
        serviceIntent.setAction(ACTION_START_VERIFICATION);
        serviceIntent.putExtra(EXTRA_VISITOR_VERIFICATION_DATA, data);
        serviceIntent.putExtra(EXTRA_START_FOREGROUND, isAppForeground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isAppForeground) {
            context.startForegroundService(serviceIntent);
        }else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Sent through startService, so a service that is not running is created just to handle the
     * stop. It still broadcasts completion and shows the stop notification.
     */
    public static void stopVerificationService(Context context, VisitorVerificationData verificationData) {
        Intent serviceIntent = new Intent(context, VisitorVerificationService.class);
        serviceIntent.setAction(ACTION_STOP_VERIFICATION);
        serviceIntent.putExtra(EXTRA_VISITOR_VERIFICATION_DATA, verificationData);
        context.startService(serviceIntent);
    }

    /**
     * Builds, but does not send, the intent that ACTION_VERIFY_VISITOR handles. expectedAction
     * becomes is_approved: 1, -1 and 6 give the approve, deny and leave-at-gate messages.
     */
    public static Intent getVisitorVerificationActionIntent(Context context, VisitorVerificationData data, int expectedAction) {
        Intent intent = new Intent(context, VisitorVerificationService.class);
        intent.setAction(ACTION_VERIFY_VISITOR);
        intent.putExtra(EXTRA_VISITOR_VERIFICATION_DATA, data);
        intent.putExtra(EXTRA_VISITOR_ACTION, expectedAction);
        return intent;
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        // The thread must be running before getLooper can hand out its looper.
        mThread.start();
        mWorkHandler = new Handler(mThread.getLooper());
        mObserver = new VolumeChangeObserver(this, mWorkHandler);
        // Watches Settings.System and its descendants so ring volume changes reach the observer.
        // Callbacks are dispatched on mWorkHandler.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("onBind");
        if(mBinder == null) mBinder = new LocalBinder();
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand : %d", startId);
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            Timber.d("Action = %s", action);
            VisitorVerificationData verificationData = intent.getParcelableExtra(EXTRA_VISITOR_VERIFICATION_DATA);
            // An intent without verification data is ignored, and the service asks not to be
            // recreated for that start.
            if (verificationData == null) return START_NOT_STICKY;
            String visitorId = verificationData.id;
            switch (action) {
                case ACTION_START_VERIFICATION:
                    boolean isAppForeground = intent.getBooleanExtra(EXTRA_START_FOREGROUND, false);
                    // The remaining time is read when the posted work runs, not when the intent
                    // arrived.
                    mWorkHandler.post(() -> {
                        long millisLeft = verificationData.getMillisLeft();
                        startVisitorVerificationTimer(verificationData, millisLeft);
                        if (isAppForeground) {
                            String sound = verificationData.sound != null ? verificationData.sound : "";
                            Notification notification = VisitorNotificationHelper.getInstance().buildVerificationNotification(
                                    VisitorVerificationService.this, visitorId, verificationData, sound
                            );
                            // The visitor id's hash serves as the notification id, giving each
                            // visitor its own foreground notification.
                            startForeground(visitorId.hashCode(), notification);
                        }
                    });
                    // Set on the main thread before the posted work runs, so the volume observer
                    // targets the most recently started visitor.
                    mObserver.lastVisitorId = visitorId;
                    break;
                case ACTION_STOP_VERIFICATION:
                    // Cancels every visitor's timer, not only this visitor's, then stops the
                    // service.
                    stopService();
                    sendVerificationCompleteBroadcast(visitorId, false);
                    VisitorNotificationHelper.getInstance().showVerificationStopNotification(
                            VisitorVerificationService.this,
                            visitorId,
                            verificationData.title,
                            verificationData.subject
                    );
                    break;

                case ACTION_VERIFY_VISITOR:
                    int visitorAction = intent.getIntExtra(EXTRA_VISITOR_ACTION, 0);
                    // The timers are cancelled and the service stopped before the request is sent,
                    // so no expiry can race with the user's choice.
                    stopService();
                    processVerificationAction(visitorId, verificationData, visitorAction);
                    sendVerificationCompleteBroadcast(visitorId, true);
                    break;
            }
        }
        // START_STICKY is returned for handled actions, unknown actions and a null intent. If the
        // system recreates the service it delivers a null intent, which the first check skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further callbacks are dispatched to the looper that is
        // about to quit.
        getContentResolver().unregisterContentObserver(mObserver);
        mThread.quit();
        super.onDestroy();
    }

    private void startVisitorVerificationTimer(VisitorVerificationData verificationData, long millisInFuture) {
        Timber.d("startVisitorVerificationTimer");
        VisitorVerificationTimer timer = new VisitorVerificationTimer(verificationData, millisInFuture);
        // put returns any earlier timer for the same visitor. Cancelling it means a repeated start
        // restarts the countdown instead of running two.
        VisitorVerificationTimer previous = timers.put(verificationData.id, timer);
        if (previous != null) previous.cancel();
        timer.start();
    }

    public void processVerificationAction(String visitorId, VisitorVerificationData data, int action) {
        Timber.d("processVerificationAction : %d", action);
        // Request body: vis_id, is_approved holding the action code, vis_verification_id, and
        // flat_id taken from unitId.
        JsonObject json = new JsonObject();
        json.addProperty("vis_id", visitorId);
        json.addProperty("is_approved", action);
        json.addProperty("vis_verification_id", data.verificationId);
        json.addProperty("flat_id", data.unitId);
        // No scheduler is chosen here, so the error path posts its Toast to the main looper to
        // show it whatever thread reports the failure.
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getGatekeeperService().verifyVisitorEntry(json.toString())
                .subscribe(out -> {
                    String message = getMessage(action);
                    // The notification text comes from getMessage and is empty for any action
                    // other than 1, -1 or 6.
                    VisitorNotificationHelper.getInstance().showVerificationStopNotification(this, visitorId, data.title, message);
                }, throwable -> {
                    Timber.e(throwable);
                    String message = StringUtils.getErrorString(throwable);
                    new Handler(Looper.getMainLooper())
                            .post(() -> Toast.makeText(VisitorVerificationService.this, message, Toast.LENGTH_SHORT).show());
                });
    }

    /**
     * Polls one visitor's check-in state. A nonzero vona_status means the request was settled
     * elsewhere: the data is updated in place (6 marks a parcel, 1 marks approval), the service
     * stops and completion is broadcast as not self-verified. Otherwise an expiring request
     * broadcasts expiry, and a live request with no image yet broadcasts the image URL. On failure
     * only the expiring case reacts.
     */
    private void getVisitorCheckInDetails(VisitorVerificationData verificationData, boolean isExpiring) {
        final String visitorId = verificationData.id;
        Timber.d("getVisitorCheckInDetails : %s", visitorId);
        JsonObject json = new JsonObject();
        json.addProperty("vis_id", visitorId);
        json.addProperty("vis_verification_id", verificationData.verificationId);
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getGatekeeperService().getVisitorCheckInDetails(json)
                .subscribe(out -> {
                    int vonaStatus = out.get("vona_status").getAsInt();

                    JsonElement imageUrl = out.get("visitor_image_url");
                    Timber.d("visitorImageUrl = %s", imageUrl);
                    if (vonaStatus != 0) {
                        String visitorName = out.get("vistor_name").getAsString();
                        // An empty name from the server keeps the name already held.
                        if(!visitorName.isEmpty()) verificationData.name = visitorName;
                        verificationData.respondedBy = out.get("responder_name").getAsString();
                        verificationData.isParcel = vonaStatus == 6;
                        verificationData.approved = vonaStatus == 1;
                        stopService();
                        sendVerificationCompleteBroadcast(visitorId, false);
                    }else if(isExpiring) {
                        VisitorVerificationTimer.sendVerificationExpiredBroadcast(visitorId);
                    }else if(verificationData.visitorImage == null && imageUrl != null){
                        sendVisitorImageBroadcast(visitorId, imageUrl.getAsString());
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (isExpiring) {
                        VisitorVerificationTimer.sendVerificationExpiredBroadcast(visitorId);
                    }
                });
    }

    /**
     * isSelf is true only on the ACTION_VERIFY_VISITOR path, where this device's user made the
     * choice. Stops and server-side settlements send false.
     */
    private void sendVerificationCompleteBroadcast(String visitorId, boolean isSelf) {
        Intent intent = new Intent(ACTION_VERIFICATION_COMPLETE);
        intent.putExtra(EXTRA_VISITOR_ID, visitorId);
        intent.putExtra(EXTRA_VISITOR_SELF_VERIFIED, isSelf);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendVisitorImageBroadcast(String visitorId, String imageUrl) {
        VisitorVerificationImageData data = new VisitorVerificationImageData();
        data.visitorId = visitorId;
        data.visitorImageUrl = imageUrl;
        // Cached under the visitor id as well as broadcast, so the image stays available after
        // delivery.
        VisitorCache.getInstance().put(visitorId, data);
        Intent intent = new Intent(VisitorVerificationImageData.ACTION_BROADCAST_IMAGE);
        intent.putExtra(EXTRA_VISITOR_ID, visitorId);
        intent.putExtra(VisitorVerificationImageData.EXTRA_VERIFICATION_IMAGE, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stops the service from inside it: all timers are cancelled, then stopSelf triggers
     * onDestroy, which unregisters the observer and quits the thread.
     */
    private void stopService() {
        cancelTimer();
        stopSelf();
    }

    /**
     * Cancels every visitor's timer and empties the map.
     */
    private void cancelTimer() {
        for (VisitorVerificationTimer t : timers.values()) t.cancel();
        timers.clear();
    }

    /**
     * Cancels only this visitor's timer. LocalBinder uses it when the request is within five
     * seconds of expiry.
     */
    private void cancelTimer(String visitorId) {
        VisitorVerificationTimer t = timers.remove(visitorId);
        if (t != null) t.cancel();
    }

    /**
     * Codes match the is_approved values sent in processVerificationAction. 1 and 6 also match the
     * vona_status values read back in getVisitorCheckInDetails.
     */
    private String getMessage(int action) {
        String message;
        switch (action) {
            case 1:
                message = "You have approved the visitor";
                break;
            case -1:
                message = "You have denied the visitor";
                break;
            case 6:
                message = "You chose Leave at Gate option. Parcel will be collected at Security gate";
                break;
            default:
                message = "";
        }
        return message;
    }

    /**
     * Binder for clients in the same process; its methods run directly on the caller's thread.
     */
    class LocalBinder extends Binder {
        void getVisitorDetails(VisitorVerificationData visitorVerificationData) {
            // At 5000 ms or less left, the countdown is cancelled so the server reply decides the
            // outcome instead of onFinish; a still-pending request then broadcasts expiry. For
            // example, 4200 ms left counts as expiring, and 5200 ms does not.
            boolean isExpiring = visitorVerificationData.getMillisLeft() <= TimeUnit.SECONDS.toMillis(5);
            if (isExpiring) cancelTimer(visitorVerificationData.id);
            getVisitorCheckInDetails(visitorVerificationData, isExpiring);
        }

        public void stopNotificationTone(String visitorId) {
            VisitorNotificationHelper.getInstance().stopNotificationSound(VisitorVerificationService.this, visitorId);
        }
    }

    /**
     * Stops the latest visitor's tone when the ring volume reaches zero or falls below its last
     * known level; raising the volume does nothing. For example, a change from 5 to 3 stops the
     * tone, and a change from 3 to 5 does not.
     */
    public static class VolumeChangeObserver extends ContentObserver {
        private final AudioManager audio;
        private final Context context;
        private int ringVolume;
        /**
         * Written by the service on each start. While it is null, no tone is stopped.
         */
        public String lastVisitorId;

        VolumeChangeObserver(Context context, Handler mWorkHandler) {
            super(mWorkHandler);
            audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.context = context;
            if (audio != null) {
                ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            int prevVol = ringVolume;
            // The stored level is refreshed on every change, so each comparison is against the
            // level seen just before it.
            ringVolume = audio.getStreamVolume(AudioManager.STREAM_RING);
            if (lastVisitorId != null && (ringVolume == 0 || ringVolume < prevVol)) {
                Timber.d("volume changed");
                VisitorNotificationHelper.getInstance().stopNotificationSound(context, lastVisitorId);
            }
            Timber.d("prevVolume = %s", prevVol);
            Timber.d("ringVolume = %s", ringVolume);
        }
    }
}
