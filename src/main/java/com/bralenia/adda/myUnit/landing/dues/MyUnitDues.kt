/*
 * Holds one bill's dues entry, filled from JSON by Gson through the SerializedName keys. It can be
 * passed either as Serializable or as Parcelable. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so the two must change together. isUtility and flatId are
 * outside the primary constructor and aren't parceled, so a copy rebuilt from a parcel holds false
 * and 0.
 */
package com.bralenia.adda.myUnit.landing.dues

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyUnitDues(@SerializedName("fees_id") val feesId: Long,
                 @SerializedName("bill_no") var billNumber: String?,
                 @SerializedName("bill_date") val billDate: String?,
                 @SerializedName("bill_due_date") val dueDate: String?,
                 @SerializedName("bill_total") val billTotal: Double,
                 @SerializedName("remaining_amount") var remainingAmount: Double,
                 @SerializedName("amount") var amount: String?,
                 @SerializedName("is_overdue") var isOverdue: Int?,
                 @SerializedName("selected") val selected: Int) : Serializable, Parcelable {
    /**
     * Only the secondary constructor or a caller sets this; Gson-built and parceled instances keep
     * false.
     */
    var isUtility: Boolean = false
    var flatId : Long = 0

    /**
     * Builds an entry from just a bill number and amount: numbers are 0, dates are empty strings
     * and isOverdue is -1.
     */
    constructor(
        billNumber: String,
        amount: String,
        isUtility: Boolean
    ) : this(0, billNumber, "", "", 0.0, 0.0, amount, -1, 0) {
        this.isUtility = isUtility
    }

    /**
     * The read order must mirror writeToParcel field for field, or values land in the wrong
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(feesId)
        parcel.writeString(billNumber)
        parcel.writeString(billDate)
        parcel.writeString(dueDate)
        parcel.writeDouble(billTotal)
        parcel.writeDouble(remainingAmount)
        parcel.writeString(amount)
        // A null isOverdue is written as -1, so after a round trip it reads back as -1, not null.
        parcel.writeInt(isOverdue ?: -1)
        parcel.writeInt(selected)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, which naming the companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<MyUnitDues> {
        override fun createFromParcel(parcel: Parcel): MyUnitDues {
            return MyUnitDues(parcel)
        }

        override fun newArray(size: Int): Array<MyUnitDues?> {
            return arrayOfNulls(size)
        }
    }
}
