/*
 * Parses a slot's facilitySlotCost, reading unparsable values as zero, for slot pricing.
 */
@file:JvmName("FacilityHelperKt")

package com.bralenia.adda.facilityBooking.helper

import com.bralenia.adda.facilityBooking.pojo.FacilitySlots
import com.bralenia.adda.utils.toFloatOrZero

internal fun FacilitySlots.getSlotCost(): Float {
    return this.facilitySlotCost.toFloatOrZero()
}
