/*
 * Fetches a flat's unit overview and full statement through the unit service and posts the parsed
 * pieces into LiveData fields that screens observe. loadFlatData sends the overview request, and
 * parseResponse splits the JSON across those fields. It also caches the box layout in preferences
 * and clears isDataDirty, so later calls skip the request until markDataDirty or postAddaSwitch
 * sets the flag again. loadFlatHistory fetches the full statement on its own path into
 * fullStatementList. The constructor seeds registered flats and boxes from local storage, so
 * observers get values before any response arrives.
 */
package com.bralenia.adda.data.myUnit

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myUnit.landing.MyflatBox
import com.bralenia.adda.myUnit.landing.dues.DuesData
import com.bralenia.adda.myUnit.landing.dues.MyUnitDues
import com.bralenia.adda.myUnit.landing.dues.MyUnitDuesData
import com.bralenia.adda.pojo.AccountStatementData
import com.bralenia.adda.pojo.FlatDetails
import com.bralenia.adda.pojo.FullStatement
import com.bralenia.adda.pojo.MyFlatOverviewDues
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.optBoolean
import com.bralenia.adda.utils.optFloat
import com.bralenia.adda.utils.optInt
import com.bralenia.adda.utils.optString
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import timber.log.Timber

class MyUnitDataRepository {

	val registerFlatsList = MutableLiveData<List<UserFlat>>()
	val flatBoxes = MutableLiveData<List<MyflatBox>>()
	/**
	 * Holds accountStatementView from the permissions block, where 2 and 3 select different
	 * parsing branches; it is posted as null when that block is absent.
	 */
	val statementType = MutableLiveData<Int>()
	val switchAddaChangesLoaded = MutableLiveData<Boolean>()
	val shouldShowGkView = MutableLiveData<Boolean>()
	val isDuesEmpty = MutableLiveData<Boolean>()
	val duesList = MutableLiveData<DuesData>()
	/**
	 * Parsed from the string "flatDue"; text that is not a number, such as "abc", becomes 0.0.
	 */
	val flatDues = MutableLiveData<Double>()
	val lateDues = MutableLiveData<Float>()
	val meterDetails = MutableLiveData<MeterDetails>()
	val advancePaymentFlats = MutableLiveData<List<FlatDetails>>()
	val advancePayments = MutableLiveData<List<MyFlatOverviewDues>>()
	val refundableDeposits = MutableLiveData<List<MyFlatOverviewDues>>()
	val isFlatOwner = MutableLiveData<Boolean>()
	val canShowDue = MutableLiveData<Boolean>()
	val canShowAdvancePayment = MutableLiveData<Boolean>()
	val advanceDueMessage = MutableLiveData<String>()
	val showDetailsToUser = MutableLiveData<Boolean>()
	val accountStatementUrl = MutableLiveData<Uri>()
	val fullStatementList = MutableLiveData<List<FullStatement>>()

	/**
	 * Holds the latest overview request; it is disposed before a new one starts, so an older
	 * flat's response cannot overwrite a newer one.
	 */
	private var flatOverviewCallDisposable: Disposable? = null
	/**
	 * Starts true so the first load fetches, and is cleared only at the end of a full parse; a
	 * failed request leaves it true, so the next call retries.
	 */
	private var isDataDirty = true


	/**
	 * Uses values stored by a previous parse or the flat store, so screens can draw before the
	 * network answers.
	 */
	init {
		registerFlatsList.postValue(Utilities.fetchUserFlats())
		flatBoxes.postValue(loadFlatBoxes())
	}

	/**
	 * The dirty check ignores flatId: once data is clean, a call for another flat returns without
	 * fetching unless markDataDirty or postAddaSwitch runs first.
	 */
	fun loadFlatData(flatId: String) {
		if (!isDataDirty) {
			return
		}
		if (flatOverviewCallDisposable != null) flatOverviewCallDisposable!!.dispose()
		val params = JsonObject()
		params.addProperty("flat_id", flatId)
		params.addProperty("case", "myflat.overview_ver5")
		val app = ApartmentAddaApp.getInstance()

		// Every update uses postValue, which hands the value to the main thread, so the thread
		// this callback runs on does not matter.
		flatOverviewCallDisposable = app.networkComponent.myUnitService.indexLoad(params)
				.subscribe(BiConsumer { response, e ->
					if (e != null) {
						handleError(e)
					} else {

						if (response.isSuccess) {
							parseResponse(response.data as JsonObject, flatId)
						} else {
							handleError(Throwable(response.message))
						}
					}
				})
	}

