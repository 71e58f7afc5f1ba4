/*
 * Declares a broadcast receiver with a no-argument constructor whose onReceive ignores its context
 * and intent.
 */
package com.bralenia.adda.direct_messages.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DMNotificationReceiver extends BroadcastReceiver {


    public DMNotificationReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {




    }
}
