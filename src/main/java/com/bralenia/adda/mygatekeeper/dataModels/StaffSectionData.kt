package com.bralenia.adda.mygatekeeper.dataModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The "staffs" section of the my-gatekeeper answer: its place on the page (1-based index), how many
 * helpers the flat has and those checked in today.
 */
data class StaffSectionData(

        val index: Int = 0,

        @SerializedName("no_of_staff_assigned_to_flat")
        val noOfStaffAssignedToFlat: Long = 0,

        @SerializedName("staffs_checked_in_today")
        val staffsCheckedInToday: List<Staff> = listOf()) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readLong(),
            parcel.createTypedArrayList(Staff) ?: listOf())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeLong(noOfStaffAssignedToFlat)
        parcel.writeTypedList(staffsCheckedInToday)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StaffSectionData> {
        override fun createFromParcel(parcel: Parcel): StaffSectionData {
            return StaffSectionData(parcel)
        }

        override fun newArray(size: Int): Array<StaffSectionData?> {
            return arrayOfNulls(size)
        }
    }
}
