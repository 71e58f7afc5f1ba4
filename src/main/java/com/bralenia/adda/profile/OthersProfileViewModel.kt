/*
 * Loads another user's profile by numeric id and publishes it through LiveData.
 * fetchProfileInformation sets loading to true and sends the request. On the main thread it either
 * parses the reply into OthersProfileData or publishes the failure, then sets loading back to
 * false.
 */
package com.bralenia.adda.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.profile.pojo.OthersProfileData
import com.bralenia.adda.utils.JsonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class OthersProfileViewModel: ViewModel() {
    val startLoadingData = MutableLiveData<Boolean>()
    val profileDetailsData = MutableLiveData<OthersProfileData>()
    val errorLiveData = MutableLiveData<Throwable>()
    private val disposables = CompositeDisposable()

    fun fetchProfileInformation(id: Long) {
        startLoadingData.postValue(true)
        val meta = JsonObject()
        // For id 42 the request string is {"id":42}.
        meta.addProperty("id", id)
        disposables.add(ApartmentAddaApp.getInstance().networkComponent.getUserService()
                .getProfileById(meta.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = JsonUtils.gsonAdapter.fromJson(it, OthersProfileData::class.java)
                    profileDetailsData.postValue(data)
                    startLoadingData.postValue(false)
                }, {
                    errorLiveData.postValue(it)
                    startLoadingData.postValue(false)
                }))

    }

    override fun onCleared() {
        // Clearing before super stops pending callbacks from posting into LiveData once the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
