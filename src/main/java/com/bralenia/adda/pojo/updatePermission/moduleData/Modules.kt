/*
 * Wraps the my_flat JSON object, which Gson parses into MyFlat. It stays null when absent.
 */
package com.bralenia.adda.pojo.updatePermission.moduleData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Modules(
    @Expose
    @SerializedName("my_flat")
    val myFlat: MyFlat? = null
)
