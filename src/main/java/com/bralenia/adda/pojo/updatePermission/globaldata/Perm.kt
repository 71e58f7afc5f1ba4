/*
 * Holds one permission entry, where hide defaults to false and msg defaults to an empty string
 * when not set.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Perm(

	@Expose
	@SerializedName("hide")
	val hide: Boolean = false,

	@Expose
	@SerializedName("msg")
	val msg: String = ""
)
