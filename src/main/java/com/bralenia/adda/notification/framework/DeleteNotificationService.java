package com.bralenia.adda.notification.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.databasemanager.DatabaseManager;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Started by a notification's delete intent when the user dismisses it from the drawer.
 */
public class DeleteNotificationService extends Service {
  public static final String BUNDLE_NOTIFICATION_ID = "notification_id";

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Stops at once without a notification id; otherwise deletes the local row first, then asks the
   * server to mark it read.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && intent.getStringExtra(BUNDLE_NOTIFICATION_ID) != null) {
      String id = intent.getStringExtra(BUNDLE_NOTIFICATION_ID);

      //use notification_id to get data and mark as read or do anything, its called when dismised in drawer
      DatabaseManager instance = DatabaseManager.getDatabaseInstance(this);
      instance.deleteNotification(id);
      Timber.d("Notification deleted ---> %s", id);
      ApartmentAddaApp.getInstance()
                      .getNetworkComponent()
                      .getNotificationService()
                      .markNotificationRead(notificationPostData(id))
                      .subscribe(notificationResponses -> {
                        Timber.d("Success: Notification Marked as Read");
                        // Stops the service on both success and error so it never lingers after
                        // the request ends.
                        stopSelf();
                      }, error -> {
                        Timber.d(error, "Unable to mark notification read status");
                        stopSelf();
                      });
    } else {
      stopSelf(startId);
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Builds a body like {"notification_id":"abc","read":true}; on a JSON error the partly filled
   * object is still sent.
   */
  private String notificationPostData(String id) {
    JSONObject data = new JSONObject();
    try {
      data.put("notification_id", id);
      data.put("read", true);
    } catch (JSONException e) {
      Timber.e(e);
    }
    return data.toString();
  }
}
