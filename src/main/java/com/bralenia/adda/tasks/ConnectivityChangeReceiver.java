/*
 * On each connectivity broadcast, re-sends the current connected state as an app-local broadcast.
 * When online, it also flushes a JSON array of clubhouse open times, queued in preferences, to the
 * facilities service. A flag on the receiver instance stops a second flush from starting while one
 * is in flight.
 */
package com.bralenia.adda.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.NetworkUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.utils.JsonUtils;

import timber.log.Timber;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    public static final String
            NETWORK_STATE_CHANGED = "network_state_changed",
            NETWORK_STATUS = "network_status";
    /**
     * This flag only guards calls that reach this one receiver instance.
     */
    private boolean processingPendingWork;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtils.isConnected(context);
        Timber.d("ConnectivityChangeReceiver:connected = %s", isConnected);
        Intent networkIntent = new Intent(NETWORK_STATE_CHANGED);
        networkIntent.putExtra(NETWORK_STATUS, isConnected);
        LocalBroadcastManager.getInstance(context).sendBroadcast(networkIntent);
        if(isConnected && !processingPendingWork){
            doPendingWork();
        }
    }

    private void doPendingWork() {
        // Cleared after the request terminates, or at once when nothing is queued.
        processingPendingWork = true;
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        String urls = preferenceHelper.getString("clubhouse_opened_times", "[]");
        // The stored value defaults to "[]", so an empty queue parses to a zero-size array and
        // takes the else branch.
        JsonArray jsonArray = JsonUtils.getJsonParser().parse(urls).getAsJsonArray();
        if(jsonArray.size() > 0) {
            // The queue is reset to "[]" only when the request succeeds. Errors are swallowed, so
            // the times stay queued for the next connection.
            ApartmentAddaApp.getInstance().getNetworkComponent().getFacilitiesService()
                    .clubhouseOpen(jsonArray.toString())
                    .doAfterTerminate(() -> processingPendingWork = false)
                    .subscribe(jsonElement -> preferenceHelper.saveString("clubhouse_opened_times", "[]"),
                            throwable -> {});
        } else {
            processingPendingWork = false;
        }
    }
}
