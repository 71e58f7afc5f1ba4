/*
 * Holds a unit's dues summary that Gson fills from the JSON keys named in SerializedName, and
 * passes it between Android components as either Serializable or Parcelable. The Parcel
 * constructor and writeToParcel must handle the nine fields in the same order and with the same
 * types. The CREATOR companion rebuilds instances through that constructor.
 */
package com.bralenia.adda.myUnit.landing.dues

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyUnitDuesData(@SerializedName("show") val shouldShow: Int,
                     val name: String?,
                     @SerializedName("flat_id") val flatId: Long,
                     @SerializedName("apt_id") val aptId: Long,
                     @SerializedName("overviewTotals") val duesTotal: Double,
                     @SerializedName("overdueTotals") val overduesTotal: String?,
                     @SerializedName("duesOverview") var duesList: ArrayList<MyUnitDues>,
                     @SerializedName("duesOverviewCount") val duesCount: Int,
                     @SerializedName("is_utility") val isUtility: Int

) : Serializable, Parcelable {


    /**
     * Reads the fields in the exact order writeToParcel wrote them. A null typed list becomes an
     * empty ArrayList, so duesList is never null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.createTypedArrayList(MyUnitDues.CREATOR) ?: ArrayList(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(shouldShow)
        parcel.writeString(name)
        parcel.writeLong(flatId)
        parcel.writeLong(aptId)
        parcel.writeDouble(duesTotal)
        parcel.writeString(overduesTotal)
        parcel.writeTypedList(duesList)
        parcel.writeInt(duesCount)
        parcel.writeInt(isUtility)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<MyUnitDuesData> {
        override fun createFromParcel(parcel: Parcel): MyUnitDuesData {
            return MyUnitDuesData(parcel)
        }

        override fun newArray(size: Int): Array<MyUnitDuesData?> {
            return arrayOfNulls(size)
        }
    }


}
