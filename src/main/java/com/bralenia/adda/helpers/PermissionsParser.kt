/*
 * Splits a permissions response into its user, adda and app sections and stores each one in
 * app-wide helpers and shared preferences. parseResponse takes the sections from the top-level
 * object and passes each to its own private parser. Each parser turns its section into the nested
 * data classes with the shared Gson adapter, logs the result, then writes the fields out. The
 * sections do not depend on each other: a missing section becomes a null model, so its parser
 * writes nothing and the other two still run.
 */
package com.bralenia.adda.helpers

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.pojo.updatePermission.addaData.ClubhouseDevice
import com.bralenia.adda.pojo.updatePermission.globaldata.DeepLinks
import com.bralenia.adda.utils.JsonUtils

import timber.log.Timber

/**
 * Keeps no state of its own; every parsed value ends up in UserDataHelper, PreferenceHelper,
 * LabelsHelper or UpdateHelper.
 */
object PermissionsParser {

    // Data classes representing the permissions response structure

    data class User(
        val id: String,
        val first_name: String,
        val last_name: String,
        val email: String,
        val phone: Phone?,
        val profile_photo: String,
        val is_admin: Int,
        val is_owner: Int,
        val is_authentic: Boolean,
        val should_upload_documents: Boolean
    )

    /**
     * is_phone_verified is an integer flag that parseUserData turns into a boolean by comparing it
     * with 1.
     */
    data class Phone(
        val isd_code: String,
        val number: String,
        val is_phone_verified: Int
    )

    data class Adda(
        val id: Long,
        val name: String,
        val logo: String,
        val currency: Currency,
        val declaration: Declaration,
        val gk_configuration: GkConfiguration,
        val is_clubhouse_adda: Boolean,
        val is_gatekeeper_premium: Int,
        val is_indian_adda: Int,
        val labels: LabelsHelper.Labels,
        val clubhouse_devices: List<ClubhouseDevice>
    )

    data class Currency(
        val symbol: String,
        val symbol_on_right: Boolean
    )

    data class Declaration(
        val message: String,
        val should_show: Boolean
    )

    /**
     * Both encoder lists are stored as their Kotlin toString text, so [3, 7] is saved as "[3, 7]".
     */
    data class GkConfiguration(
        val panic_encoders: List<Int>,
        val qr_encoders: List<Int>,
        val panic_alert_level: Int
    )

    data class App(
        val deep_links: DeepLinks,
        val exotel_number: String,
        val versionDtl: VersionDtl
    )

    data class VersionDtl(
        val askUpdateInterval: Int,
        val can_update: Boolean,
        val features: String,
        val latestVersion: Int,
        val updateUrl: String
    )

    // Main parsing function
    fun parseResponse(data: JsonElement?) {
        // A null response does nothing, but a non-object element makes asJsonObject throw
        // IllegalStateException before any section is parsed.
        data?.asJsonObject?.let { jsonObject ->
            val user = jsonObject.get("user")
            val adda = jsonObject.get("adda")
            val app = jsonObject.get("app")

            parseUserData(user)
            parseAddaData(adda)
            parseAppData(app)
        }
    }

    // Function to parse user data
    private fun parseUserData(userJson: JsonElement?) {
        // The anonymous TypeToken subclass gives Gson the full type to build; a null or absent
        // section gives a null user.
        val user: User? = JsonUtils.gsonAdapter.fromJson(userJson, object : TypeToken<User>() {}.type)

        Timber.d(user.toString())

        user?.let {
            // Save user data to UserDataHelper
            UserDataHelper.saveUserData(
                it.id,
                it.first_name,
                it.last_name,
                it.email,
                it.phone?.isd_code ?: "",
                it.phone?.number ?: "",
                it.profile_photo
            )

            // Save additional user data to preferences
            PreferenceHelper.getInstance().preferences.edit().apply {
                putBoolean("isAuthentic", it.is_authentic)
                putInt("is_owner", it.is_owner)
                putInt("is_admin", it.is_admin)
                putBoolean("should_upload_documents", it.should_upload_documents)
                // Stores false when the phone is null or the flag is anything but 1, so 0 gives
                // false.
                putBoolean("isphone_verified", it.phone?.is_phone_verified == 1)
                apply()
            }

            Timber.d("User data saved")
        }
    }

    // Function to parse Adda data
    private fun parseAddaData(addaJson: JsonElement?) {
        // A null section gives a null adda, and then no adda fields or labels are written.
        val adda: Adda? = JsonUtils.gsonAdapter.fromJson(addaJson, object : TypeToken<Adda>() {}.type)

        Timber.d(adda.toString())

        adda?.let {
            // Save Adda data
            UserDataHelper.currentAptId = it.id
            UserDataHelper.addaName = it.name

            PreferenceHelper.getInstance().preferences.edit().apply {
                putInt("is_gatekeeper_premium", it.is_gatekeeper_premium)
                putBoolean("is_clubhouse_adda", it.is_clubhouse_adda)
                // is_indian_adda is stored as a boolean, true only for 1, while
                // is_gatekeeper_premium keeps its integer value.
                putBoolean("is_india", it.is_indian_adda == 1)
                putString("currency_symbol", it.currency.symbol)
                putBoolean("isCurrencyPosRight", it.currency.symbol_on_right)
                putBoolean("com.bralenia.adda.show_declaration", it.declaration.should_show)
                putString("com.bralenia.adda.declaration_message", it.declaration.message)
                putString("qr_encoders", it.gk_configuration.qr_encoders.toString())
                putString("panic_encoders", it.gk_configuration.panic_encoders.toString())
                putInt("panic_alert_level", it.gk_configuration.panic_alert_level)
                // Reads the raw clubhouse_devices JSON from the source element rather than the
                // parsed list, and writes the string "null" when the key is absent.
                putString("clubhouse_devices", addaJson?.asJsonObject?.get("clubhouse_devices")?.toString() ?: "null")
                apply()
            }

            // Save labels
            LabelsHelper.saveDisplayLabels(it.labels)

            Timber.d("Adda data saved")
        }
    }

    // Function to parse App data
    private fun parseAppData(appJson: JsonElement?) {
        val app: App? = JsonUtils.gsonAdapter.fromJson(appJson, object : TypeToken<App>() {}.type)

        Timber.d(app.toString())

        app?.let {
            // Save app data
            PreferenceHelper.getInstance().saveString("exotel_number", it.exotel_number)
            PreferenceHelper.getInstance().saveString("deep_links", it.deep_links.toJsonString())

            // Only features, can_update and askUpdateInterval are passed to UpdateHelper.
            UpdateHelper.getInstance().apply {
                setFeatures(it.versionDtl.features)
                setCanUpdate(it.versionDtl.can_update)
                setAskInterval(it.versionDtl.askUpdateInterval)
            }

            Timber.d("App data saved")
        }
    }
}