	/**
	 * Keeps no disposable and has no dirty check, so each call sends a new request.
	 */
	fun loadFlatHistory(flatId: String) {
		val params = JsonObject()
		params.addProperty("flat_id", flatId)
		params.addProperty("case", "myflat.fullStatement")

		val app = ApartmentAddaApp.getInstance()
		app.networkComponent.myUnitService.indexLoad(params)
				.subscribe(BiConsumer { response, e ->
					if (e != null) {
						handleError(e)
					} else {

						if (response.isSuccess) {
							parseHistoryResponse(response.data as JsonObject)
						} else {
							handleError(Throwable(response.message))
						}
					}
				})
	}

	private fun parseResponse(dataJson: JsonObject, flatId: String?) {
		val gson = JsonUtils.gsonAdapter

		dataJson.optBoolean("should_show_visitor_history", true)
		dataJson.optBoolean("should_show_parcel_history", false)

		showDetailsToUser.postValue(dataJson.optBoolean("should_show_visitors_to_user", true))

		shouldShowGkView.postValue(dataJson.optBoolean("should_show_gk_view", false))

		// Only the value 1 enables these flags; any other number hides the section.
		canShowDue.postValue(dataJson.optInt("canShowDue") == 1)
		canShowAdvancePayment.postValue(dataJson.optInt("canShowAdvancePayment") == 1)


		// Flat boxes
		val boxesTree = dataJson.get("myflat_boxes")
		// Stores the raw JSON so loadFlatBoxes can restore the same boxes on the next start.
		PreferenceHelper.getInstance().saveString("myflat_boxes", boxesTree.toString())
		val flatBoxList = gson.fromJson<List<MyflatBox>>(boxesTree, object : TypeToken<List<MyflatBox>>() {}.type)
		flatBoxes.postValue(flatBoxList)

		// Registered flats, and the details of the requested flat among them

		val flatDetailsList = gson.fromJson<List<FlatDetails>>(dataJson.get("myFlats"), object : TypeToken<List<FlatDetails>>() {

		}.type) ?: listOf()
		registerFlatsList.postValue(flatDetailsList.map { it -> UserFlat(it.flatId, it.flat) })

		var flatDetails: FlatDetails? = null
		for (flatDetail in flatDetailsList) {
			if (flatDetail?.flatId == flatId) {
				flatDetails = flatDetail
				break
			}
		}

		// Falls back to the stored is_owner flag when the requested flat is absent from myFlats.
		// Otherwise any owner value except "Tenant", in any case, counts as owner: "tenant" gives
		// false, and "Owner" gives true.
		var isOnlyOwner = PreferenceHelper.getInstance().getInt("is_owner") == 1
		if (flatDetails != null) {
			isOnlyOwner = !"Tenant".equals(flatDetails.owner, ignoreCase = true)
		}

		isFlatOwner.postValue(isOnlyOwner)
		val flatPermission = gson.fromJson<MyFlatPermission>(dataJson.get("my_flat_permissions"), object : TypeToken<MyFlatPermission>() {

		}.type)
		// With view 2, the statement URL gets the user's owner_id and auth_key appended as query
		// parameters, and each parsed statement entry is given the response currency.
		if (flatPermission != null && flatPermission.accountStatementView == 2) {
			if (dataJson.has("account_statement_url")) {
				accountStatementUrl.postValue(Uri.parse(dataJson.optString("account_statement_url")).buildUpon()
						.appendQueryParameter("owner_id", UserDataHelper.ownerId)
						.appendQueryParameter("auth_key", UserDataHelper.authKey)
						.build())
			}
			val currency = dataJson.optString("currency")
			val data = gson.fromJson<List<AccountStatementData>>(dataJson.get("account_statement"), object : TypeToken<List<AccountStatementData>>() {

			}.type) ?: listOf()
			for (d in data) {
				d.setCurrency(currency)
			}
		} else if (flatPermission != null && flatPermission.accountStatementView == 3) {
			// With view 3, prepaid meter details are shown instead. The second canShowDue post
			// replaces the earlier one, because postValue keeps only the latest pending value, so
			// dues stay hidden.
			val meterDetails = gson.fromJson<MeterDetails>(dataJson.get("prepaid_meter_details"), object : TypeToken<MeterDetails>() {

			}.type)
			this.meterDetails.postValue(meterDetails)
			this.canShowDue.postValue(false)
		}
		statementType.postValue(flatPermission?.accountStatementView)

		val myDuesList = gson.fromJson<List<MyUnitDuesData>>(dataJson.get("all_unit_dues"), object : TypeToken<List<MyUnitDuesData>>() {

		}.type) ?: listOf()
		val showPaymentButton = dataJson.optInt("common_pay_button") == 1
		val showTnc = !PreferenceHelper.getInstance().getBoolean("my_unit_paynow")
		// When should_expand_dues is 1, every unit's dues are flattened into one list, each entry
		// tagged with its unit's flatId and utility flag. For example, units with 2 and 3 dues
		// give 5 entries. Otherwise the per-unit list is passed as is.
		if (dataJson.optInt("should_expand_dues") == 1) {//dues overview
			val duesList = arrayListOf<MyUnitDues>()
			for (data in myDuesList) {
				for (dues in data.duesList!!) {
					dues.isUtility = data.isUtility == 1
					dues.flatId = data.flatId
					duesList.add(dues)
				}
			}
			this.duesList.postValue(DuesData(duesList, null, showPaymentButton, showTnc))
			isDuesEmpty.postValue(isAllDuesEmpty(duesList))

		} else {
			duesList.postValue(DuesData(null, myDuesList, showPaymentButton, showTnc))
			isDuesEmpty.postValue(isAllUnitDuesEmpty(myDuesList))
		}

		// handles advance
		advancePayments.postValue(gson.fromJson<List<MyFlatOverviewDues>>(dataJson.get("currentAdvances"), object : TypeToken<List<MyFlatOverviewDues>>() {

		}.type) ?: listOf())
		refundableDeposits.postValue(gson.fromJson<List<MyFlatOverviewDues>>(dataJson.get("refundableDeposit"), object : TypeToken<List<MyFlatOverviewDues>>() {

		}.type) ?: listOf())
		advancePaymentFlats.postValue(gson.fromJson<List<FlatDetails>>(dataJson.get("advance_payment_flats"), object : TypeToken<List<FlatDetails>>() {

		}.type) ?: listOf())
		advanceDueMessage.postValue(dataJson.optString("advance_payment_check_text"))

		// Read but currently unused
		dataJson.optInt("utilityDuesOverviewCount", 0)
		dataJson.optInt("duesOverviewCount", 0)

		// Kept as text in preferences, with "0" when the key is missing.
		val flatDue = dataJson.optString("flatDue", "0")
		PreferenceHelper.getInstance().saveString("flatDue", flatDue)
		this.flatDues.postValue(flatDue.toDoubleOrNull() ?: 0.0)
		this.lateDues.postValue(dataJson.optFloat("accruedInterest"))

		// The loaded signal and the dirty flag change last, so an exception partway through the
		// parse leaves the data dirty.
		this.switchAddaChangesLoaded.postValue(true)
		isDataDirty = false
	}

