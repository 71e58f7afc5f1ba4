/*
 * Keeps the list of notification toggles for a settings screen, showing a locally cached copy
 * first and then the server's copy. loadSettings reads the Paper book "adda" and posts the parsed
 * list, then asks notificationService for fresh data, which is posted and written back to the
 * cache on success. onSaveSelected turns the current list into one JSON object and sends it,
 * reporting progress and outcome through loadingText, message and errorMessage. Save sends nothing
 * until initData has produced a list from either source.
 */
package com.bralenia.adda.settings.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.JsonUtils
import io.paperdb.Paper
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class NotificationSettingsViewModel : ViewModel() {
    private val _notificationSettings = MutableLiveData<List<NotificationSetting>>()
    val notificationSettings: LiveData<List<NotificationSetting>> = _notificationSettings
    val loadingText = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    fun initData() {
        loadSettings()
    }

    fun onSaveSelected() {
        // Nothing is sent while the list is still null, that is, before the cache or the server
        // has produced any settings.
        _notificationSettings.value?.also { settings ->
            val params = JsonObject()
            // Each setting becomes one boolean property named by its action, so two settings with
            // the same action leave only the later value.
            settings.forEach { params.addProperty(it.action, it.enabled) }
            loadingText.value = AppUtils.getString(R.string.saving)
            with(ApartmentAddaApp.getInstance().networkComponent.notificationService) {
                // Not disposed on clear: back with "yes" saves and leaves the screen at once.
                saveAppNotificationSetting(params)
                        .subscribe { response, error ->
                            loadingText.postValue("")
                            if (error != null) {
                                Timber.e(error)
                                errorMessage.postValue("Could not update notification settings")
                            } else if (response.isSuccess()) {
                                message.postValue("Notification settings updated successfully")
                            } else {
                                errorMessage.postValue(response.message)
                            }
                        }
            }
        }
    }

    private fun loadSettings() {
        // The cache is read first so the screen has data before the network replies; when nothing
        // is stored yet, only the server response fills the list.
        val settingsJson = Paper.book("adda").read<JsonObject>("notification_settings")
        if (settingsJson != null) {
            parseData(settingsJson)
        }

        with(ApartmentAddaApp.getInstance().networkComponent.notificationService) {
            getNotificationSettings(JsonObject())
                    .subscribe { response, error ->
                        if (error != null) {
                            Timber.e(error)
                        } else if (response.isSuccess()) {
                            val dataJson = response.data
                            // Only object payloads are parsed and cached, which keeps the
                            // asJsonObject call in parseData from failing on this path.
                            if (dataJson != null && dataJson.isJsonObject) {
                                parseData(dataJson)
                                Paper.book("adda").write("notification_settings", dataJson)
                            }
                        }
                    }.also { disposables.add(it) }
        }
    }

    private fun parseData(dataJson: JsonElement) {
        val notificationsType = object : TypeToken<List<NotificationSetting>>() {}.type
        val notifications: List<NotificationSetting>? = JsonUtils.gsonAdapter.fromJson(dataJson.asJsonObject.get("notification_settings"), notificationsType)
        // The parsed list is posted as it is, so both the cache read and the server response go
        // through this same step.
        _notificationSettings.postValue(notifications)
    }

    override fun onCleared() {
        // Cancels the pending load so its callback cannot post into a cleared model.
        disposables.clear()
        super.onCleared()
    }
}
