/*
 * Holds one in-app marketing notification, filled from JSON through Gson field names and passed
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the same seven fields in the same order: id first, then the six strings.
 */
package com.bralenia.adda.data.home.dataClasses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MarketingNotificationData(

    @SerializedName("mid")
    val id: Long,
    @SerializedName("maction")
    val action: String,
    @SerializedName("mcontent")
    val content: String,
    @SerializedName("mlink")
    val link: String,
    @SerializedName("mimage")
    val image: String,
    @SerializedName("maddnl")
    val param:String,
    @SerializedName("mshare")
    val shareable:String

) : Parcelable {
    /**
     * Rebuilds the object in the order writeToParcel wrote it; any string that reads back as null
     * becomes an empty string, so no field is null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    /**
     * The field order here must match the parcel constructor, so a new field has to be added at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(action)
        parcel.writeString(content)
        parcel.writeString(link)
        parcel.writeString(image)
        parcel.writeString(param)
        parcel.writeString(shareable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketingNotificationData> {
        override fun createFromParcel(parcel: Parcel): MarketingNotificationData {
            return MarketingNotificationData(parcel)
        }

        /**
         * The array starts with every entry null until the caller fills it.
         */
        override fun newArray(size: Int): Array<MarketingNotificationData?> {
            return arrayOfNulls(size)
        }
    }
}
