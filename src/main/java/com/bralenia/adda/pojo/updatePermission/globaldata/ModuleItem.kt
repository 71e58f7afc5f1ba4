/*
 * Describes one module entry whose JSON keys are the property names, since none carries
 * @SerializedName, and each field defaults to null.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose

data class ModuleItem(

	@Expose
	val id: Int? = null,

	@Expose
	val category: String? = null,

	@Expose
	val action: String? = null,

	@Expose
	val subCategory: String? = null
)
