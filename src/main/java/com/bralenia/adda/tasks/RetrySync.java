/*
 * Starts an immediate sync through ADDAController, passing 0, for any broadcast it receives,
 * whatever the action or extras.
 */
package com.bralenia.adda.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralenia.adda.ADDAController;

public class RetrySync extends  BroadcastReceiver{
    public RetrySync() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        ADDAController.getInstance().syncNow(context, 0);
    }
}
