/*
 * Keeps one checked-in helper's name, check-in time and photo address. Gson fills them from the
 * snake_case keys, and a Parcel copies them as three nullable strings in declaration order.
 */
package com.bralenia.adda.mygatekeeper.dataModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A helper checked in today, as listed in the my-gatekeeper staff section: name, check-in time and
 * photo.
 */
data class Staff(

        val name: String? = null,

        @SerializedName("staff_check_in_time")
        val staffCheckInTime: String? = null,

        @SerializedName("staff_image_url")
        val staffImageUrl: String? = null) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them; readString can give null,
     * which the nullable properties accept.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(staffCheckInTime)
        parcel.writeString(staffImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Staff> {
        override fun createFromParcel(parcel: Parcel): Staff {
            return Staff(parcel)
        }

        override fun newArray(size: Int): Array<Staff?> {
            return arrayOfNulls(size)
        }
    }
}
