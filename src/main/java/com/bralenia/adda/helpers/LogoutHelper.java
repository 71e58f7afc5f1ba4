package com.bralenia.adda.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.databasemanager.AddaDatabaseComponent;
import com.bralenia.adda.login.LoginActivity;

import java.util.HashMap;

import io.paperdb.Paper;

/**
 * Ends the user's session. invokeLogout tells the server first and logs out locally once it has
 * answered; logout does the local part only (used when the server has already ended the session).
 */
public class LogoutHelper {

    /**
     * The server address is a setting of the device rather than of the user, so it survives the
     * clearing of the user's preferences.
     */
    private static final String[] KEPT_PREFERENCES = {"base_url", "base_url_sub_domain"};

    public interface LogoutListener {
        void onSuccess();

        void onError();
    }

    /**
     * Any answer from the server ends the session here too. A network failure leaves the user
     * logged in, so the logout can be tried again.
     */
    public static void invokeLogout(final Context context, final LogoutListener listener) {
        new VolleyRequest(new HashMap<>(), UrlHelper.getInstance().logout, context, 0, true,
                new VolleyResponseListener() {
                    @Override
                    public void responseReceived(String response, int requestId) {
                        listener.onSuccess();
                        logout(context);
                    }

                    @Override
                    public void errorReceived(VolleyError error, int requestId) {
                        if (error.networkResponse != null) {
                            listener.onSuccess();
                            logout(context);
                            return;
                        }
                        listener.onError();
                    }
                });
    }

    /**
     * Clears what belongs to the user (preferences, registered addas, cached facilities, cached
     * screens) and opens the login screen in a new task, so no screen of the user stays behind it.
     * May be called from a background thread.
     */
    public static void logout(Context context) {
        clearUserPreferences();
        ApartmentAddaApp app = ApartmentAddaApp.getInstance();
        app.resetUserData();
        AddaDatabaseComponent databaseComponent = app.getDatabaseComponent();
        databaseComponent.getAddaDao().deleteAll();
        databaseComponent.getFacilityDao().deleteAll();
        Paper.book("adda").destroy();
        Paper.book().destroy();
        FirebaseAnalyticsHelper.getInstance().clearSuperProperties();

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void clearUserPreferences() {
        SharedPreferences preferences = PreferenceHelper.getInstance().getPreferences();
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (String key : KEPT_PREFERENCES) {
            String value = preferences.getString(key, null);
            if (value != null) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }
}
