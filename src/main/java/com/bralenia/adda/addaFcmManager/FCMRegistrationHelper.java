/*
 * Keeps the device push token in app preferences under "app_fcm_token" and, separately, posts a
 * given token to the server's notification service. Saving does not send and sending does not
 * save, so callers must do each step they need.
 */
package com.bralenia.adda.addaFcmManager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import timber.log.Timber;

public class FCMRegistrationHelper {

    public interface TokenSentListener {
        void onTokenUpdatedOnServer();
    }

    public static void saveToken(String token) {
        PreferenceHelper.getAppPreferences().saveString("app_fcm_token", token);
    }

    public static String getToken() {
         return PreferenceHelper.getAppPreferences().getString("app_fcm_token");
    }

    public static void sendTokenToServer(String token, TokenSentListener tokenSentListener) {

        // An empty or null token, or a logged-out user, ends the call silently, with no request
        // and no callback.
        if (!TextUtils.isEmpty(token) && UserDataHelper.isLoggedIn()) {

            // For token "abc" the request body is {"device_token":"abc"}.
            JsonObject param = new JsonObject();
            param.addProperty("device_token", token);

            ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                    .updatePushToken(param.toString())
                    .subscribe(jsonElement -> {
                        Timber.d("FCM token updated on server");
                        if (tokenSentListener != null) {
                            tokenSentListener.onTokenUpdatedOnServer();
                        }
                    }, throwable -> {
                        // On failure the error is only logged, and the listener is not called.
                        Timber.e(throwable, "Could not send FCM token to server");
                    });
        }
    }
}
