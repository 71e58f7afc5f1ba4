/*
 * Wire form of a unit update with snake_case fields. Its map turns the type string into a
 * MyUnitUpdateType and the time text into an Instant, then copies the other fields across to a
 * MyUnitUpdate.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.data.home.MyUnitUpdateType
import com.bralenia.adda.helpers.Mapper

import java.util.Locale

data class MyUnitUpdatesDTO(
    val type: String,
    val title: String?,
    val image: String?,
    val hex_color: String?,
    val tag_text: String?,
    val approval_text: String?,
    val category: String?,
    val name: String?,
    val current_status: Int,
    val id: Long,
    val otp: String?,
    val utc_time: String?,
    val company_name: String?,
    val know_more_link: String?
) : Mapper<MyUnitUpdatesDTO, MyUnitUpdate?> {
    override fun map(input: MyUnitUpdatesDTO): MyUnitUpdate? {
        // Only the incoming text is compared as is, so an entry named FOO matches "foo" but not
        // "Foo".
        val type = MyUnitUpdateType.values().firstOrNull { it.name.lowercase(Locale.ROOT) == this.type }
        // An unrecognised type turns the whole update into null instead of throwing.
        return type?.let {
            // A missing utc_time yields a null instant, which map passes on as is.
            val instant = utc_time?.let { DateTimeUtil.parseUtcInstant(utc_time) }
            MyUnitUpdate(
                it,
                title,
                image,
                hex_color,
                tag_text,
                approval_text,
                category,
                name,
                current_status,
                id,
                otp,
                instant, company_name, know_more_link
            )
        }
    }
}
