/*
 * Top-level permission set with one nullable section per feature area, and a section left null
 * must be checked before reading its Perm values.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose

data class Perms(

	@Expose val myadda: Myadda? = null,

	@Expose val documents: Documents? = null,

	@Expose val directory: Directory? = null,

	@Expose val helpdesk: Helpdesk? = null,

	@Expose val noticeboard: Noticeboard? = null,

	@Expose val facility: Facility? = null,

	@Expose val common: Common? = null,

	@Expose val my_unit: Myunit? = null
)