	private fun handleError(throwable: Throwable) {
		Timber.e(throwable)
	}

	private fun parseHistoryResponse(dataJson: JsonObject) {
		if (dataJson.has("statement")) {
			val statements = JsonUtils.gsonAdapter.fromJson<List<FullStatement>>(dataJson.get("statement"), object : TypeToken<List<FullStatement>>() {

			}.type)
			statements?.let { fullStatementList.postValue(statements) }
		}
	}

	/**
	 * Rebuilds the boxes from the JSON cached by parseResponse; a null parse result becomes an
	 * empty list.
	 */
	private fun loadFlatBoxes(): List<MyflatBox> {
		val storedBox = PreferenceHelper.getInstance().getString("myflat_boxes")
		val flatBoxes = JsonUtils.jsonParser.parse(storedBox)
		return JsonUtils.gsonAdapter.fromJson<List<MyflatBox>>(flatBoxes, object : TypeToken<List<MyflatBox>>() {

		}.type) ?: listOf()
	}

	/**
	 * Resets the loaded signal, reloads flats from the flat store, and clears the statement. It
	 * marks the data dirty so the next loadFlatData call fetches again.
	 */
	fun postAddaSwitch() {
		switchAddaChangesLoaded.postValue(false)
		registerFlatsList.postValue(Utilities.fetchUserFlats())
		fullStatementList.postValue(null)
		isDataDirty = true
	}

	fun markDataDirty() {
		isDataDirty = true
	}

	/**
	 * Sums duesTotal and truncates the sum to Int. A total of 0.99 becomes 0 and counts as empty,
	 * and dues of 50 and -50 cancel out to empty.
	 */
	private fun isAllUnitDuesEmpty(unitDuesData: List<MyUnitDuesData>): Boolean {
		if (unitDuesData.isEmpty()) return true
		var tot = 0.0
		for (data in unitDuesData) {
			tot += data.duesTotal
		}

		return tot.toInt() == 0
	}

	/**
	 * Compares the float sum with exactly zero, so a total of 0.4 counts as not empty, unlike the
	 * truncating unit check.
	 */
	private fun isAllDuesEmpty(unitDues: List<MyUnitDues>): Boolean {
		if (unitDues.isEmpty()) return true
		var tot = 0f
		for (dues in unitDues) {
			tot += dues.billTotal.toFloat()
		}
		return tot == 0f
	}

	/**
	 * Filled by Gson from my_flat_permissions; fields missing from the JSON keep 0.
	 */
	class MyFlatPermission {
		@SerializedName("account_statement_view")
		var accountStatementView: Int = 0

		@SerializedName("should_show_floating_add_btn")
		var shouldShowFloatingAddBtn: Int = 0
	}

}
