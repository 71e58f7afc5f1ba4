/*
 * Gson model carrying two number strings, number and misscall_number, both null when their keys
 * are absent.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Exotel(
        @SerializedName("number")
        @Expose
        val number: String? = null,
        @SerializedName("misscall_number")
        @Expose
        val misscallNumber: String? = null
)
