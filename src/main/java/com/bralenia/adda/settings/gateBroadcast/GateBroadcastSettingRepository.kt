/*
 * Loads gate broadcast notification settings and saves edits, reporting through three LiveData
 * fields. Loading parses cached JSON from preferences, then fetches from the notification service,
 * caching and parsing the reply; both go through parseData. Request errors go to throwableData.
 */
package com.bralenia.adda.settings.gateBroadcast

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.utils.JsonUtils

class GateBroadcastSettingRepository {
    val gateBroadcastSettingListData = MutableLiveData<ArrayList<GateBroadcastSettingData>>()
    val throwableData = MutableLiveData<Throwable>()
    val successStatus = MutableLiveData<Boolean>()
    private val gateBroadcastSettingList = ArrayList<GateBroadcastSettingData>()
    var preferenceHelper = PreferenceHelper.getInstance()
    fun getBroadCastStatus() {
        // Show the cached settings first, then refresh them from the server
        val jsonString = preferenceHelper.getString("pref_gate_broadcast_setting", "")
        if (jsonString.isNotBlank()) {
            parseData(JsonParser().parse(jsonString).asJsonObject)
        }
        ApartmentAddaApp.getInstance().networkComponent.notificationService.getGateBroadcastNotificationSettings("")
            .subscribe({
                // The raw reply is cached before parsing, so the next call can show it before its
                // own request returns.
                preferenceHelper.saveString("pref_gate_broadcast_setting", it.toString())
                parseData(it)
            }, {
                throwableData.postValue(it)
            })
    }

    /**
     * Locks on the repository so the cache parse and a server reply cannot interleave their clear
     * and add calls on the shared list.
     */
    @Synchronized
    private fun parseData(jsonObject: JsonObject?) {
        var broadcastNotificationSettings = jsonObject?.getAsJsonArray("broadcast_notification_settings")
        gateBroadcastSettingList.clear()
        // When jsonObject or its array is null, nothing is added and an empty list is posted.
        broadcastNotificationSettings.let {
            it?.forEach {
                val gateBroadcastAlertData =
                    JsonUtils.gsonAdapter.fromJson<GateBroadcastSettingData>(it, GateBroadcastSettingData::class.java!!)

                gateBroadcastSettingList.add(gateBroadcastAlertData)
            }
        }
        // A fresh copy is posted every time, so observers never see it change in place on the
        // next parse.
        gateBroadcastSettingListData.postValue(ArrayList(gateBroadcastSettingList))
    }

    fun setBroadcastNotificationData(gateBroadcastData: ArrayList<GateBroadcastSettingData>) {
        val jsonObject = JsonObject()
        // The TypeToken carries the generic element type so each item serializes as
        // GateBroadcastSettingData under broadcast_list.
        jsonObject.add(
            "broadcast_list",
            JsonUtils.gsonAdapter.toJsonTree(gateBroadcastData, object : TypeToken<ArrayList<GateBroadcastSettingData>>() {

            }.type!!)
        )
        ApartmentAddaApp.getInstance().networkComponent.notificationService.setGateBroadcastNotificationPreferences("$jsonObject")
            .subscribe({
                // Only true is ever posted here; failure is signalled through throwableData
                // instead.
                successStatus.postValue(true)
            }, {
                throwableData.postValue(it)
            })
    }
}
