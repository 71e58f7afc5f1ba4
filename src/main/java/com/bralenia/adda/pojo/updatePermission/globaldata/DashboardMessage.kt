/*
 * Gson model for one dashboard message: a title, message text, a type string and two flags,
 * is_actionable and redirect.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Kotlin emits a no-arg constructor and any key missing from the
 * JSON stays null.
 */
data class DashboardMessage(
        @SerializedName("is_actionable")
        @Expose
        val isActionable: Boolean? = null,
        @SerializedName("title")
        @Expose
        val title: String? = null,
        @SerializedName("message")
        @Expose
        val message: String? = null,
        @SerializedName("message_type")
        @Expose
        val messageType: String? = null,
        @SerializedName("redirect")
        @Expose
        val redirect: Boolean? = null
)
