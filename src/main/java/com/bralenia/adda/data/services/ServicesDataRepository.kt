/*
 * Loads the services screen data from the "adda" Paper book cache or from the network, and turns
 * the JSON into a list of headers. Both paths go through responseParser, which posts the list to
 * buzzarHeader and the empty-state flag to showEmptyState. A successful fetch also overwrites the
 * cache, and deleteData removes it. Network errors are only logged, so observers keep whatever was
 * last posted.
 */
package com.bralenia.adda.data.services

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner
import io.paperdb.Paper
import timber.log.Timber

class ServicesDataRepository {

    private val showEmptyState = MutableLiveData<Boolean>()

    fun getEmptyState() = showEmptyState

    val buzzarHeader = MutableLiveData<ArrayList<BuzzarHeader>>()

    fun loadServicesCache() {
        // When nothing is cached, read returns null, so the parser posts an empty list and leaves
        // the empty-state flag unchanged.
        val jsonObject = Paper.book("adda").read<JsonObject>("service_data")
        responseParser(jsonObject)
    }

    fun fetchServices() {
        val app = ApartmentAddaApp.getInstance()
        val networkComponent = app.networkComponent
        networkComponent.buzzarService.buzzarHeaders(
                "").subscribe({ jsonObject ->
            Timber.d("%s", jsonObject)
            this.responseParser(jsonObject)
            // The raw JSON is cached, not the parsed list, so loadServicesCache parses it again by
            // the same rules.
            Paper.book("adda").write("service_data", jsonObject)
        }, { this.parseError(it) })
    }

    private fun parseError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun responseParser(response: JsonObject?) {
        val activeAds = ArrayList<ServiceBanner>()
        val buzzarHeaders = ArrayList<BuzzarHeader>()
        val gson = Gson()
        if (response != null) {
            val buzzarAds = response.getAsJsonArray("buzzar_ads")
            for (adElement in buzzarAds) {
                activeAds.add(gson.fromJson(adElement, ServiceBanner::class.java))
            }

            val headers = response.getAsJsonArray("buzzar_headers")
            for (header in headers) {
                val buzzarHeader = gson.fromJson(header, BuzzarHeader::class.java)

                buzzarHeaders.add(buzzarHeader)
            }
            // All ads are folded into one extra header, which goes at index 2 when there are at
            // least two headers. For example, with 5 headers it becomes the third entry, and with
            // 1 header it is appended at index 1.
            if (activeAds.isNotEmpty()) {
                val headerWithCTA = BuzzarHeader(activeAds)
                if (buzzarHeaders.size < 2) {
                    buzzarHeaders.add(headerWithCTA)
                } else {
                    buzzarHeaders.add(2, headerWithCTA)
                }
            }
            // The empty state is true only when there are neither headers nor ads.
            if (buzzarHeaders.isEmpty()) {
                showEmptyState.postValue(true)
            } else {
                showEmptyState.postValue(false)
            }
        }
        buzzarHeader.postValue(buzzarHeaders)
    }


    fun deleteData() {
        Paper.book("adda").delete("service_data")
    }
}
