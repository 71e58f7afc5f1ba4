/*
 * Gson model of one person who liked a discussion, with defaults for the owner id, image URL, name
 * and flat name.
 */
package com.bralenia.adda.ui.community.conversations.likes

import com.google.gson.annotations.SerializedName

data class LikeItem(
        @SerializedName("owner_id")
        val ownerId: Long = 0L,
        @SerializedName("image_url")
        val imageUrl: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("flat_name")
        val flatName: String = ""
)
