/*
 * Holds one community feed entry as Gson reads it from JSON and turns it into a CommunityUpdate
 * domain object. Deserialization fills the flat snake_case properties; map then picks a
 * conversation kind from convo_type and copies only the fields that kind uses. An entry whose type
 * is not recognised maps to null, so a caller converting a list gets null for each such entry. The
 * date arrives as a string and becomes an Instant only during mapping.
 */
package com.bralenia.adda.data.home.dataClasses

import com.google.gson.annotations.SerializedName
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.data.home.ConvoType
import com.bralenia.adda.helpers.Mapper
import org.threeten.bp.Instant

/**
 * Gson reads convo_id from a "convo_id" or an "id" key and convo_type from "convo_type" or "type",
 * and writes the first name of each when serializing. Gson does not enforce Kotlin non-null types,
 * so a key missing from the JSON can still leave one of these properties null at run time.
 */
data class CommunityUpdateDTO(
        @SerializedName(value = "convo_id", alternate = ["id"])
        val convo_id: Long,
        @SerializedName(value = "convo_type", alternate = ["type"])
        val convo_type: String,
        val gallery_id: Long,
        val gallery_name: String,
        val gallery_image_url: String,
        val group_id: String,
        val group_name: String?,
        val image_id: String,
        val images_count: Int,
        val is_liked: Boolean,
        val like_count: Int,
        val owner_flat: String,
        val owner_name: String,
        val owner_image: String,
        val poll_id: String,
        val poll_status: Int,
        val reply_count: Int,
        val topic_id: String,
        val topic: String,
        val updated_date: String?,
        val action: String,
        val target_id: Long,
        val sub_target_id: Long,
        val notice_formatted_description: String,
        val notice_title: String
) : Mapper<CommunityUpdateDTO, CommunityUpdate?> {
    /**
     * Each branch passes the id, type and date by position and names the rest, so any
     * CommunityUpdate parameter a branch leaves out keeps its default value.
     */
    override fun map(input: CommunityUpdateDTO): CommunityUpdate? {
        // A missing or unparseable date falls back to the epoch
        val date = DateTimeUtil.parseUtcInstant(updated_date) ?: Instant.EPOCH
        // Matching is exact and case-sensitive, so "Poll" or "poll " falls to else and yields
        // null. Poll carries pollStatus; forum and group copy the same like and reply counts;
        // gallery sends its gallery fields and omits ownerImage and topic; notice puts topic into
        // description and notice_title into title; community_view_all keeps only the gallery image
        // URL. A null group_name becomes an empty string for poll, forum and group.
        return when(convo_type) {
            "poll" -> CommunityUpdate(
                    convo_id,
                    ConvoType.POLL,
                    date,
                    topic,
                    group_name ?: "",
                    pollStatus = poll_status,
                    ownerName = owner_name,
                    ownerFlat = owner_flat,
                    ownerImage = owner_image,
                    action = action,
                    targetId = target_id,
                    subTargetId = sub_target_id
            )
            "forum" -> CommunityUpdate(
                    convo_id,
                    ConvoType.FORUM,
                    date,
                    topic,
                    group_name ?: "",
                    isLiked = is_liked,
                    likeCount = like_count,
                    replyCount = reply_count,
                    ownerName = owner_name,
                    ownerFlat = owner_flat,
                    ownerImage = owner_image,
                    action = action,
                    targetId = target_id,
                    subTargetId = sub_target_id
            )
            "group" -> CommunityUpdate(
                    convo_id,
                    ConvoType.GROUP,
                    date,
                    topic,
                    group_name ?: "",
                    isLiked = is_liked,
                    likeCount = like_count,
                    replyCount = reply_count,
                    ownerName = owner_name,
                    ownerFlat = owner_flat,
                    ownerImage = owner_image,
                    action = action,
                    targetId = target_id,
                    subTargetId = sub_target_id
            )
            "gallery" -> CommunityUpdate(
                    convo_id,
                    ConvoType.GALLERY,
                    date,
                    galleryName = gallery_name,
                    galleryImageUrl = gallery_image_url,
                    imageId = image_id,
                    imagesCount = images_count,
                    ownerName = owner_name,
                    ownerFlat = owner_flat,
                    action = action,
                    targetId = target_id,
                    subTargetId = sub_target_id
            )
            "notice" -> CommunityUpdate(
                    convo_id,
                    ConvoType.NOTICE,
                    date,
                    description = topic,
                    ownerName = owner_name,
                    ownerFlat = owner_flat,
                    ownerImage = owner_image,
                    action = action,
                    targetId = target_id,
                    subTargetId = sub_target_id,
                    title = notice_title
            )
            "community_view_all" -> CommunityUpdate(
                    convo_id,
                    ConvoType.COMMUNITY_VIEW_ALL,
                    date,
                    galleryImageUrl = gallery_image_url
            )
            else -> null
        }

    }
}
