/*
 * Builds the display text for facility prices and booking times, choosing the format by the
 * numeric facilityType: 1 is priced per hour, 2 per slot and 3 per day. Every cost goes through
 * toFloatOrZero, so a blank or unparsable cost counts as zero and shows as "Free". The history
 * helpers use the same type codes to pick the timing format and decide whether a booking costs
 * nothing, which in turn hides the pay button.
 */
package com.bralenia.adda.facilityBooking.helper

import com.bralenia.adda.facilityBooking.pojo.FacilityDetail
import com.bralenia.adda.facilityBooking.pojo.FacilityHistory
import com.bralenia.adda.facilityBooking.pojo.FacilitySlots
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.utils.toFloatOrZero
import com.bralenia.adda.utils.trimDecimal

object FacilityHelper {
    fun getCostText(facilityDetail: FacilityDetail): String {
        // The currency symbol comes from preferences on every call and is prefixed unchanged to
        // the trimmed cost.
        val currency = PreferenceHelper.getInstance().getString("currency_symbol")
        return when (facilityDetail.facilityType) {
            1 -> {
                val cost = getCostForHour(facilityDetail)
                if (cost == 0f) {
                    "Free"
                } else {
                    currency + cost.trimDecimal() + " per hour"
                }
            }

            3 -> {
                val cost = getCostForMultiDay(facilityDetail)
                if (cost == 0f) {
                    "Free"
                } else {
                    currency + cost.trimDecimal() + " per day"
                }
            }

            2 -> {
                // A variable cost outranks zero. Slots costing 0 and 20 give (0, true), so the
                // text starts with "Starting from " rather than reading "Free".
                val (cost, isVariableCost) = getMinCostFromSlot(facilityDetail.facilitySlots)
                if (isVariableCost) {
                    val prefix = "Starting from "
                    prefix + currency + cost.trimDecimal()
                } else if(cost==0f) "Free" else {
                    currency+cost.trimDecimal()+" per slot"
                }
            }

            else -> ""
        }
    }

    /**
     * Hourly and multi-day prices both read the same facilityCost field; only the unit suffix in
     * getCostText differs.
     */
    fun getCostForHour(facilityDetail: FacilityDetail): Float {
        return facilityDetail.facilityCost.toFloatOrZero()
    }

    // Returns the lowest slot cost and whether the slots differ in cost
    fun getMinCostFromSlot(facilitySlots: List<FacilitySlots>): Pair<Float, Boolean> {
        var variableCost = false
        // The first slot seeds the minimum. An empty list skips the loop and returns (0f, false).
        var minCost = facilitySlots.getOrNull(0)?.getSlotCost() ?: 0f
        facilitySlots.forEach {
            // Once set, the flag is never cleared. Comparing against the running minimum is enough
            // because the minimum only changes when some cost differs. For costs 100, 50, 100 the
            // second slot sets the flag and lowers the minimum to 50, so the result is (50, true).
            if (variableCost.not() && it.getSlotCost().compareTo(minCost) != 0) {
                variableCost = true
            }

            if (it.getSlotCost().compareTo(minCost) < 0) {
                minCost = it.getSlotCost()
            }
        }
        return Pair(minCost, variableCost)
    }

    fun getCostForMultiDay(facilityDetail: FacilityDetail): Float {
        return facilityDetail.facilityCost.toFloatOrZero()
    }

    fun getTimingText(facilityHistory: FacilityHistory): String {
        // Only type 3 shows a date range; every other type, including slot bookings, shows one
        // date with a time range.
        return if(facilityHistory.facilityType == 3)getTimingTextForMultiDay(facilityHistory)
        else getTimingTextForHour(facilityHistory)
    }

    private fun getTimingTextForHour(facilityHistory: FacilityHistory): String {
        val date = facilityHistory.startDate
        val time = facilityHistory.startTime + " to " + facilityHistory.endTime
        // Two spaces separate the date from the time range.
        return "$date  $time"
    }

    private fun getTimingTextForMultiDay(facilityHistory: FacilityHistory):String{
        val startDate = facilityHistory.startDate
        val endDate = facilityHistory.endDate
        return "$startDate to $endDate"
    }

    fun isZeroCost(facilityHistory: FacilityHistory):Boolean {
        // Slot bookings (type 2) take their cost from facuserSlot instead of facilityCost.
        val cost = if (facilityHistory.facilityType == 2) {
            facilityHistory.facuserSlot.toFloatOrZero()
        } else {
            facilityHistory.facilityCost.toFloatOrZero()
        }
       return cost==0f
    }

    fun shouldShowPayBtn(facilityHistory: FacilityHistory):Boolean{
        // The pay button needs both a non-zero cost and the isShowPayOnline flag from the booking.
        return !isZeroCost(facilityHistory) && facilityHistory.isShowPayOnline
    }

}
