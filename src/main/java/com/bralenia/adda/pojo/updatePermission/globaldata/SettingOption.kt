/*
 * A setting entry with an id and a name; isShouldShow maps should_show and is false when the key
 * is absent.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SettingOption(
    @SerializedName("id") @Expose val id: String? = null,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("should_show") @Expose val isShouldShow: Boolean = false
)
