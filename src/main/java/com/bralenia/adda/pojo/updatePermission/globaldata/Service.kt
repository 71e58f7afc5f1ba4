/*
 * Describes the service section of a response: rating and display flags, a search placeholder and
 * a nested ServiceReqDetails. Absent Boolean keys stay null, not false.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * orderDetails is typed List<Any>, so Gson fills it with generic maps, lists, strings, Doubles or
 * Booleans.
 */
data class Service(@SerializedName("service_rated") @Expose val serviceRated: Boolean? = null,
                   @SerializedName("orderDetails") @Expose val orderDetails: List<Any>? = null,
                   @SerializedName("services_search_placeholder") @Expose val servicesSearchPlaceholder: String? = null,
                   @SerializedName("should_show_service_rating_popup") @Expose val shouldShowServiceRatingPopup: Boolean? = null,
                   @SerializedName("should_show_date_time") @Expose val shouldShowDateTime: Boolean? = null,
                   @SerializedName("service_req_details") @Expose val serviceReqDetails: ServiceReqDetails? = null)
