/*
 * Holds a notice as received and converts it into the Notice model through the shared Mapper
 * interface.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.helpers.Mapper

data class NoticeDTO(
    val notice_id: Long,
    val notice_topic: String,
    val notice_formatted_description: String,
    val image: String,
    val show_doc: Boolean,
): Mapper<NoticeDTO, Notice> {
    override fun map(input: NoticeDTO): Notice {
        // Copies this DTO's five fields, in declaration order, into a Notice.
        return Notice(notice_id, notice_topic, notice_formatted_description, image, show_doc,)
    }
}
