/*
 * Describes one flat linked to a user, with its owner and tenant flags. Gson parses it from JSON,
 * and Parcelable lets it travel in a Bundle or Intent. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package com.bralenia.adda.pojo.updatePermission.userdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserFlat (

        @Expose val id: String? = null,
        @Expose val name: String? = null,
        @Expose
        @SerializedName("is_owner") val isOwner: Boolean = false,
        @Expose
        @SerializedName("athome_number") val athomeNumber: String? = null,
        @Expose
        @SerializedName("has_tenant") val hasTenant: Boolean = false) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A byte is true when it is nonzero,
     * so the byte 1 becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Booleans are written as one byte each: true becomes 1 and false becomes 0.
        parcel.writeByte(if (isOwner) 1 else 0)
        parcel.writeString(athomeNumber)
        parcel.writeByte(if (hasTenant) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the class gets the static CREATOR field that Android looks
     * up to rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<UserFlat> {
        override fun createFromParcel(parcel: Parcel): UserFlat {
            return UserFlat(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<UserFlat?> {
            return arrayOfNulls(size)
        }
    }
}
