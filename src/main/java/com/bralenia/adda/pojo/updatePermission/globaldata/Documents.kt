/*
 * Gson model holding a single Perm, read from the upload key.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Documents(
        @SerializedName("upload")
        @Expose
        val upload: Perm
)
