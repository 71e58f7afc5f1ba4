package com.bralenia.adda.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks and requests. The answer always comes back through the caller's own
 * onRequestPermissionsResult with the request code it passed: a fragment asks through itself so the
 * result reaches the fragment. When the user has refused once, the rationale is shown first and the
 * request is made when it is confirmed.
 */
public class ADDAPermissionHelper {

    public static boolean isPermitted(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermission(Activity activity, String permission, String rationale, int requestCode) {
        requestPermission(activity, new String[]{permission}, rationale, requestCode);
    }

    public static void requestPermission(Activity activity, String[] permissions, String rationale, int requestCode) {
        if (shouldShowRationale(activity, permissions)) {
            showRationale(activity, rationale, () -> requestPermission(activity, permissions, requestCode));
        } else {
            requestPermission(activity, permissions, requestCode);
        }
    }

    public static void requestPermission(Fragment fragment, String permission, String rationale, int requestCode) {
        String[] permissions = new String[]{permission};
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            showRationale(fragment.requireContext(), rationale, () -> requestPermission(fragment, permissions, requestCode));
        } else {
            requestPermission(fragment, permissions, requestCode);
        }
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not cancelable, so the request is always made and the caller always gets its result.
     */
    private static void showRationale(Context context, String rationale, Runnable request) {
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.run())
                .show();
    }
}
