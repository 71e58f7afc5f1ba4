package com.bralenia.adda.UtilityFunctions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.utils.NumberUtils;

import java.util.Locale;

public class PhoneUtils {

    /**
     * Opens the dialler with the number filled in; the user places the call.
     */
    public static void dial(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * The SIM's country as an upper-case ISO code ("IN"), the default region for numbers written
     * without a country code; empty when there is no SIM.
     */
    public static String getSimCountryIsoCode() {
        TelephonyManager telephonyManager = (TelephonyManager) ApartmentAddaApp.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.ROOT);
    }

    /**
     * The app's rule for a phone number: digits only, 5 to 19 of them (NumberUtils).
     */
    public static boolean isMobileValid(String number) {
        return number != null && NumberUtils.INSTANCE.isMobileValid(number);
    }

    /**
     * Keeps the digits only: "+91 98450-12345" gives "919845012345".
     */
    public static String stripNumber(String number) {
        return number == null ? "" : number.replaceAll("\\D", "");
    }
}
