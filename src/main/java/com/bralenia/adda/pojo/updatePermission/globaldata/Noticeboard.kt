/*
 * Carries the single Perm that governs notice creation, read from the notice_create key.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Noticeboard(

	@Expose
	@SerializedName("notice_create")
	val noticeCreate: Perm
)
