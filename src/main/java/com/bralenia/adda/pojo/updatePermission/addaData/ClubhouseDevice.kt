/*
 * Holds one Bluetooth door device's settings, read from JSON through Gson, plus two runtime
 * fields, count and device, which Gson skips because they are marked transient. The class also
 * implements Parcelable. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. So any field added or reordered must be
 * changed in both places at once.
 */
package com.bralenia.adda.pojo.updatePermission.addaData

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ClubhouseDevice (
        @Expose
        @SerializedName("clubhouse_id")
        val clubhouseId: Long = -1,
        @Expose
        @SerializedName("device_name")
        val deviceName: String = "",
        @Expose
        @SerializedName("display_name")
        val displayName: String = "",
        @Expose
        @SerializedName("open_status")
        val openStatus: String? = null,
        @Expose
        @SerializedName("mac_address")
        val macAddress: String? = null,
        @Expose
        @SerializedName("service_uuid")
        val serviceUuid: String = "",
        @Expose
        @SerializedName("read_charact_uuid")
        val readCharactUuid: String = "",
        @Expose
        @SerializedName("write_charact_uuid")
        val writeCharactUuid: String = "",
        @Expose
        @SerializedName("device_uuid")
        val deviceUuid: String = "",
        @Expose
        @SerializedName("encoder")
        val encoder: Int = 0,
        @Expose
        @SerializedName("open_message")
        val openMessage: String = "",
        @Expose
        @SerializedName("should_open_door")
        val should_open_door: Boolean = false,
        @Expose
        @SerializedName("door_message")
        val doorMessage: String = "",
        @Expose
        @SerializedName("max_count")
        val maxCount: Int = 0,
        @Expose
        @SerializedName("repeat_get_count_in")
        val repeatGetCountIn: Long = 10L,
        @Expose
        @SerializedName("gen")
        val gen: String = "",

        @Transient
        var count: Int = 0,
        @Transient
        var device: BluetoothDevice? = null
) : Parcelable {

    // The reads mirror writeToParcel one for one. A null string for a non-null field becomes "",
    // while openStatus and macAddress may stay null.
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readParcelable(BluetoothDevice::class.java.classLoader)) {
    }

    // Count support is tied to device generation "4"
    fun hasCountSupport(): Boolean {
        return this.gen == "4"
    }

    fun hasNoAccess(): Boolean {
         // Access needs both conditions. openStatus must equal "Open" exactly, so "open" or null
         // yields true here. should_open_door must also be true.
         return this.openStatus != "Open" ||
                 !this.should_open_door
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(clubhouseId)
        parcel.writeString(deviceName)
        parcel.writeString(displayName)
        parcel.writeString(openStatus)
        parcel.writeString(macAddress)
        parcel.writeString(serviceUuid)
        parcel.writeString(readCharactUuid)
        parcel.writeString(writeCharactUuid)
        parcel.writeString(deviceUuid)
        parcel.writeInt(encoder)
        parcel.writeString(openMessage)
        // The Boolean travels as a byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (should_open_door) 1 else 0)
        parcel.writeString(doorMessage)
        parcel.writeInt(maxCount)
        parcel.writeLong(repeatGetCountIn)
        parcel.writeString(gen)
        // count and device are transient only for JSON, so they still survive parceling.
        parcel.writeInt(count)
        // This is read back using BluetoothDevice's class loader.
        parcel.writeParcelable(device, flags)
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when unparceling.
    companion object CREATOR : Parcelable.Creator<ClubhouseDevice> {
        override fun createFromParcel(parcel: Parcel): ClubhouseDevice {
            return ClubhouseDevice(parcel)
        }

        override fun newArray(size: Int): Array<ClubhouseDevice?> {
            // This returns an array of the requested size with every slot null, for the framework
            // to fill.
            return arrayOfNulls(size)
        }
    }
}
