/*
 * Gson model for one gate broadcast setting, mapped by its serialized names. enable stays null
 * until it is set; the adapter treats only 1 as on and writes 1 or -1.
 */
package com.bralenia.adda.settings.gateBroadcast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GateBroadcastSettingData(
    @Expose
    @SerializedName("broadcast_id")
    var broadcastId: Long = -1,

    @Expose
    @SerializedName("company_name")
    var companyName: String? = null,

    @Expose
    @SerializedName("purpose")
    var purpose: String? = null,

    @Expose
    @SerializedName("message")
    var message: String? = null,

    @Expose
    @SerializedName("enable")
    var enable: Int? = null

)
