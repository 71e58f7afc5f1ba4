/*
 * Optional id and name, read by Gson from JSON keys with the same names.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose

data class Flat(
    @Expose
    val id: String? = null,

    @Expose
    val name: String? = null
)
