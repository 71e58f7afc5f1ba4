package com.bralenia.adda.dealsOffers

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys to these fields by the SerializedName values, so renaming a property
 * does not change the wire format.
 */
data class Coupon(
    @SerializedName("banner_id")
    val id: Long,
    @SerializedName("image")
    val image: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("open_in_webview")
    val inApp: Boolean,
    @SerializedName("shareable_url")
    val shareableUrl: String,
    @SerializedName("share_content")
    val shareContent: String
)
