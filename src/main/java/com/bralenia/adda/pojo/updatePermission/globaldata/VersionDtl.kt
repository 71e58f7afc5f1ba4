/*
 * Holds version details read through Gson: whether an update is allowed, feature text, an interval
 * for asking to update, the latest version number and an update URL.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing key stays null.
 */
data class VersionDtl(
    @Expose
    @SerializedName("can_update")
    val canUpdate: Boolean? = null,
    @Expose
    @SerializedName("features")
    val features: String? = null,
    @Expose
    @SerializedName("askUpdateInterval")
    val askUpdateInterval: Int? = null,
    @Expose
    @SerializedName("latestVersion")
    val latestVersion: Int? = null,
    @Expose
    @SerializedName("updateUrl")
    val updateUrl: String? = null
)
