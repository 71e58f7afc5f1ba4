/*
 * Groups the four Perm entries for photo upload, poll creation, post creation and user subgroups,
 * each read from its snake_case JSON key and declared non-null.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Myadda(

	@Expose
	@SerializedName("photos_upload")
	val photosUpload: Perm,

	@Expose
	@SerializedName("poll_create")
	val pollCreate: Perm,

	@Expose
	@SerializedName("posts_create")
	val postsCreate: Perm,

	@Expose
	@SerializedName("user_subgroup")
	val userSubgroup: Perm
)
