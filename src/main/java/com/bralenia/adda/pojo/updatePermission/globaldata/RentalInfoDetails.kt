/*
 * Groups Flat entries with header and footer text; with no SerializedName, Gson reads each key by
 * its property name.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose

data class RentalInfoDetails(@Expose val flats: List<Flat>? = null,

                             @Expose val header: String? = null,

                             @Expose val footer: String? = null)
