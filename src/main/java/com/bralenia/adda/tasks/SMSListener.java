package com.bralenia.adda.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import timber.log.Timber;

/**
 * Receives the SMS that the SMS Retriever (started by the screen) picks up for this app and hands
 * its whole text to the listener, which reads the one-time code out of it. Registered from the
 * screen's start to its end with register/unregister.
 */
public class SMSListener extends BroadcastReceiver {

    public interface OTPListener {
        void onOTPReceived(String message);
    }

    /**
     * The permission Play services holds when it sends SMS_RETRIEVED (this version of the library
     * has no constant for it), so no other app can send the broadcast.
     */
    private static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    private final OTPListener listener;

    public SMSListener(OTPListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The broadcast comes from Play services, another app, so the receiver is exported.
            context.registerReceiver(this, filter, SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter, SEND_PERMISSION, null);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (message != null) {
                    listener.onOTPReceived(message);
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                // The retriever gives up after five minutes; the code can still be typed in.
                Timber.d("SMS retriever timed out");
                break;
        }
    }
}
