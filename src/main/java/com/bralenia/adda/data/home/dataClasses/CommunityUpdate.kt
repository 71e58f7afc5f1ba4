/*
 * Immutable value for a single update, keyed by convoId, convoType and updatedDate; all other
 * fields default to empty or zero, so callers pass only those that apply.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.ConvoType
import org.threeten.bp.Instant

/**
 * As a data class, equality, hashCode and copy cover all twenty-one constructor fields, so updates
 * differing only in likeCount are unequal.
 */
data class CommunityUpdate(
    val convoId: Long,
    val convoType: ConvoType,
    val updatedDate: Instant,
    val topic: String = "",
    val groupName: String = "",
    val galleryName: String = "",
    val galleryImageUrl: String = "",
    val imageId: String = "",
    val imagesCount: Int = 0,
    val isLiked: Boolean = false,
    val likeCount: Int = 0,
    val replyCount: Int = 0,
    val pollStatus: Int = 0,
    val ownerName: String = "",
    val ownerFlat: String = "",
    val ownerImage: String = "",
    val action: String = "",
    val targetId: Long = 0,
    val subTargetId: Long = 0,
    val description: String = "",
    val title: String = ""
)
