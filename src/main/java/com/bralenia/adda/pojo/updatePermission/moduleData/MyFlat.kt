/*
 * Holds flat data read through Gson: the due amount, flat ids with dues, check-in reasons, a
 * statement view value, and integer flags for showing dues and for pg_enabled.
 */
package com.bralenia.adda.pojo.updatePermission.moduleData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * flatDue, canShowDue and pgEnabled are non-null and default to 0, unlike the nullable fields.
 */
data class MyFlat(
    @Expose
    @SerializedName("flat_due")
    val flatDue: Float=0f,
    @Expose
    @SerializedName("flat_id_with_dues")
    val flatIdWithDues: String? = null,
    @Expose
    @SerializedName("canShowDue")
    val canShowDue: Int=0,
    @Expose
    @SerializedName("checkin_reasons")
    val checkinReasons: List<String>? = null,
    @Expose
    @SerializedName("account_statement_view")
    val accountStatementView: String? = null,
    @Expose
    @SerializedName("pg_enabled")
    val pgEnabled: Int=0
)
