/*
 * Asks the server for the move-in approval state of the current apartment and user, and exposes
 * the returned heading, sub-heading and status as LiveData for a screen to observe.
 * checkMoveInStatus sends the request, parseResponse posts the values, and showLoader is true
 * while the request runs.
 */
package com.bralenia.adda.createJoinAdda

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.utils.optInt
import com.bralenia.adda.utils.optString

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class MoveInWaitingApprovalModel : ViewModel() {

    val title = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val approveStatus = MutableLiveData<Int>()

    val showLoader = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    fun checkMoveInStatus() {
        showLoader.postValue(true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apt_id", UserDataHelper.currentAptId)
        jsonObject.addProperty("user_auth", UserDataHelper.moveInUserAuthKey)
        // The result is delivered on the main thread, and the subscription is kept in disposables
        // so onCleared can cancel it.
        disposables.add(ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
            .checkMoveInStatus(jsonObject.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                   parseResponse(response.data)
                    // The loader is cleared after the values are posted; on error nothing is
                    // posted, so title, message and approveStatus keep any earlier values.
                    showLoader.postValue(false)
                },
                { error ->
                    showLoader.postValue(false)
                }
            ))
    }

    private fun parseResponse(jsonObject: JsonObject) {
        val currentStatus = jsonObject.optInt("user_status")
        val msg = jsonObject.optString("sub_heading")
        val titleStr = jsonObject.optString("heading")
        approveStatus.postValue(currentStatus)
        title.postValue(titleStr)
        message.postValue(msg)
    }

    override fun onCleared() {
        // Cancels a pending request so its callbacks cannot post to a ViewModel that is already
        // cleared.
        disposables.clear()
        super.onCleared()
    }
}
