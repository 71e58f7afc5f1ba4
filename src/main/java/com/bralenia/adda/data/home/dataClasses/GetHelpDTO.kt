/*
 * Maps a raw help entry to GetHelp when its action names a GetHelpAction constant, and to null
 * otherwise.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.GetHelpAction
import com.bralenia.adda.helpers.Mapper
import java.util.Locale

data class GetHelpDTO(
    val action: String,
    val display_text: String,
    val know_more_link: String?,
): Mapper<GetHelpDTO, GetHelp?> {

    override fun map(input: GetHelpDTO): GetHelp? {
        // the action matches the lower-cased name of a GetHelpAction constant
        return GetHelpAction::class.java.enumConstants
            ?.firstOrNull { it.name.toLowerCase(Locale.ROOT) == action }
            ?.let {
                GetHelp(display_text, it, know_more_link)
            } ?: kotlin.run {
            null
        }
    }
}
