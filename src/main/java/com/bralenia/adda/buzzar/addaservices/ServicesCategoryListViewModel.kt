/*
 * Exposes the service-category screen state as LiveData held by the shared services repository:
 * the header list and an empty-state flag.
 */
package com.bralenia.adda.buzzar.addaservices

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.services.ServicesDataRepository

import java.util.ArrayList

class ServicesCategoryListViewModel : ViewModel() {
    private val serviceDataRepository: ServicesDataRepository

    init {
        serviceDataRepository = RepositoryFactory.servicesDataRepository
        // The cache load is requested before the fetch, once for each ViewModel instance.
        serviceDataRepository.loadServicesCache()
        serviceDataRepository.fetchServices()
    }

    fun getBuzzarHeader(): LiveData<ArrayList<BuzzarHeader>> {
        return serviceDataRepository.buzzarHeader
    }

    fun showEmptyState(): LiveData<Boolean> {
        return serviceDataRepository.getEmptyState()
    }
}
