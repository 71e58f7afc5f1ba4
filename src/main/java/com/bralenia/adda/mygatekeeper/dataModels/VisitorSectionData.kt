/*
 * Holds one visitor summary with its index, the count of expected visitors and today's visitor
 * history, all read by Gson from JSON, plus two mutable display flags. It is a Parcelable so
 * Android can pass it between components. The secondary constructor and writeToParcel must handle
 * the same five values in the same order. CREATOR is the entry point Android uses to rebuild an
 * instance from a Parcel.
 */
package com.bralenia.adda.mygatekeeper.dataModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VisitorSectionData(

        val index: Int = 0,

        @SerializedName("expected_visitors_count")
        val expectedVisitorsCount: Long = 0,

        @SerializedName("visitor_history_for_today")
        val visitorHistoryForToday: List<Visitor> = listOf(),

        var showDetailsToUser: Boolean = false,

        var showVisitorHistory: Boolean = false) : Parcelable {

    /**
     * Reads the values in exactly the order writeToParcel writes them. Any mismatch would shift
     * every later value, for example reading the Long where the Int was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
            parcel.createTypedArrayList(Visitor) ?: listOf(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeLong(expectedVisitorsCount)
        parcel.writeTypedList(visitorHistoryForToday)
        // Each Boolean is written as one byte, 1 or 0, and the reading constructor treats any
        // non-zero byte as true.
        parcel.writeByte(if (showDetailsToUser) 1 else 0)
        parcel.writeByte(if (showVisitorHistory) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR on Parcelable classes, and naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<VisitorSectionData> {
        override fun createFromParcel(parcel: Parcel): VisitorSectionData {
            return VisitorSectionData(parcel)
        }

        override fun newArray(size: Int): Array<VisitorSectionData?> {
            return arrayOfNulls(size)
        }
    }
}
