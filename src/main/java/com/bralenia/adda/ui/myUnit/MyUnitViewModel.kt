/*
 * Passes the repository's per-flat LiveData through to the unit screens, mapping the statement
 * type to a page type and the due amounts to currency text. Selecting a flat stores it as the
 * current flat, marks the repository's data dirty and asks the repository to load it; refreshing
 * does the same for the stored flat. flatId emits only when the loaded id changes. The flat-list,
 * statement URL and due-message getters read the repository's latest values at call time and do
 * not observe them.
 */
package com.bralenia.adda.ui.myUnit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.myUnit.MeterDetails
import com.bralenia.adda.data.myUnit.MyUnitDataRepository
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myUnit.landing.MyflatBox
import com.bralenia.adda.myUnit.landing.dues.DuesData
import com.bralenia.adda.pojo.FlatDetails
import com.bralenia.adda.pojo.FullStatement
import com.bralenia.adda.pojo.MyFlatOverviewDues
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.utils.NumberUtils

/**
 * Shared by the unit page and its pager pages (activity scope): the selected flat and what
 * MyUnitDataRepository loaded for it.
 */
class MyUnitViewModel : ViewModel() {

    /** Prepaid meter flats (statement view 3) get the meter page, all others the dues pages. */
    enum class ViewType {
        METERED, NORMAL
    }

    private val myUnitDataRepository: MyUnitDataRepository = RepositoryFactory.myUnitDataRepository

    private val _flatId = MutableLiveData<String>()
    val flatId: LiveData<String> = _flatId

    /** The stored flat, which the flat spinner selection updates. */
    val currentFlatId: String
        get() = UserDataHelper.currentFlatId

    /**
     * Only statement type 3 gives METERED; any other value gives NORMAL, so 1 and 2 both get the
     * dues pages.
     */
    val viewType: LiveData<ViewType> = Transformations.map(myUnitDataRepository.statementType) {
        if (it == 3) ViewType.METERED else ViewType.NORMAL
    }

    val userFlats: LiveData<List<UserFlat>> = myUnitDataRepository.registerFlatsList
    val flatBoxes: LiveData<List<MyflatBox>> = myUnitDataRepository.flatBoxes
    val shouldShowGkView: LiveData<Boolean> = myUnitDataRepository.shouldShowGkView
    val canShowDue: LiveData<Boolean> = myUnitDataRepository.canShowDue
    val canShowAdvancePayment: LiveData<Boolean> = myUnitDataRepository.canShowAdvancePayment
    val isDuesEmpty: LiveData<Boolean> = myUnitDataRepository.isDuesEmpty
    val duesData: LiveData<DuesData> = myUnitDataRepository.duesList
    val meterDetails: LiveData<MeterDetails> = myUnitDataRepository.meterDetails
    val advancePayments: LiveData<List<MyFlatOverviewDues>> = myUnitDataRepository.advancePayments
    val refundableDeposits: LiveData<List<MyFlatOverviewDues>> = myUnitDataRepository.refundableDeposits
    val fullStatementList: LiveData<List<FullStatement>> = myUnitDataRepository.fullStatementList

    /** The flat's total due as a currency amount. */
    val flatDues: LiveData<String> = Transformations.map(myUnitDataRepository.flatDues) {
        NumberUtils.formatCurrencyValue(it)
    }

    /** The accrued penalty as a currency amount; null when there is none. */
    val lateDues: LiveData<String?> = Transformations.map(myUnitDataRepository.lateDues) {
        // Null, zero or negative penalties all map to null, so 0 hides the late amount while 150
        // is shown formatted.
        if (it != null && it > 0) NumberUtils.formatCurrencyValue(it.toDouble()) else null
    }

    /**
     * Falls back to a new empty list while the repository has no value yet, so callers never get
     * null.
     */
    val flatDetailsList: List<FlatDetails>
        get() = myUnitDataRepository.advancePaymentFlats.value ?: arrayListOf()

    val accountStatementUrl: Uri?
        get() = myUnitDataRepository.accountStatementUrl.value

    fun getAdvancePaymentFlats(): List<FlatDetails> =
        myUnitDataRepository.advancePaymentFlats.value ?: arrayListOf()

    fun getAdvanceDueMessage(): String? = myUnitDataRepository.advanceDueMessage.value

    fun selectFlat(userFlat: UserFlat) {
        // A flat without an id is ignored, and choosing the flat already loaded returns early
        // without reloading.
        val id = userFlat.id ?: return
        if (id == _flatId.value) return
        // The stored flat and the dirty mark are both set before loadFlat runs.
        UserDataHelper.currentFlatId = id
        myUnitDataRepository.markDataDirty()
        loadFlat(id)
    }

    fun refreshData() {
        myUnitDataRepository.markDataDirty()
        // Reloads whatever UserDataHelper holds now, which is what selectFlat last stored there.
        loadFlat(currentFlatId)
    }

    fun invokeFullStatement(flatId: String) {
        myUnitDataRepository.loadFlatHistory(flatId)
    }

    private fun loadFlat(flatId: String) {
        myUnitDataRepository.loadFlatData(flatId)
        // The load is requested on every call, but flatId emits only on a change, so refreshing
        // the same flat does not re-trigger flatId observers.
        if (_flatId.value != flatId) _flatId.value = flatId
    }
}
