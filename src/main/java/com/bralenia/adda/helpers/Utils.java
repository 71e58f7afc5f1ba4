package com.bralenia.adda.helpers;

import android.os.Build;

public class Utils {

    /**
     * True from Android 4.1, where activity transitions such as scale-up animations exist.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
