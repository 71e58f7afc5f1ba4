/*
 * Maps the JSON key Forum_read_only to a nullable flag through Gson.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPerm(
    @Expose
    @SerializedName("Forum_read_only")
    val forumReadOnly: Boolean? = null
)
