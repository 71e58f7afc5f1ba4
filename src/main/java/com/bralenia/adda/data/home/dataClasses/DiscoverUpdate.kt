/*
 * Holds one discover banner entry after it has been mapped from the wire format.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.DiscoverUpdateType

/**
 * Only type is required, and the other fields fall back to zero, empty or false.
 */
data class DiscoverUpdate(
    val bannerId: Long = 0,
    val id: Long = 0,
    val type: DiscoverUpdateType,
    val image: String = "",
    val text: String = "",
    val url: String = "",
    val inApp: Boolean = false
)
