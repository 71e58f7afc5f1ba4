/*
 * Works with notifications: it clears posted system notifications, asks the server for unread
 * notifications in a category, and checks whether the app may show notifications at all. The fetch
 * builds a JSON filter, sends it as one form field through VolleyRequest, and returns the result
 * through the listener with the caller's requestCode. The system check offers a dialog when
 * notifications are turned off.
 */
package com.bralenia.adda.UtilityFunctions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.android.volley.ParseError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaNotificationManager {
    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, and then nothing is canceled.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * toCancel is the id the notification was posted with. An id that is not posted has no effect.
     */
    public static void cancel(Context context, int toCancel) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(toCancel);
        }
    }

    /**
     * Both results, success and failure, come back through mListener, tagged with requestCode.
     */
    public static void getUnreadNotification(Context context, VolleyResponseListener mListener, int requestCode, String category) {
        JSONObject object = new JSONObject();
        try {
            object.put("limit", "0");
            object.put("skip", "0");
            object.put("type", "false");
            object.put("category", category);
            // Apart from category, the filter fields are fixed strings: limit and skip "0", type
            // "false", id "0".
            object.put("id", "0");
        } catch (JSONException e) {
            // A JSON build failure goes to the listener as a ParseError carrying the requestCode,
            // and no request is sent.
            mListener.errorReceived(new ParseError(new Throwable(context.getString(R.string.something_went_wrong))), requestCode);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The whole filter goes as one JSON string in the "user" form parameter.
        params.put("user", object.toString());
        String url = UrlHelper.getInstance().getUnreadNotification;
        new VolleyRequest(params, url, context, requestCode, true, mListener);
    }

    /**
     * Returns the current setting right away. It does not wait for the dialog or for any change
     * the user makes in settings.
     */
    public static boolean checkSystemNotifications(Activity context) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled = managerCompat.areNotificationsEnabled();
        if (!areNotificationsEnabled) {
            new ADDADialog(context).setBodyText("Notifications for App are disabled in System Settings.").setPositive("Enable").setNeutral("Ignore").setListener(new ADDADialog.DialogListener() {
                @Override
                public void onButtonClicked(ADDADialog alertDialog, int buttonId) {
                    // Only button id 0 acts, by opening the app's system details screen. Other ids
                    // do nothing here.
                    switch (buttonId) {
                        case 0:
                            Utilities.startInstalledAppDetailsActivity(context);
                            break;
                    }
                }
            }).build().show();
        }
        return areNotificationsEnabled;
    }
}
