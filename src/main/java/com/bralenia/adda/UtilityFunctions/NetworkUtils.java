/*
 * Reports whether the device has an active network, what kind it is, and whether the app's server
 * answers over it. Both isConnected and getNetworkTypeName read the active network through
 * getActiveNetworkInfo. The server probe checks isConnected first and only then sends a HEAD
 * request to the base URL.
 */
package com.bralenia.adda.UtilityFunctions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralenia.adda.helpers.UrlHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

public class NetworkUtils {

    private static final int PROBE_TIMEOUT_MS = 5000;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like no active network, so callers see null in
        // both cases.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without an active network.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * Connected, and the app's server answers over it. Makes a request, so it must not run on the
     * main thread.
     */
    public static boolean isActiveNetworkConnectedAndWorking(Context context) {
        if (!isConnected(context)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UrlHelper.getInstance().baseUrl).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(PROBE_TIMEOUT_MS);
            connection.setReadTimeout(PROBE_TIMEOUT_MS);
            // Any real status counts as working, even 404 or 500, because the server did answer.
            // Only -1 (a reply that is not valid HTTP) or an IOException, such as a 5000 ms
            // timeout, gives false.
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            Timber.w(e, "Server not reachable");
            return false;
        } finally {
            // Runs on all three exits, so the connection is released whether the probe succeeds,
            // returns a status, or throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
