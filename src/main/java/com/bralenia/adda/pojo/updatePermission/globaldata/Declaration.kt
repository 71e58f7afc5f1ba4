/*
 * Gson model for a declaration: a should_show flag and its message text, each null when absent.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Declaration(
        @SerializedName("should_show")
        @Expose
        val shouldShow: Boolean? = null,
        @SerializedName("message")
        @Expose
        val message: String? = null
)
