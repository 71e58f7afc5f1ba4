/*
 * Gson model holding a currency symbol and a flag for its position; both stay null when their keys
 * are absent.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Currency(
        @SerializedName("currency_symbol")
        @Expose
        val currencySymbol: String? = null,
        @SerializedName("isCurrencyPosRight")
        @Expose
        val isCurrencyPosRight: Boolean? = null
)
