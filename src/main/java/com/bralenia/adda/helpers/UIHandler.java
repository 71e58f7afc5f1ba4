package com.bralenia.adda.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main thread, whichever thread creates it, so posted work and messages
 * (handleMessage in a subclass) can touch views.
 */
public class UIHandler extends Handler {

    public UIHandler() {
        super(Looper.getMainLooper());
    }
}
