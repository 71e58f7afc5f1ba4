/*
 * Turns a raw gate-update record into a GateUpdate, or into null when the record can't be
 * classified. The card_type string is split on underscores. Its second part picks the state, and
 * in the "normal" state its first part picks visitor, parcel or staff. Locked and empty cards keep
 * only the identifying fields and the locked message. The three normal kinds also need a parsable
 * UTC time and carry every field.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.data.home.GateUpdateType
import com.bralenia.adda.helpers.Mapper

data class GateUpdateDTO(
    val card_type: String,
    val id: Long,
    val name: String,
    val image: String,
    val current_status: Int,
    val utc_time: String,
    val category: String,
    val company_name: String?,
    val approval_text: String,
    val otp: String,
    val locked_msg: String,
): Mapper<GateUpdateDTO, GateUpdate?> {
    override fun map(input: GateUpdateDTO): GateUpdate? {
        // card_type has the form "<kind>_<state>", e.g. "visitor_normal"
        // Text before the first underscore, e.g. "visitor" from "visitor_normal"; the whole string
        // if there is none.
        val card_type = this.card_type.split("_")[0]
        // The second segment is the state, so a card_type with no underscore, such as "visitor",
        // yields null here. Segments after the second are ignored, so "visitor_normal_x" still
        // reads as normal.
        val states = this.card_type.split("_").getOrNull(1) ?: return null
        val gateUpdateType: GateUpdateType
        // Locked and empty states map directly whatever the kind is; only "normal" looks at the
        // kind, and any other state drops the record.
        when (states) {
            "locked" -> {
                gateUpdateType = GateUpdateType.LOCKED
            }
            "empty" -> {
                gateUpdateType = GateUpdateType.EMPTY
            }
            "normal" -> {
                gateUpdateType = when (card_type) {
                    "visitor" -> {
                        GateUpdateType.VISITOR
                    }
                    "parcel" -> {
                        GateUpdateType.PARCEL
                    }
                    "staff" -> {
                        GateUpdateType.STAFF
                    }
                    else -> {
                        return null
                    }
                }
            }
            else -> {
                return null
            }
        }
        when (gateUpdateType) {
            GateUpdateType.LOCKED, GateUpdateType.EMPTY -> {
                // itemType keeps the full string, e.g. "staff_locked", while cardType gets the
                // shadowing local prefix "staff".
                return GateUpdate(
                    itemType = this.card_type,
                    updateType = gateUpdateType,
                    cardType = card_type,
                    id = id,
                    image = this.image,
                    lockedMsg = locked_msg
                )
            }
            else -> {
                // Only normal cards parse the time, and an unparsable utc_time drops the whole
                // card; locked and empty cards never read it.
                val utc_time = DateTimeUtil.parseUtcInstant(this.utc_time) ?: return null
                return GateUpdate(
                    itemType = this.card_type,
                    updateType = gateUpdateType,
                    cardType = card_type,
                    name = this.name,
                    id = id,
                    image = this.image,
                    category = this.category,
                    utcTime = utc_time,
                    companyName = this.company_name,
                    currentStatus = this.current_status,
                    approvalText = this.approval_text,
                    otp = this.otp,
                    lockedMsg = locked_msg
                )
            }
        }
    }
}
