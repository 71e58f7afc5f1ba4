/*
 * A started, unbound service that reports one notification as read and then stops itself.
 * onStartCommand reads the id extra and posts {"notification_id": id, "read": true}, built by
 * notificationPostData. It calls stopSelf on both success and error.
 */
package com.bralenia.adda.notifications.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralenia.adda.ApartmentAddaApp;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DeleteNotificationService extends Service {

    /**
     * Intent extra key under which callers pass the id of the notification to mark read.
     */
    public static final String BUNDLE_NOTIFICATION_ID = "notification_id";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it yields no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without a notification id nothing is sent and the service stops at once.
        if (intent != null && intent.getStringExtra(BUNDLE_NOTIFICATION_ID) != null) {
            String notificationId = intent.getStringExtra(BUNDLE_NOTIFICATION_ID);
            ApartmentAddaApp.getInstance()
                    .getNetworkComponent()
            .getNotificationService()
                    .markNotificationRead(notificationPostData(notificationId))
                    .subscribe(response -> {
                        Timber.d("Success: Notification Marked as Read");
                        // The no-argument stopSelf stops the service even if other start requests
                        // arrived after this one.
                        stopSelf();
                    }, error -> {
                        Timber.d(error, "Unable to mark notification read status");
                        stopSelf();
                    });
        } else {
            stopSelf(startId);
        }

        // The return value is the base Service default, not a restart policy chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the body as a JSON string, for example id "42" gives
     * {"notification_id":"42","read":true}; if a put fails the error is logged and whatever was
     * added so far is returned.
     */
    private String notificationPostData(String notificationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notification_id", notificationId);
            jsonObject.put("read", true);
        } catch (JSONException je) {
            Timber.e(je);
        }
        return jsonObject.toString();
    }
}
