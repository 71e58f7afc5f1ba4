/*
 * Holds one registered apartment record that Gson fills from JSON keys prefixed reg_. Every field
 * is a nullable String that defaults to null, so a missing key leaves null.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterApt(@SerializedName("reg_apt_id") @Expose val aptId: String? = null,
                       @SerializedName("reg_apt_name") @Expose val aptName: String? = null,
                       @SerializedName("reg_apt_or_status") @Expose val status: String? = null,
                       @SerializedName("reg_block") @Expose val block: String? = null,
                       @SerializedName("reg_neighbours") @Expose val neighbours: String? = null)
