/*
 * Raises a panic alert for a flat. It first calls the gatekeeper alert endpoint and then opens the
 * device SMS app with a generated message. On server success the SMS goes only to the stored panic
 * contacts. On an error or an unsuccessful response it goes to those contacts plus the stored
 * exotel number. Phone numbers, encoders and ids all come from preferences and UserDataHelper, so
 * the message can only be built once those are stored.
 */
package com.bralenia.adda.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.helpers.UserDataHelper.addaName
import com.bralenia.adda.helpers.UserDataHelper.currentAptId
import com.bralenia.adda.helpers.UserDataHelper.currentFlatId
import com.bralenia.adda.helpers.UserDataHelper.ownerId
import com.bralenia.adda.utils.AddaUtils
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.JsonUtils

import io.reactivex.functions.BiConsumer

import timber.log.Timber

class PanicAlertHelper {
    fun raisePanic(flatId: String, callback: (Result<String>) -> Unit) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("flat_id", flatId)
        // Latitude and longitude are always sent as empty strings.
        jsonObject.addProperty("lat", "")
        jsonObject.addProperty("long", "")

        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        networkComponent.userService.alertGatekeeper(jsonObject)
            .subscribe(BiConsumer { response, error ->
                if (error != null) {
                    // The fallback SMS is opened before the caller hears of the failure. On
                    // success the callback runs first and the friends' SMS follows.
                    raisePanicThroughSMSToAll()
                    callback(Result.failure(error))
                } else {
                    if (response.isSuccess) {
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("panic_triggered_online")
                        callback(Result.success(response.message.orEmpty()))
                        raisePanicThroughSMSToFriends()
                    } else {
                        raisePanicThroughSMSToAll()
                        // An unsuccessful response is turned into a failure that carries the
                        // server's message.
                        callback(Result.failure(Throwable(response.message)))
                    }
                }
            })
    }

    private fun raisePanicThroughSMSToFriends() {
        val panicContacts = getPanicContacts()
        // Without stored contacts no SMS is opened, even after a successful alert.
        if (panicContacts != null) {
            generatePanicMessage()?.let {
                openSmsIntent(ApartmentAddaApp.getInstance(), it, panicContacts)
            }
        }
    }

    private fun raisePanicThroughSMSToAll() {
        val recipients = ArrayList<String>()
        getPanicContacts()?.let {
            recipients.addAll(it)
        }

        getExotelNumber()?.let {
            recipients.add(it)
        }

        // Without contacts or an exotel number there is no one to text, so no message is built.
        if(recipients.isEmpty())return

        generatePanicMessage()?.let {
            openSmsIntent(ApartmentAddaApp.getInstance(), it, recipients)
        }
    }

    private fun getPanicContacts(): List<String>? {
        val panicContacts =
            PreferenceHelper.getInstance().getString("panic_contact_numbers")
        if (panicContacts != null) {
            val array = JsonUtils.jsonParser.parse(panicContacts)
            // A missing preference, a non-array value or an empty array all give null, so callers
            // treat them alike.
            if (array.isJsonArray && array.asJsonArray.size() != 0) {
                return JsonUtils.gsonAdapter
                    .fromJson<List<String>>(array, object : TypeToken<List<String>>() {}.type)
            }
        }
        return null
    }

    // Builds the panic SMS with ids scaled by the stored encoders and a time-based check value
    private fun generatePanicMessage(): String? {
        val encodersJSON = PreferenceHelper.getInstance()
            .getString("panic_encoders") ?: return null
        val encoders = JsonUtils.jsonParser.parse(encodersJSON)
        if (!encoders.isJsonArray)
            return null
        val encodersList = ArrayList<Long>()
        encoders.asJsonArray.forEach {
            val encoder = it.asString.trim()
            encodersList.add(encoder.toLong())
        }

        val flatNo = currentFlatId.toInt() * encodersList[0]
        val userId: Long = ownerId.toInt() * encodersList[1]
        val adda = currentAptId * encodersList[2]
        // The time is in whole Unix seconds and is passed to the message format string alongside
        // the check value.
        val now = System.currentTimeMillis()/1000
        val check: Long = now * encodersList[0] - encodersList[1] - encodersList[2]
        val address = AddaUtils.getFlatName(currentFlatId)
        val adddaName = addaName ?: ""
        return AppUtils.getString(
            R.string.panic_msg,
            address,
            adddaName,
            flatNo,
            userId,
            adda,
            check.toString(),
            now.toString()
        )
    }

    private fun openSmsIntent(context: Context, messageBody: String, recipients: List<String>) {

        // Recipients are joined with semicolons into one smsto URI, so the list "111", "222"
        // becomes "smsto:111;222".
        val address = TextUtils.join(";", recipients)
        val uri = Uri.parse("smsto:$address")

        Timber.d(uri.toString())
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        // The context passed in is the application instance, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("sms_body", messageBody)

        // When no installed app can handle the intent, an OK dialog shows an error instead of
        // starting it.
        if (intent.resolveActivityInfo(context.packageManager, 0) != null) {
            context.startActivity(intent)
        } else {
            DialogUtils.showOkDialog(context, AppUtils.getString(R.string.no_app_error))
        }
    }

    private fun getExotelNumber(): String? {
        return PreferenceHelper.getInstance().getString("exotel_number")
    }
}
