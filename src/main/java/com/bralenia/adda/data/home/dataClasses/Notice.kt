/*
 * A notice entry whose fields are all non-null.
 */
package com.bralenia.adda.data.home.dataClasses

data class Notice(
    val id: Long,
    val topic: String,
    val description: String,
    val image: String,
    val showDoc: Boolean
)
