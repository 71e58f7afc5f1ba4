/*
 * Logs a fixed update message at error level for every broadcast it receives, then compares the
 * action with the package-replaced action.
 */
package com.bralenia.adda.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class AppUpdateReceiver extends BroadcastReceiver {
    public AppUpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.e("App Updated to ----> %d", 1144);
        if(Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
        }
    }
}
