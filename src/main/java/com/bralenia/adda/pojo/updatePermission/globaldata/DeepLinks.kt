/*
 * Gson model of three string lists, read from payment_list, discover_list and classifieds_list,
 * which can be written back out as JSON.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bralenia.adda.utils.JsonUtils

/**
 * Each list defaults to empty, so a key absent from the input leaves an empty list, not null.
 */
data class DeepLinks(
        @SerializedName("payment_list")
        @Expose
        val paymentList: List<String> = emptyList(),
        @SerializedName("discover_list")
        @Expose
        val discoverList: List<String> = emptyList(),
        @SerializedName("classifieds_list")
        @Expose
        val classifiedsList: List<String> = emptyList()
) {
    /**
     * Serializes this object with JsonUtils.gsonAdapter, so paymentList is written under the key
     * payment_list.
     */
    fun toJsonString(): String {
        return JsonUtils.gsonAdapter.toJson(this)
    }
}
