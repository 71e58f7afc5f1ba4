/*
 * Translates between the tone file names the server uses, the display names shown to users, and
 * playable URIs, with three bundled tones and a default.
 */
package com.bralenia.adda.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;

public class VonaToneHelper {
  public static Ringtone getRingtone(Context context, String vonaTone) {
    Uri uri = getRingtoneUri(vonaTone);
    return RingtoneManager.getRingtone(context, uri);
  }

  /**
   * Unknown names fall back to the system default ringtone; a null name throws, as a switch on a
   * String does.
   */
  public static Uri getRingtoneUri(String vonaTone) {
    switch (vonaTone) {
      case "telephone.caf":
        return getRawResourceUri(R.raw.telephone);
      case "classic_bell.caf":
        return getRawResourceUri(R.raw.classic_bell);
      case "door_bell.caf":
        return getRawResourceUri(R.raw.door_bell);
    }
    // Return default ringtone
    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
  }

  public static String getToneName(String vonaTone) {
    switch (vonaTone) {
      case "telephone.caf":
        return "Telephone";
      case "door_bell.caf":
        return "Door Bell";
      case "classic_bell.caf":
        return "Classic Bell";
    }
    return "Default";
  }

  /**
   * Inverse of getToneName: "Default" or any unknown name yields "iphone.caf", which getToneName
   * maps back to "Default".
   */
  public static String getVonaSound(String toneName) {
    switch (toneName) {
      case "Telephone":
        return "telephone.caf";
      case "Classic Bell":
        return "classic_bell.caf";
      case "Door Bell":
        return "door_bell.caf";
    }
    return "iphone.caf";
  }

  private static Uri getRawResourceUri(int rawResId) {
    Context context = ApartmentAddaApp.getInstance();
    return new Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(context.getPackageName())
        .appendPath("raw")
        .appendPath(context.getResources().getResourceEntryName(rawResId))
        .build();
  }
}
