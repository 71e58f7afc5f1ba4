/*
 * Carries one shortcut and lets it pass through an Android Parcel. The secondary constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.bralenia.adda.data.home.dataClasses

import android.os.Parcel
import android.os.Parcelable
import com.bralenia.adda.data.home.ShortcutAction

data class Shortcut(
    val action: ShortcutAction,
    val name: String,
    val url: String,
    val inApp: Boolean,
    val image: String,
    val lockedMsg: String,
    val knowMoreLink: String?
): Parcelable {

    /**
     * Null strings read back as empty strings, so a null knowMoreLink returns as "". An unknown
     * action name makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        ShortcutAction.valueOf(parcel.readString() ?: ""),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action.name)
        parcel.writeString(name)
        parcel.writeString(url)
        // Stored as one byte, 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte(if (inApp) 1 else 0)
        parcel.writeString(image)
        parcel.writeString(lockedMsg)
        parcel.writeString(knowMoreLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<Shortcut> {
        override fun createFromParcel(parcel: Parcel): Shortcut {
            return Shortcut(parcel)
        }

        override fun newArray(size: Int): Array<Shortcut?> {
            return arrayOfNulls(size)
        }
    }
}
