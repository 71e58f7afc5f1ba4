/*
 * Fetches the gatekeeper summary for one flat and republishes it as LiveData for the screen's
 * sections. loadData sends the flat id to the gatekeeper service and keeps one Rx subscription at
 * a time. A response either flags the owner-with-tenants case or decodes the visitors, staffs and
 * parcels blocks into their section models. Each block's index fills a three-slot order array that
 * observers use to place the sections, and errors go to the exception stream.
 */
package com.bralenia.adda.mygatekeeper

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.NetworkUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mygatekeeper.dataModels.ParcelSectionData
import com.bralenia.adda.mygatekeeper.dataModels.StaffSectionData
import com.bralenia.adda.mygatekeeper.dataModels.VisitorSectionData
import com.bralenia.adda.settings.notification.testing.NotificationTestHelper
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat

import io.reactivex.disposables.Disposable

import java.util.concurrent.Executors

/**
 * Each output is a private MutableLiveData exposed read-only and written with postValue, so the Rx
 * callback and the executor thread can publish from off the main thread.
 */
class MyGatekeeperViewModel : ViewModel() {
    /**
     * Holds the only in-flight request; loadData and onCleared dispose it before replacing or
     * dropping it.
     */
    private var disposable: Disposable? = null
    /**
     * Starts at the user's current flat and changes only in loadData, so calling loadData with no
     * flat id reloads the last requested flat.
     */
    var currentFlatId: Long = UserDataHelper.currentFlatId.toLong()
        private set
    /**
     * Computed on first access and then kept for the ViewModel's life.
     */
    val flatList: List<UserFlat?> by lazy { Utilities.fetchUserFlats() }
    private val _visitorSectionData: MutableLiveData<VisitorSectionData?> = MutableLiveData()
    private val _staffSectionData: MutableLiveData<StaffSectionData?> = MutableLiveData()
    private val _parcelSectionData: MutableLiveData<ParcelSectionData?> = MutableLiveData()
    private val _notificationSettingsOptimal: MutableLiveData<Boolean?> = MutableLiveData()
    private val _sectionOrderList: MutableLiveData<IntArray?> = MutableLiveData()
    private val _ownerWithTenantsInFlat: MutableLiveData<Boolean?> = MutableLiveData()
    private val _exception: MutableLiveData<Throwable?> = MutableLiveData()
    val isOwnerWithTenantsInFlat: LiveData<Boolean?> get() = _ownerWithTenantsInFlat
    val isNotificationSettingsOptimal: LiveData<Boolean?> get() = _notificationSettingsOptimal
    val sectionOrderList: LiveData<IntArray?> get() = _sectionOrderList
    val visitorSectionData: LiveData<VisitorSectionData?> get() = _visitorSectionData
    val staffSectionData: LiveData<StaffSectionData?> get() = _staffSectionData
    val parcelSectionData: LiveData<ParcelSectionData?> get() = _parcelSectionData
    val exception: LiveData<Throwable?> get() = _exception

    override fun onCleared() {
        if (disposable != null) {
            disposable!!.dispose()
        }
        super.onCleared()
    }

