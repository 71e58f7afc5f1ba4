/*
 * Loads the current owner's email notification settings, first from a local Paper cache and then
 * from the network, and publishes them as a list for the screen. A successful network reply
 * replaces the cached list and is written back to the cache, so the next visit starts with the
 * latest data. Saving turns the list, including any in-place edits from the screen, into a JSON
 * object of action names to enabled flags and sends it. Result text goes out through the message
 * LiveData.
 */
package com.bralenia.adda.settings.emailNotifications

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.settings.notification.NotificationSetting
import com.bralenia.adda.utils.JsonUtils
import io.paperdb.Paper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import timber.log.Timber

class EmailNotificationSettingsViewModel : ViewModel() {

    private val _emailNotificationSettings = MutableLiveData<List<NotificationSetting>>()
    val loadingText = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    val emailNotificationSettings: LiveData<List<NotificationSetting>>
        get() = _emailNotificationSettings

    fun initData() {
        loadSettings()
    }

    private fun loadSettings() {
        val body = com.google.gson.JsonObject().apply {
            addProperty("owner_id", UserDataHelper.ownerId)
        }
        // Reading the cache first lets the screen show the last known settings before the network
        // answers.
        val cachedSettings = Paper.book("adda")
            .read<JsonObject>("email_notification_settings")
        cachedSettings?.let {
            parseData(it)
        }
        ApartmentAddaApp.getInstance().networkComponent
            .notificationService
            .getEmailSettings(body).subscribe(BiConsumer { response, e ->
                if (e != null) {
                    Timber.e(e)
                } else if (response.isSuccess) {
                    val dataJson = response.data
                    // Only object data is parsed and cached, because parseData reads the
                    // "email_settings" field of an object.
                    if (dataJson != null && dataJson.isJsonObject) {
                        parseData(dataJson)
                        Paper.book("adda").write("email_notification_settings", dataJson)
                    }
                }
            })
    }

    private fun parseData(dataJson: JsonElement) {
        val listType = object : TypeToken<List<NotificationSetting?>?>() {}.type
        val emailSettings: List<NotificationSetting> = JsonUtils.gsonAdapter
            .fromJson(dataJson.asJsonObject["email_settings"], listType)
        // postValue is used because this may run off the main thread, from the network callback.
        _emailNotificationSettings.postValue(emailSettings)
    }

    fun onSaveSelected() {
        // Returns without sending anything when no settings have loaded yet.
        val notificationSettings = _emailNotificationSettings.value ?: return
        val settingsJson = JsonObject()
        for (setting in notificationSettings) {
            // For example, a setting with action "x" that is enabled adds "x": true; a repeated
            // action keeps only the later value.
            settingsJson.addProperty(setting.action, setting.enabled)
        }
        ApartmentAddaApp.getInstance().networkComponent
            .notificationService.updateEmailNotificationSetting(settingsJson.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                message.postValue("Notification settings updated successfully")
            }) { throwable ->
                if (!TextUtils.isEmpty(throwable.message)) {
                    message.postValue(throwable.message)
                } else {
                    message.postValue("Something went wrong, Please try again later!!")
                }
            }
    }
}
