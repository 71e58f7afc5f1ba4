/*
 * Holds one parcel delivery record that Gson fills from JSON through the SerializedName keys and
 * that Android can pass between components as a Parcelable. The secondary constructor and
 * writeToParcel must handle the fields in the same order, because a Parcel carries no field names.
 * Booleans travel as single bytes, the two timestamps go through the readZonedDateTime and
 * writeZonedDateTime helpers, and the gatekeeper logs travel as a typed list rebuilt by
 * VisitorVerificationLog.CREATOR.
 */
package com.bralenia.adda.myUnit.visitor.parcel

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.bralenia.adda.myUnit.visitor.detail.VisitorVerificationLog
import com.bralenia.adda.utils.readZonedDateTime
import com.bralenia.adda.utils.writeZonedDateTime
import org.threeten.bp.ZonedDateTime

/**
 * The class is named Parcel, so the Android type is written out as android.os.Parcel wherever both
 * are needed.
 */
data class Parcel(
    @Expose
    @SerializedName("parcel_id")
    var parcelId: String? = null,

    @Expose
    @SerializedName("otp")
    var otp: String = "",

    @Expose
    @SerializedName("delivered_at_gate")
    var deliveredGate: String? = null,

    @Expose
    @SerializedName("bulk_checkout_by_admin")
    var isAdminCollected: Boolean = false,

    @Expose
    @SerializedName("delivered_by")
    var deliveredBy: String? = null,

    @Expose
    @SerializedName("delivered_by_phone_number")
    var deliveredByPhoneNumber: String? = null,

    @Expose
    @SerializedName("delivery_time")
    var deliveryTime: ZonedDateTime? = null,

    @Expose
    @SerializedName("received_by")
    var receivedBy: String? = null,

    @Expose
    @SerializedName("approved_by")
    var approvedBy: String? = null,

    @Expose
    @SerializedName("collected_by")
    var collectedBy: String? = null,

    @Expose
    @SerializedName("collected_owner_image")
    var collectedOwnerImage: String? = null,

    @Expose
    @SerializedName("collected_time")
    var collectedTime: ZonedDateTime? = null,

    @Expose
    @SerializedName("parcel_company_image")
    var parcelCompanyImage: String? = null,

    @Expose
    @SerializedName("parcel_image_in")
    var parcelImageIn: String? = null,

    @Expose
    @SerializedName("parcel_image_out")
    var parcelImageOut: String? = null,

    @Expose
    @SerializedName("note")
    var note: String? = null,

    @Expose
    @SerializedName("is_parcel_collected")
    var isParcelCollected: Boolean = false,

    @Expose
    @SerializedName("gatekeeper_logs")
    var gatekeeperLogs: List<VisitorVerificationLog> = emptyList(),

    @Expose
    @SerializedName("is_approved_by_guard")
    var isApprovedByGuard: Boolean = false

) : Parcelable {

    // Reads values in exactly the order writeToParcel writes them. A null otp becomes "" and a
    // null log list becomes an empty list, so both non-null fields stay non-null. Any nonzero byte
    // reads back as true.
    constructor(parcel: android.os.Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readZonedDateTime(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readZonedDateTime(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(VisitorVerificationLog.CREATOR) ?: emptyList(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    // Any field added here must be written at the same position the constructor reads it, or every
    // later value is read into the wrong field.
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(parcelId)
        parcel.writeString(otp)
        parcel.writeString(deliveredGate)
        // Writes 1 for true and 0 for false, matching the constructor's comparison with zero.
        parcel.writeByte(if (isAdminCollected) 1 else 0)
        parcel.writeString(deliveredBy)
        parcel.writeString(deliveredByPhoneNumber)
        parcel.writeZonedDateTime(deliveryTime)
        parcel.writeString(receivedBy)
        parcel.writeString(approvedBy)
        parcel.writeString(collectedBy)
        parcel.writeString(collectedOwnerImage)
        parcel.writeZonedDateTime(collectedTime)
        parcel.writeString(parcelCompanyImage)
        parcel.writeString(parcelImageIn)
        parcel.writeString(parcelImageOut)
        parcel.writeString(note)
        parcel.writeByte(if (isParcelCollected) 1 else 0)
        // Writes each log with its own writeToParcel so the constructor can rebuild the list with
        // VisitorVerificationLog.CREATOR.
        parcel.writeTypedList(gatekeeperLogs)
        parcel.writeByte(if (isApprovedByGuard) 1 else 0)
    }

    // Returns 0 to report no special contents, such as file descriptors, in the flattened data.
    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR because Android looks up a static field with that name to
    // rebuild Parcelable objects.
    companion object CREATOR : Parcelable.Creator<Parcel> {
        override fun createFromParcel(parcel: android.os.Parcel): Parcel {
            return Parcel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Parcel?> {
            return arrayOfNulls(size)
        }
    }
}
