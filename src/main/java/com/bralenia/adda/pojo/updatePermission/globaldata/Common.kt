/*
 * Gson model wrapping one Perm value, read from the user_chat key.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Common(
        @SerializedName("user_chat")
        @Expose
        val userChat: Perm
)
