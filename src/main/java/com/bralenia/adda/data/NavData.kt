/*
 * Holds an id, an optional Bundle and an aptId, defaulting to 0, null and -1, and makes them
 * Parcelable.
 */
package com.bralenia.adda.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class NavData @JvmOverloads constructor(val id: Int=0, val bundle: Bundle? = null, val aptId: Long = -1) : Parcelable {
    /**
     * Reads in the write order: id, bundle, aptId.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readBundle(NavData::class.java.classLoader),
            parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The Bundle may be null, and readBundle restores it as null.
        parcel.writeBundle(bundle)
        parcel.writeLong(aptId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavData> {
        override fun createFromParcel(parcel: Parcel): NavData {
            return NavData(parcel)
        }

        override fun newArray(size: Int): Array<NavData?> {
            return arrayOfNulls(size)
        }
    }

}
