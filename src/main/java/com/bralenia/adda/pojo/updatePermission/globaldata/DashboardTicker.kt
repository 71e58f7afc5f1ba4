/*
 * Gson model pairing a show_dashboard_message flag with the DashboardMessage it goes with; either
 * stays null when its key is missing.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DashboardTicker(
        @SerializedName("show_dashboard_message")
        @Expose
        val showDashboardMessage: Boolean? = null,
        @SerializedName("dashboard_message")
        @Expose
        val dashboardMessage: DashboardMessage? = null
)