    fun loadData(context: Context, flatId: Long = currentFlatId) {
        currentFlatId = flatId
        val jsonObject = JsonObject()
        // The request body is JSON text with a single flat_id field, e.g. {"flat_id":42}.
        jsonObject.addProperty("flat_id", flatId)
        val gson = Gson()
        if (disposable != null) {
            // Dropping the previous subscription means that when flats are switched quickly, only
            // the latest request can post results.
            disposable!!.dispose()
        }
        val mGatekeeperService = ApartmentAddaApp.getInstance().networkComponent.gatekeeperService
        disposable = mGatekeeperService
            .getMyGatekeeperData(jsonObject.toString())
            .subscribe({ jsonObject1: JsonObject ->
                val localSectionOrderList = IntArray(3)
                // Owner-with-tenants mode applies only when the key exists and is true; an absent
                // or false key falls through to the full page.
                if (jsonObject1.get(OWNER_WITH_TENANTS) != null && jsonObject1.get(
                        OWNER_WITH_TENANTS
                    ).asBoolean
                ) {
                    // Show Info Page
                    _sectionOrderList.postValue(localSectionOrderList)
                    // The order posted just before is still all zeros, so no section gets a slot,
                    // and this always posts true; the early return skips the notification check
                    // and all section parsing.
                    _ownerWithTenantsInFlat.postValue(jsonObject1.get(OWNER_WITH_TENANTS) != null && jsonObject1.get(
                        OWNER_WITH_TENANTS
                    ).asBoolean)
                    return@subscribe

                }

                //Show complete Page
                checkNotificationSettings(context)
                // Both flags default to true and become false only when the key is present and
                // false, so a response without these keys shows details and history.
                val showDetailsToUser = !(jsonObject1.get(SHOW_DETAILS) != null
                        && !jsonObject1.get(SHOW_DETAILS).asBoolean)
                val showVisitorHistory = !(jsonObject1.get(SHOW_HISTORY) != null
                        && !jsonObject1.get(SHOW_HISTORY).asBoolean)
                // An empty array when nothing has been set yet can never equal the three-slot
                // array, so the first full load always posts an order.
                val previousList: IntArray = if (_sectionOrderList.value != null) _sectionOrderList.value!! else IntArray(0)
                for (item in jsonObject1.keySet()) {
                    when (item) {
                        VISITORS -> {
                            val visitorSectionData = gson.fromJson(
                                jsonObject1[item], VisitorSectionData::class.java
                            )
                            // Visitors and parcels both receive the two response-wide flags; the
                            // staff model does not.
                            visitorSectionData.showDetailsToUser = showDetailsToUser
                            visitorSectionData.showVisitorHistory = showVisitorHistory
                            // index is 1-based and must be 1 to 3 to land in a slot; e.g. visitors
                            // 2, staffs 1, parcels 3 gives [2, 1, 3]. A section missing from the
                            // response leaves its slot 0.
                            localSectionOrderList[visitorSectionData.index - 1] = STATUS_VISITORS
                            _visitorSectionData.postValue(visitorSectionData)
                        }
                        STAFFS -> {
                            val staffSectionData = gson.fromJson(
                                jsonObject1[STAFFS], StaffSectionData::class.java
                            )
                            localSectionOrderList[staffSectionData.index - 1] = STATUS_STAFFS
                            _staffSectionData.postValue(staffSectionData)
                        }
                        PARCELS -> {
                            val parcelSectionData = gson.fromJson(
                                jsonObject1[item], ParcelSectionData::class.java
                            )
                            parcelSectionData.showDetailsToUser = showDetailsToUser
                            parcelSectionData.showVisitorHistory = showVisitorHistory
                            localSectionOrderList[parcelSectionData.index - 1] = STATUS_PARCELS
                            _parcelSectionData.postValue(parcelSectionData)
                        }
                    }
                }

                //post data to UI
                if (!localSectionOrderList.contentEquals(previousList)) {
                    // Posting only on change keeps observers from being notified again with an
                    // identical order on refresh.
                    _sectionOrderList.postValue(localSectionOrderList)
                }
            }) { throwable: Throwable? -> _exception.postValue(throwable) }
    }

    /**
     * True only when the stored preference equals 1; every other value counts as not premium.
     */
    val isGateKeeperPremium: Boolean
        get() = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium") == 1

    /**
     * Each call creates a new single-thread executor that shuts down once its task ends, and the result
     * arrives through postValue from that thread.
     */
    private fun checkNotificationSettings(context: Context) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            val isInternetAvailable = NetworkUtils.isConnected(context)
            val isPhoneNotificationSettingEnabled = NotificationTestHelper.isPhoneNotificationSettingEnabled(context)
            val isAppBatteryWhiteListed = NotificationTestHelper.isAppBatteryWhiteListed(context)
            // Reports optimal only when all three checks pass; any single false posts false.
            _notificationSettingsOptimal.postValue(
                isInternetAvailable
                        && isPhoneNotificationSettingEnabled
                        && isAppBatteryWhiteListed
            )
        }
        executor.shutdown()
    }

    companion object {
        //Data tags received from my_gatekeeper api call
        private const val OWNER_WITH_TENANTS = "is_owner_with_tenants_in_flat"
        private const val SHOW_DETAILS = "should_show_visitors_to_user"
        private const val SHOW_HISTORY = "should_show_visitor_history"
        private const val VISITORS = "visitors"
        private const val STAFFS = "staffs"
        private const val PARCELS = "parcels"
        /**
         * Values written into the section order array; 0 remains the marker for an unfilled slot.
         */
        private const val STATUS_VISITORS = 1
        private const val STATUS_STAFFS = 2
        private const val STATUS_PARCELS = 3
    }
}
