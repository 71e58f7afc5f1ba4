/*
 * Makes the two network calls behind the search screen and publishes their outcomes through
 * LiveData that the view model exposes unchanged. getAddress posts the raw JSON of a show-interest
 * request as a string. getService cancels any running search, parses each element of services_arr
 * into an ADDAService and posts the list, with a cook card in front when card_type is helper. Both
 * calls report failures on the shared errorLiveData.
 */
package com.bralenia.adda.buzzar.addaservices

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.buzzar.addaservices.models.ADDAService
import com.bralenia.adda.utils.JsonUtils
import io.reactivex.disposables.Disposable

class SearchServiceRepository {

    val addressLiveData = MutableLiveData<String>()
    private var ownerDetails: String? = null
    private var searchServiceDisposable: Disposable? = null
    /**
     * Results are appended here and never cleared in this class. The same object is posted, so the
     * receiver shares it.
     */
    private var serviceArrayList: ArrayList<ADDAService> = ArrayList()
    private var errorMsg:Throwable? = null
    val errorLiveData = MutableLiveData<Throwable>()



    val serviceArrayListData = MutableLiveData<ArrayList<ADDAService>>()

    fun getAddress() {
        val params = JsonObject()
        params.addProperty("case", "services.show_interest")
        ApartmentAddaApp.getInstance().networkComponent.userService.getAddress(params.toString())
            .subscribe(
                {jsonObject ->
                    ownerDetails = jsonObject.toString()
                    // postValue can be called from any thread, so delivery does not depend on
                    // which scheduler the response arrives on.
                    addressLiveData.postValue(ownerDetails)
                }, {error ->
                      errorMsg = error
                    errorLiveData.postValue(errorMsg)
                })
    }

    fun getService(term: String) {
        // Only a still-active earlier search is disposed, so a late response for an older term
        // does not post.
        var disposable: Disposable? = searchServiceDisposable
        if (disposable != null) {
            if (disposable.isDisposed) {
                disposable = null
            }
            disposable?.dispose()
        }
        val params = JsonObject()
        params.addProperty("case", "services.get_all_service_ver3")
        params.addProperty("term", term)
        searchServiceDisposable = ApartmentAddaApp.getInstance().networkComponent.buzzarService.indexLoad(params)
            .subscribe(
                { response ->

                    val serviceArray = response.getAsJsonArray("services_arr")
                    val cardType = response.get("card_type").asString
                    for (member in serviceArray) {
                        val addaService: ADDAService? = JsonUtils.gsonAdapter.fromJson(
                            member,
                            ADDAServiceTypeToken().type
                        )
                        // Elements that Gson turns into null are skipped; the others get addCost
                        // applied before being listed.
                        if (addaService != null) {
                            addaService.addCost()
                            serviceArrayList.add(addaService)
                        }
                    }

                    if ("helper" == cardType) {
                        // A placeholder flagged to show the cook card goes at index 0, ahead of
                        // the parsed services.
                        val cookService: ADDAService = ADDAService()
                        cookService.shouldShowCookCard = true
                        serviceArrayList.add(0, cookService)
                    }
                    serviceArrayListData.postValue(serviceArrayList)

                }, {error ->
                    errorMsg = error
                    errorLiveData.postValue(errorMsg)
                })
    }
}
