/*
 * Holds a shortcut as received and converts it into a Shortcut, giving missing optional values
 * defaults.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.ShortcutAction
import com.bralenia.adda.helpers.Mapper

data class ShortcutDTO(
    val action: String,
    val name: String,
    val url: String?,
    val webview: Boolean?,
    val image: String,
    val locked_msg: String,
    val know_more_link: String?,
): Mapper<ShortcutDTO, Shortcut?> {

    // Unknown actions map to null
    override fun map(input: ShortcutDTO): Shortcut? {
        // Compares the lowercased enum name exactly, so action must already be lowercase: a
        // constant ABC matches "abc" but not "Abc". On a match, a null url becomes "" and a null
        // webview becomes false.
        return ShortcutAction.values().firstOrNull {
            it.name.lowercase() == action
        }?.let { action ->
            Shortcut(
                action = action,
                name = name,
                url = url ?: "",
                inApp = webview ?: false,
                image = image,
                lockedMsg = locked_msg,
                knowMoreLink = know_more_link
            )
        }
    }
}
