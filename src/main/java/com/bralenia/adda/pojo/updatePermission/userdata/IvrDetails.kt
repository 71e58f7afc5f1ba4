/*
 * Holds IVR settings that Gson maps from the snake_case JSON keys named on each field.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults give false flags and an empty number when a key is absent.
 */
data class IvrDetails(
        @SerializedName("show_ivr_pop_up")
        @Expose
        val showIvrPopUp: Boolean = false,

        @SerializedName("has_opted_for_dnd")
        @Expose
        val hasOptedForDnd: Boolean = false,

        @SerializedName("ivr_whitelist_number")
        @Expose
        val ivrWhitelistNumber: String = ""
)
