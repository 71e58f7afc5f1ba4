/*
 * Carries four notification settings as integers, each read by Gson from the JSON key named on it.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each value defaults to 0, which a missing JSON key leaves unchanged.
 */
data class Notifications(
        @SerializedName("admin_notification")
        @Expose
        val adminNotification: Int = 0,

        @SerializedName("response_notification")
        @Expose
        val responseNotification: Int = 0,

        @SerializedName("resident_notification")
        @Expose
        val residentNotification: Int = 0,

        @SerializedName("group_notification")
        @Expose
        val groupNotification: Int = 0
)
