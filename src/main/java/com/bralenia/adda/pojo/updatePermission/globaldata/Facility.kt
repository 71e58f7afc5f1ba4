/*
 * Gson model wrapping the book_facility permission, read as a Perm object.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Facility(
    @SerializedName("book_facility")
    @Expose
    val bookFacility: Perm
)
