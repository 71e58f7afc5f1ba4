/*
 * Gathers app-wide helpers that all work through the application instance rather than a caller's
 * context. They cover process lifecycle checks, permission and feature checks, a server clock
 * built from a saved offset, a support-info text block, string lookup that swallows missing
 * resources, and launching other apps. openAppPackage falls back to openAppInPlayStore, which in
 * turn falls back to an in-app web view when nothing can handle the store URL. The server-time
 * methods share the "server_time_diff" preference: saveServerTimeDelta writes it, and
 * getServerTimeMillis adds it to the device clock.
 */
package com.bralenia.adda.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.BuildConfig
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import java.util.Date

object AppUtils {

    @JvmStatic
    fun isAppFlavorAdda(): Boolean {
        return BuildConfig.FLAVOR == "adda"
    }

    @JvmStatic
    fun isAppResumed(): Boolean {
        // This is the state of the whole process, so it is true while any of its activities is
        // resumed.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    @JvmStatic
    fun isAppStarted(): Boolean {
        // This is a weaker check than isAppResumed and also holds while the app is visible but not
        // resumed.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    fun hasPermission(perms: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(ApartmentAddaApp.getInstance(),
                perms)
    }

    fun isBleFeatureSupported(): Boolean {
        val context: Context = ApartmentAddaApp.getInstance()
        return context
                .packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    fun getServerTimeMillis(): Long {
        // For example, a device clock of 1,000,000 and a stored delta of -5,000 give 995,000.
        return System.currentTimeMillis() + getServerTimeDelta()
    }

    fun getServerTimeDelta(): Long {
        return PreferenceHelper.getAppPreferences().getLong("server_time_diff")
    }

    fun saveServerTimeDelta(delta: Long) {
        PreferenceHelper.getAppPreferences().saveLong("server_time_diff", delta)
    }

    fun getDeviceInfo(): String {
        val prefs = PreferenceHelper.getInstance()
        val builder = StringBuilder()
        // Takes the VERSION_CODES field whose position in the reflected field list equals the SDK
        // level and uses its name.
        val name = Build.VERSION_CODES::class.java.fields[Build.VERSION.SDK_INT].name
        val isGateKeeperPremium =
                if (prefs.getInt("is_gatekeeper_premium") == 1) "Yes" else "No"
        val isAdmin =
                if (prefs.getInt("is_admin") == 1) "Yes" else "No"
        builder.apply {
            // The text starts with two blank lines and puts one labelled value on each line.
            append("\n\n")
            append(" Apartment Name : ").append("${UserDataHelper.addaName}\n")
            append(" City : ").append("${UserDataHelper.addaCity}\n")
            append(" Gatekeeper Premium : $isGateKeeperPremium\n")
            append(" Admin : $isAdmin\n")
            append("\n App Version : ")
            append("${BuildConfig.VERSION_NAME}\n Device Brand : ")
            append("${Build.BRAND}\n")
            append(" Device Manufacture : ${Build.MANUFACTURER}\n")
            append(" Device Model : ${Build.MODEL}\n")
            append(" Device OS : $name\n")
            append(" Device Version : ${Build.VERSION.SDK_INT}\n")
            append(" Time : ${Date()}\n")
        }
        return builder.toString()
    }

    @JvmStatic
    fun getString(@StringRes resId: Int, vararg args: Any): String {
        try {
            // The args are formatted into the resource string.
            return ApartmentAddaApp.getInstance().getString(resId, *args)
        } catch (e: Resources.NotFoundException) {
            // A missing resource yields an empty string instead of an exception.
            return ""
        }
    }

    @JvmStatic
    fun isActivityValid(intent: Intent): Boolean {
        // resolveActivity gives null when no installed activity matches the intent.
        val activity = intent.resolveActivity(ApartmentAddaApp.getInstance().packageManager)
        return activity != null
    }

    fun isNetworkConnected(): Boolean {
        val context: Context = ApartmentAddaApp.getInstance()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val netInfo = cm!!.activeNetworkInfo
        // Both a missing ConnectivityManager result and no active network count as disconnected.
        return netInfo?.isConnectedOrConnecting ?: false
    }

    fun openAppPackage(appPackage: String) {
        val context = ApartmentAddaApp.getInstance()
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(appPackage)
        // A null launch intent means the package is not installed or has no launchable activity,
        // so the store page is opened instead.
        if (intent != null)
            context.startActivity(intent)
        else AppUtils.openAppInPlayStore(appPackage)
    }


    @JvmStatic
    fun openAppInPlayStore(appPackage: String) {
        val context = ApartmentAddaApp.getInstance()
        val url = AppUtils.getString(R.string.play_store_app_url, appPackage)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(context.packageManager) != null) {
            // Starting an activity from the application context rather than an activity requires
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // Used when no installed app can view the store URL.
            WebViewActivity.start(context, Uri.parse(url), true, false)
        }
    }


}
