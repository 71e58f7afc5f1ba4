/*
 * Holds one gate card entry, with its update type, status, time and display texts.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.GateUpdateType
import org.threeten.bp.Instant

/**
 * cardType, updateType, itemType and id are required, and utcTime defaults to Instant.EPOCH when
 * not set.
 */
data class GateUpdate(
    val cardType: String,
    val updateType: GateUpdateType,
    val itemType: String,
    val id: Long,
    val name: String = "",
    val image:String = "",
    val currentStatus: Int = 0,
    val utcTime: Instant = Instant.EPOCH,
    val category: String = "",
    val companyName: String? = null,
    val approvalText: String = "",
    val otp: String = "",
    val lockedMsg: String = "",
    val background: String = ""
)
