/*
 * Exposes home-screen state to the UI as LiveData, most of it derived from the repository's
 * homeUpdates stream. Each derived field is recomputed by Transformations.map whenever homeUpdates
 * emits while that field is observed, though several derivations read helper singletons rather
 * than the emitted value. Commands flow the other way: refreshData and reloadPermissions delegate
 * to the repository and PermissionsHelper, and onPanicRaised reports its outcome through
 * alertMessage.
 */
package com.bralenia.adda.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.data.Event
import com.bralenia.adda.data.MessageEvent
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.home.HomeDataRepository
import com.bralenia.adda.data.home.dataClasses.HomeUpdates
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData
import com.bralenia.adda.helpers.PanicAlertHelper
import com.bralenia.adda.helpers.PermissionsHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.pojo.AddaData
import com.bralenia.adda.utils.AddaUtils

class HomeViewModel : ViewModel() {
    private val homeDataRepository: HomeDataRepository
    val homeUpdates: LiveData<HomeUpdates?>
    val isLoading: LiveData<Boolean>

    /**
     * Kotlin runs this block and the property initializers below in declaration order, so it must
     * stay above addaList and the other mapped fields, which read homeUpdates and would otherwise
     * see it unset.
     */
    init {
        homeDataRepository = RepositoryFactory.homeDataRepository
        homeUpdates = homeDataRepository.homeUpdates
        isLoading = homeDataRepository.isLoading
    }

    /**
     * The emitted update itself is ignored; each emission only triggers a fresh read of the
     * registered addas from AddaUtils.
     */
    val addaList: LiveData<List<AddaData>> =
        Transformations.map(homeUpdates) {
            AddaUtils.getRegisteredAddas()
        }

    // Falls back to the current adda's id and name when it isn't among the registered addas
    val selectedAdda: LiveData<AddaData> =
        Transformations.map(addaList){
            it.find { it.id == UserDataHelper.currentAptId } ?: AddaData(UserDataHelper.currentAptId,
                UserDataHelper.addaName ?: "NA")
        }

    /**
     * Reads the is_gatekeeper_premium preference on each emission, so the flag is true only when
     * the stored int equals 1, whatever the update contains.
     */
    val gatekeeperPremium: LiveData<Boolean> =
            Transformations.map(homeUpdates){
                isGatekeeperPremium
            }

    val alertMessage = MutableLiveData<MessageEvent>()
    private val _message: MutableLiveData<Event<Pair<Boolean, String>>> = MutableLiveData()
    val message: LiveData<Event<Pair<Boolean, String>>>
        get() = _message

    /**
     * Yields null whenever homeUpdates emits null.
     */
    val marketingNotification: LiveData<List<MarketingNotificationData>> =
        Transformations.map(homeUpdates) {
            it?.inAppMarketingNotifications
        }

    val notificationCount: LiveData<Int> = RepositoryFactory.notificationDataRepository.notificationCount()

    fun refreshData(forced: Boolean) {
        homeDataRepository.reloadData(forced)
    }

    fun reloadPermissions(forced: Boolean) {
        val addaId = UserDataHelper.currentAptId
        if (forced) PermissionsHelper.clearMd5()
        PermissionsHelper.getAllPermissionsOld(addaId)
    }

    /**
     * Raises the alert for the current flat; success posts the returned value and failure posts
     * its error string, each wrapped in a MessageEvent, and postValue lets the callback run on any
     * thread.
     */
    fun onPanicRaised() {
        PanicAlertHelper().raisePanic(UserDataHelper.currentFlatId){
            it.onSuccess {
                alertMessage.postValue(MessageEvent(it))
            }

            it.onFailure {
                alertMessage.postValue(MessageEvent(StringUtils.getErrorString(it)))
            }
        }
    }

    private val isGatekeeperPremium: Boolean
        get() = PreferenceHelper.getInstance().getInt("is_gatekeeper_premium") == 1

    companion object {
        private const val INTERVAL: Long = 10000
    }
}
