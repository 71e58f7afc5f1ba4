/*
 * Carries a unit's prepaid meter balance, display reading and account statement link. Gson fills
 * it from JSON by the serialized names, and it travels between Android components as a Parcelable.
 * The Parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.bralenia.adda.data.myUnit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MeterDetails(
    @SerializedName("prepaid_meter_balance")
    val prepaidMeterBalance: Int = 0,

    @SerializedName("show_prepaid_meter_reading")
    val showPrepaidMeterReading: Boolean?,

    @SerializedName("prepaid_meter_display_reading")
    val prepaidMeterDisplayReading: String?,

    @SerializedName("account_statement_link_text")
    val accountStatementLinkText: String?,

    @SerializedName("account_statement_link_url")
    val accountStatementLinkUrl: String?
) :
    Parcelable {
    /**
     * The flag comes back as a non-null Boolean: an int of 1 becomes true and anything else
     * becomes false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(), parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(prepaidMeterBalance)
        // Null and false are both written as 0, so a null flag is read back as false.
        parcel.writeInt(if (showPrepaidMeterReading == true) 1 else 0)
        parcel.writeString(prepaidMeterDisplayReading)
        parcel.writeString(accountStatementLinkText)
        parcel.writeString(accountStatementLinkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MeterDetails> {
        override fun createFromParcel(parcel: Parcel): MeterDetails {
            return MeterDetails(parcel)
        }

        override fun newArray(size: Int): Array<MeterDetails?> {
            return arrayOfNulls(size)
        }
    }
}
