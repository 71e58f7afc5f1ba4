/*
 * An update entry's action, title, image, colour and lockedMsg, none of them nullable.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.MyUpdateAction

data class MyUpdate(
    val action: MyUpdateAction,
    val title: String,
    val image: String,
    val hexColor: String,
    val lockedMsg: String,
)
