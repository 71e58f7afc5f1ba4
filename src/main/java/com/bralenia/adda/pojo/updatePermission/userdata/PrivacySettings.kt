/*
 * Holds two privacy flags that Gson reads from their snake_case JSON keys.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both flags default to false when their key is absent.
 */
data class PrivacySettings(
        @SerializedName("should_hide_phone")
        @Expose
        val shouldHidePhone: Boolean = false,

        @SerializedName("should_hide_email")
        @Expose
        val shouldHideEmail: Boolean = false
)
