/*
 * Pairs a nullable phone number with an integer verification value.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * number has no SerializedName, so Gson uses the key number for it.
 */
data class Phone(
        @Expose
        val number: String? = null,

        @SerializedName("is_phone_verified")
        @Expose
        val isPhoneVerified: Int = 0
)
