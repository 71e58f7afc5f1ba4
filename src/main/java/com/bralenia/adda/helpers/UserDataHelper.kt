/*
 * Exposes the signed-in user's profile, auth cookie and current apartment and flat selection as
 * properties that read or write one preference key through PreferenceHelper on every access. Login
 * state is derived from the stored auth cookie being non-empty. The setters each save one key on
 * their own, while saveUserData writes seven profile keys through a single SharedPreferences
 * editor. @JvmStatic lets Java callers use the accessors as static methods.
 */
package com.bralenia.adda.helpers

import android.content.SharedPreferences
import android.text.TextUtils

object UserDataHelper {

    /**
     * True only when the value under "auth_cookie" is non-empty, so setting authKey to an empty
     * string makes this false.
     */
    val isLoggedIn: Boolean
        @JvmStatic get() {
            val cookie = authKey
            return cookie.isNotEmpty()
        }

    @JvmStatic
    var ownerId: String
        get() = PreferenceHelper.getInstance().getString("owner_id")
        set(ownerId) {
            PreferenceHelper.getInstance().saveString("owner_id", ownerId)
        }

    @JvmStatic
    var addaName: String?
        get() = PreferenceHelper.getInstance().getString("addaname")
        set(addaName) {
            PreferenceHelper.getInstance().saveString("addaname", addaName)
        }

    @JvmStatic
    var addaCity: String?
        get() = PreferenceHelper.getInstance().getString("addaCity")
        set(city) {
            PreferenceHelper.getInstance().saveString("addaCity", city)
        }

    @JvmStatic
    var authKey: String
        get() = PreferenceHelper.getInstance().getString("auth_cookie")
        set(authKey) {
            PreferenceHelper.getInstance().saveString("auth_cookie", authKey)
        }

    @JvmStatic
    var userFirstName: String
        get() = PreferenceHelper.getInstance().getString("ownername")
        set(firstName) {
            PreferenceHelper.getInstance().saveString("ownername", firstName)
        }

    @JvmStatic
    var userLastName: String
        get() = PreferenceHelper.getInstance().getString("ownerlastname")
        set(lastName) {
            PreferenceHelper.getInstance().saveString("ownerlastname", lastName)
        }

    /**
     * ' '.toString() yields " ", so first name "Ann" with an empty last name gives "Ann " with a
     * trailing space.
     */
    @JvmStatic
    val userFullName: String
        get() = userFirstName + ' '.toString() + userLastName


    @JvmStatic
    var userEmail: String
        get() = PreferenceHelper.getInstance().getString("email")
        set(email) {
            PreferenceHelper.getInstance().saveString("email", email)
        }

    @JvmStatic
    var userMobile: String
        get() = PreferenceHelper.getInstance().getString("phone")
        set(mobile) {
            PreferenceHelper.getInstance().saveString("phone", mobile)
        }

    @JvmStatic
    var userImage: String
        get() = PreferenceHelper.getInstance().getString("profile_photo")
        set(image) {
            PreferenceHelper.getInstance().saveString("profile_photo", image)
        }

    @JvmStatic
    var countryCode: String?
        get() = PreferenceHelper.getInstance().getString("isd_code")
        set(countryCode) {
            PreferenceHelper.getInstance().saveString("isd_code", countryCode)
        }

    @JvmStatic
    var currentAptId: Long
        get() = PreferenceHelper.getInstance().getLong("apt_id")
        set(aptId) {
            PreferenceHelper.getInstance().saveLong("apt_id", aptId)
        }

    @JvmStatic
    var currentFlatId: String
        get() {
            // TextUtils.isEmpty treats both null and "" as empty, so either stored state falls
            // through to the default.
            val flatId = PreferenceHelper.getInstance().getString("flat_id")
            // Callers get "-1" instead of an empty id when no flat has been saved.
            return if (!TextUtils.isEmpty(flatId)) flatId else "-1"

        }
        set(flatId) {
            PreferenceHelper.getInstance().saveString("flat_id", flatId)
        }

    @JvmStatic
    var currentFlatName: String?
        get() = PreferenceHelper.getInstance().getString("first_flat_name")
        set(flatname) {
            PreferenceHelper.getInstance().saveString("first_flat_name", flatname)
        }

    @JvmStatic
    var flatNames: String?
        get() = PreferenceHelper.getInstance().getString("user_flats")
        set(flat_names) {
            PreferenceHelper.getInstance().saveString("user_flats", flat_names)
        }

    /**
     * Kept under its own key, separate from authKey, so setting it does not change isLoggedIn.
     */
    @JvmStatic
    var moveInUserAuthKey: String
        get() = PreferenceHelper.getInstance().getString("pref_move_in_user_auth")
        set(authKey) {
            PreferenceHelper.getInstance().saveString("pref_move_in_user_auth", authKey)
        }

    /**
     * The keys written here are the same ones the individual properties read, e.g. isdCode lands
     * under "isd_code", which countryCode returns; "auth_cookie" is not touched, so login state is
     * unchanged.
     */
    fun saveUserData(ownerId: String, firstName: String, lastName: String, email: String, isdCode: String, number: String, profilePhoto: String) {
        val preferenceHelper = PreferenceHelper.getInstance()
        // Goes to the underlying SharedPreferences instead of saveString so all seven puts share
        // one editor.
        val preferences: SharedPreferences = preferenceHelper.preferences
        val editor = preferences.edit()
        editor.putString("owner_id", ownerId)
        editor.putString("ownername", firstName)
        editor.putString("ownerlastname", lastName)
        editor.putString("email", email)
        editor.putString("isd_code", isdCode)
        editor.putString("phone", number)
        editor.putString("profile_photo", profilePhoto)
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // reads right after this call already see the new values.
        editor.apply()
    }


}
