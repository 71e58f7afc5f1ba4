/*
 * Domain form of a unit update, built by MyUnitUpdatesDTO.map; every field but type may be null.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.MyUnitUpdateType

import org.threeten.bp.Instant

/**
 * Instant.EPOCH applies only when a caller omits utcTime entirely, not when it passes null.
 */
data class MyUnitUpdate(
    val type: MyUnitUpdateType,
    val title: String?,
    val image: String?,
    val hexColor: String?,
    val tagText: String?,
    val approvalText: String?,
    val category: String?,
    val name: String?,
    val currentStatus: Int?,
    val id: Long?,
    val otp: String?,
    val utcTime: Instant? = Instant.EPOCH,
    val companyName: String?,
    val knowMoreLink: String?
)
