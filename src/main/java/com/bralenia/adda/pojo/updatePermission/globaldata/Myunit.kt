/*
 * Wraps the optional pay_now Perm, which is null when the key is absent.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Myunit(
	@Expose @SerializedName("pay_now") val payNow: Perm? = null
)
