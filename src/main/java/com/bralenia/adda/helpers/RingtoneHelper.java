/*
 * Creates one shared Ringtone for the device's default ringtone on the first getInstance call,
 * using the application instance as its context. play and stop check isPlaying first, so a
 * repeated play does not restart the sound and a stop while silent does nothing.
 */
package com.bralenia.adda.helpers;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.bralenia.adda.ApartmentAddaApp;

public class RingtoneHelper {
    private final Ringtone ringtone;
    private static RingtoneHelper instance;

    private RingtoneHelper(){
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(
                ApartmentAddaApp.getInstance(),
                ringtoneUri);
    }

    public static RingtoneHelper getInstance(){
        // The check and assignment are not synchronized, so concurrent first calls could each
        // build a Ringtone.
        if (instance == null){
            instance = new RingtoneHelper();
        }
        return instance;
    }

    public void play(){
        if (!ringtone.isPlaying()){
            ringtone.play();
        }
    }

    public void stop(){
        if (ringtone.isPlaying()){
            ringtone.stop();
        }
    }
}
