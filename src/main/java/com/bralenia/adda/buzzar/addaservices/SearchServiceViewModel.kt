/*
 * Keeps a SearchServiceRepository for as long as the view model lives and exposes the repository's
 * own LiveData objects, so observers see exactly what the repository posts. getAddress and
 * getService only forward.
 */
package com.bralenia.adda.buzzar.addaservices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralenia.adda.buzzar.addaservices.models.ADDAService

class SearchServiceViewModel : ViewModel() {
    private val searchServiceRepository: SearchServiceRepository = SearchServiceRepository()
    val errorLiveData: MutableLiveData<Throwable>

    val addressLiveData: MutableLiveData<String>

    val serviceData: MutableLiveData<ArrayList<ADDAService>>

    init {
        errorLiveData = searchServiceRepository.errorLiveData
        addressLiveData = searchServiceRepository.addressLiveData
        serviceData = searchServiceRepository.serviceArrayListData
    }

    fun getAddress() {
        searchServiceRepository.getAddress()
    }

    fun getService(text: String) {
        searchServiceRepository.getService(text)
    }
}
