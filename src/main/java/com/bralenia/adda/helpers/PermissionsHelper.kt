/*
 * Fetches the user's permission data from the server and stores it locally, in two ways. The first
 * calls the newer endpoint for the current apartment. The second sends the last stored data hash
 * and the push token, saves the hash the server returns, and saves permissions only when the
 * server flags a change. The second path also records the offset between the server clock and the
 * local clock. clearMd5 empties the stored hash, so the next fetch sends an empty hash instead of
 * the previous one.
 */
package com.bralenia.adda.helpers

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.ResponseParserUtil
import com.bralenia.adda.utils.optInt
import com.bralenia.adda.utils.optLong
import io.reactivex.functions.BiConsumer
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import timber.log.Timber

//update_all_2020 api
object PermissionsHelper {

    @JvmStatic
    fun getAllPermissions(callback: (Result<JsonObject>) -> Unit, timeoutSecs: Long = 15000) {
        // The apartment is read when the call is made, so each call uses whichever apartment is
        // current at that moment.
        val apartmentId = UserDataHelper.currentAptId
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        networkComponent.userService.updateAll2020(apartmentId)
                .timeout(timeoutSecs, TimeUnit.MILLISECONDS)
                .subscribe(BiConsumer { response, e ->
                    when {
                        // A stream error is checked first, so the response is examined only when
                        // the request itself succeeded.
                        e != null -> {
                            Timber.e(e)
                            callback.invoke(Result.failure(e))
                        }
                        response.isSuccess -> {
                            // Parsing happens before the callback, so the callback runs only after
                            // the parsed data has been stored.
                            PermissionsParser.parseResponse(response.data)
                            callback.invoke(Result.success(response.data))
                        }
                        else -> {
                            // A failed server status becomes a Throwable carrying the server's
                            // message.
                            val error = Throwable(response.message)
                            Timber.e(error)
                            callback.invoke(Result.failure(error))
                        }
                    }
                })
    }

    @JvmStatic
    fun getAllPermissionsOld(aptId: Long) {
        val lastSyncTime = PreferenceHelper.getInstance().getLong("last_sync_time", 0)
        // abs also catches a stored time that lies in the future, for example after the device
        // clock was set back. Either way, calls within 5000 ms of the last successful sync are
        // skipped.
        if (abs(System.currentTimeMillis() - lastSyncTime) < 5000) {
            Timber.d("Synced recently ")
            return
        }
        getAllPermissionsOld(aptId, callback = {
            if (it.isSuccess) {
                // The sync time is stored only on success, so a failed call does not block a retry
                // within the 5000 ms window.
                PreferenceHelper.getInstance().saveLong("last_sync_time", System.currentTimeMillis())
            }
        })
    }

    @JvmStatic
    fun getAllPermissionsOld(aptId: Long, callback: (Result<JsonObject>) -> Unit) {
        val md5 = PreferenceHelper.getInstance().getString("server_md5_of_data")
        val gcmId = FCMRegistrationHelper.getToken()
        val now = System.currentTimeMillis()
        val networkComponent = ApartmentAddaApp.getInstance().networkComponent
        networkComponent.userService
                .updateAllPermissions(aptId, md5, gcmId)
                .subscribe { responseBodyCallable, e ->
                    if (e != null) {
                        Timber.e(e)
                        callback.invoke(Result.failure(e))
                        return@subscribe
                    }
                    // The body is read here, so it can be consumed only once.
                    val response = responseBodyCallable.string()
                    val parser = JsonUtils.jsonParser
                    val element = parser.parse(response)
                    if (element is JsonObject && "success" == element.asJsonObject["status"].asString) {
                        val dataObject = element.asJsonObject.getAsJsonObject("data")
                        val serverTime = dataObject.optLong("server_epoch_time", 0L)
                        calculateAndSaveServerTimeDelta(now, serverTime)
                        val status = dataObject["server_md5_of_data"]
                        val md5FromServer = status.asString
                        PreferenceHelper.getInstance().saveString("server_md5_of_data", md5FromServer)
                        // When the flag is missing or 0, only the hash and the time offset are
                        // updated, and any permissions already stored stay as they are.
                        val isChangeInServer = dataObject.optInt("change_in_server", 0)
                        if (isChangeInServer == 1) {
                            ResponseParserUtil.savePermissions(dataObject)
                        }
                        callback.invoke(Result.success(dataObject))
                        return@subscribe
                    }
                    // When the parsed body is not an object or has no message, the Throwable is
                    // built with a null message.
                    val error = Throwable((element as? JsonObject)?.get("message")?.asString)
                    callback.invoke(Result.failure(error))
                }

    }

    @JvmStatic
    fun clearMd5() {
        PreferenceHelper.getInstance().saveString("server_md5_of_data", "")
    }

    // Offset of the server clock (epoch seconds) from the midpoint of the request round trip
    private fun calculateAndSaveServerTimeDelta(startTime: Long, serverPrevPingTime: Long) {
        val now = System.currentTimeMillis()
        // Example: a request starts at 1,000,000 ms and returns at 1,000,400 ms, so midTime is
        // 1,000,200. A server time of 1001 s gives 1,001,000 − 1,000,200 = 800 ms.
        val midTime: Long = (startTime + now) / 2
        var delta: Long = 0
        // A missing or zero server time leaves delta at 0, and that 0 is still saved.
        if (serverPrevPingTime > 0) {
            delta = serverPrevPingTime * 1000 - midTime
        }
        Timber.d("Server time diff %d", delta)
        AppUtils.saveServerTimeDelta(delta)
    }
}
