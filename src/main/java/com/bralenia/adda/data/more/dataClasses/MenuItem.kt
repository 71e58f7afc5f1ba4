/*
 * Holds a menu action and a name, both defaulting to empty strings.
 */
package com.bralenia.adda.data.more.dataClasses

data class MenuItem(
    var action: String = "",
    var name: String = ""
)
