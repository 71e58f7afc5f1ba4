/*
 * Wraps a single nullable image string so that today's visitors can travel in a Parcel.
 * writeToParcel and the Parcel constructor move only that one string.
 */
package com.bralenia.adda.mygatekeeper.dataModels

import android.os.Parcel
import android.os.Parcelable

/**
 * One of today's visitors in the my-gatekeeper visitor section; only the photo is shown.
 */
data class Visitor(

        val image: String? = null) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Visitor> {
        override fun createFromParcel(parcel: Parcel): Visitor {
            return Visitor(parcel)
        }

        /**
         * Returns an array of nulls of the asked size, which the framework fills with
         * createFromParcel results.
         */
        override fun newArray(size: Int): Array<Visitor?> {
            return arrayOfNulls(size)
        }
    }
}
