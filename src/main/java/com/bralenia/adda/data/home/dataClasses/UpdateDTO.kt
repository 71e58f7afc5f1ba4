/*
 * Converts an update record into a MyUpdate by matching its action string against the lowercased
 * names of the MyUpdateAction constants.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.MyUpdateAction
import com.bralenia.adda.helpers.Mapper
import java.util.Locale

data class UpdateDTO(
    val action: String,
    val title: String,
    val image: String,
    val hex_color: String,
    val locked_msg: String,
): Mapper<UpdateDTO, MyUpdate?> {
    override fun map(input: UpdateDTO): MyUpdate? {
        // Only the constant names are lowercased, so an action containing capitals never matches
        // and yields null.
        val actionType = MyUpdateAction::class.java.enumConstants?.filter { it.name.lowercase(Locale.ROOT) == action }?.firstOrNull()
        if (actionType == null) {
            return null
        }
        return MyUpdate(actionType, title, image, hex_color, locked_msg)
    }
}
