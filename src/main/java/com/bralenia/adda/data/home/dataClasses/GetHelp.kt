/*
 * Holds a help option's display name, its GetHelpAction and an optional link.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.GetHelpAction

data class GetHelp(
    val name: String,
    val action: GetHelpAction,
    val knowMoreLink: String?,
)
