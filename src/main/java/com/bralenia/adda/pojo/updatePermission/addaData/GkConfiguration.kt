package com.bralenia.adda.pojo.updatePermission.addaData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Configuration Model for GateKeeper Screen
 */

data class GkConfiguration (
        @Expose
        @SerializedName("qr_encoders")
        val qrEncoders: List<Int>? = null,
        @Expose
        @SerializedName("panic_encoders")
        val panicEncoders: List<Int>? = null,
        @Expose
        @SerializedName("show_resident_id_card")
        val showResidentIdCard: Int = -1,
        @Expose
        @SerializedName("show_panic_alert")
        val showPanicAlert: Int = 0,
        @Expose
        @SerializedName("is_app_to_app_notification_enabled")
        val isAppToAppNotificationEnabled: Int = 0)
