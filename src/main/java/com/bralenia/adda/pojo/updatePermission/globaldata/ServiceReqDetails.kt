/*
 * Models one service request that Gson builds from JSON and that can pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair, and both must
 * handle the fields in the same order.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServiceReqDetails(@SerializedName("id") @Expose val id: Int=0,
                             @SerializedName("service_id") @Expose val serviceId: Int =0,
                             @SerializedName("service_name") @Expose val serviceName: String? = null,
                             @SerializedName("vendor_id") @Expose val vendorId: Int? = null,
                             @SerializedName("vendor_name") @Expose val vendorName: String? = null,
                             @SerializedName("status") @Expose val status: String? = null,
                             @SerializedName("apt_id") @Expose val aptId: Int? = null,
                             @SerializedName("owner_id") @Expose val ownerId: Int? = null) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Nullable Ints come back
     * through readValue and a safe cast, so a written null stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    /**
     * id and serviceId use writeInt because they are non-null. Nullable Ints go through
     * writeValue, which also records a type tag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(serviceId)
        parcel.writeString(serviceName)
        parcel.writeValue(vendorId)
        parcel.writeString(vendorName)
        parcel.writeString(status)
        parcel.writeValue(aptId)
        parcel.writeValue(ownerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field and uses it to rebuild single
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ServiceReqDetails> {
        override fun createFromParcel(parcel: Parcel): ServiceReqDetails {
            return ServiceReqDetails(parcel)
        }

        override fun newArray(size: Int): Array<ServiceReqDetails?> {
            return arrayOfNulls(size)
        }
    }
}
