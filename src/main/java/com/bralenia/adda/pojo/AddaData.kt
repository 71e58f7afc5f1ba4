/*
 * Holds an apartment-style record and makes it Parcelable so it can travel in Android Intents or
 * Bundles. It can also be built from a RegisterApt by parsing that object's string fields.
 * writeToParcel emits five values in a fixed order, and CREATOR.createFromParcel reads them back
 * through the Parcel constructor.
 */
package com.bralenia.adda.pojo

import android.os.Parcel
import android.os.Parcelable
import com.bralenia.adda.pojo.updatePermission.globaldata.RegisterApt

data class AddaData(
    val id:Long=-1,
    val name:String="",
    val block:String="",
    val neighbourCount:Long=0,
    val status:Int=-1
):Parcelable{
    // Reads fields in the same order writeToParcel writes them
    constructor(parcel: Parcel):this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readInt()
    )

    /**
     * Null or unparsable strings fall back to defaults: aptId "12a" gives id -1, a missing
     * neighbours gives 0, and a bad status gives -1.
     */
    constructor(apt: RegisterApt):this(
        apt.aptId?.toLongOrNull() ?: -1,
        apt.aptName ?: "",
        apt.block ?: "",
        apt.neighbours?.toLongOrNull() ?: 0,
        apt.status?.toIntOrNull() ?: -1
    )

    /**
     * Keep this order in step with the Parcel constructor, or every later field is read into the
     * wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(block)
        parcel.writeLong(neighbourCount)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AddaData> {
        override fun createFromParcel(parcel: Parcel): AddaData = AddaData(parcel)

        override fun newArray(size: Int): Array<AddaData?> = arrayOfNulls(size)
    }
}
