/*
 * Conversation kinds; toString gives the lowercase name, such as community_view_all.
 */
package com.bralenia.adda.data.home

import java.util.Locale

enum class ConvoType {
    FORUM,
    GROUP,
    POLL,
    GALLERY,
    NOTICE,
    COMMUNITY_VIEW_ALL,
    ;

    override fun toString() = name.lowercase(Locale.ROOT)
}
