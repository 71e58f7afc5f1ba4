/*
 * Sends profile privacy and account deactivation requests and reports their progress and outcome
 * through LiveData. Each call posts startLoadingData true, builds a JSON string payload and
 * handles the response on the main thread. deactivateUser separates a reply the server marks
 * unsuccessful, whose message goes to errorData, from a failed call, which goes to
 * throwableLiveData.
 */
package com.bralenia.adda.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileSettingsViewModel: ViewModel() {

    val startLoadingData = MutableLiveData<Boolean>()
    val throwableLiveData = MutableLiveData<Throwable>()
    val errorData = MutableLiveData<String>()
    val deactivateSuccessData = MutableLiveData<Boolean>()

    fun changePrivacy(hideName: Boolean, hideEmail: Boolean, hidePhone: Boolean) {
        startLoadingData.postValue(true)
        val meta = JsonObject()
        // For changePrivacy(false, true, false) the payload is
        // {"case":"change_privacy","hide_name":false,"hide_phone":false,"hide_email":true}.
        meta.addProperty("case", "change_privacy")
        meta.addProperty("hide_name", hideName)
        meta.addProperty("hide_phone", hidePhone)
        meta.addProperty("hide_email", hideEmail)
        ApartmentAddaApp.getInstance().networkComponent.getUserService()
                .updateMyProfile(meta.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startLoadingData.postValue(false)
                }, {
                    throwableLiveData.postValue(it)
                    startLoadingData.postValue(false)
                })
    }

    fun deactivateUser(message: String) {
        startLoadingData.postValue(true)
        val meta = JsonObject()
        meta.addProperty("message", message)
        meta.addProperty("action", "deactivateAccount")
        ApartmentAddaApp.getInstance().networkComponent.getUserService()
                .deactivateProfile(meta.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is turned off before the branch, so the indicator hides on both
                    // success and refusal.
                    startLoadingData.postValue(false)
                    if(it.isSuccess()) {
                        deactivateSuccessData.postValue(true)
                    } else {
                        errorData.postValue(it.message)
                    }
                }, {
                    throwableLiveData.postValue(it)
                    startLoadingData.postValue(false)
                })
    }
}
