package com.bralenia.adda.mygatekeeper.dataModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The "parcels" section of the my-gatekeeper answer: its place on the page (1-based index) and the
 * parcels waiting to be collected; the two show flags are set from the answer's top-level flags.
 */
data class ParcelSectionData(

        val index: Int = 0,

        @SerializedName("parcel_count")
        val parcelCount: Long = 0,

        var showDetailsToUser: Boolean = false,

        var showVisitorHistory: Boolean = false) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeLong(parcelCount)
        parcel.writeByte(if (showDetailsToUser) 1 else 0)
        parcel.writeByte(if (showVisitorHistory) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParcelSectionData> {
        override fun createFromParcel(parcel: Parcel): ParcelSectionData {
            return ParcelSectionData(parcel)
        }

        override fun newArray(size: Int): Array<ParcelSectionData?> {
            return arrayOfNulls(size)
        }
    }
}
