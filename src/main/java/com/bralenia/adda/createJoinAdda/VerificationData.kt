/*
 * Carries a flat's verification details between Android components as a Parcelable. writeToParcel
 * and createFromParcel must read and write fields in the same order. Each nullable Int or Boolean
 * is written as a 0/1 presence flag, followed by the value only when the flag is 1. The image list
 * is written as a flag, then a count, then each ImageInformation as a Serializable.
 */
package com.bralenia.adda.createJoinAdda

import android.os.Parcel
import android.os.Parcelable

import com.bralenia.adda.pojo.ImageInformation

data class VerificationData(val flatNo: String?, val block: String?, val flatID: String?,
                            val userType: Int?,
                            val shouldUploadDocument: Boolean?,
                            val imageInformationArrayList: ArrayList<ImageInformation>?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VerificationData> {
        override fun createFromParcel(parcel: Parcel): VerificationData {
            val flatNo = parcel.readString()
            val block = parcel.readString()
            val flatID = parcel.readString()
            var userType = if (parcel.readInt() != 0) parcel.readInt()
            else null
            val shouldUploadDocument: Boolean?
            val isPresent = parcel.readInt()
            shouldUploadDocument = if (isPresent != 0) parcel.readInt() != 0
            else null

            val isImageInfoPresent = parcel.readInt()
            var imageInformationArrayList: ArrayList<ImageInformation>? = null
            if (isImageInfoPresent != 0) {
                val n = parcel.readInt()
                imageInformationArrayList = ArrayList<ImageInformation>(n)
                var i = n
                while (i != 0) {
                    // Each element is cast back to ImageInformation, so any other type in the
                    // stream throws ClassCastException.
                    imageInformationArrayList.add(parcel.readSerializable() as ImageInformation)
                    i--
                }
            }
            return VerificationData(flatNo, block, flatID, userType, shouldUploadDocument, imageInformationArrayList)
        }

        override fun newArray(size: Int): Array<VerificationData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flatNo)
        parcel.writeString(block)
        parcel.writeString(flatID)
        if (userType != null) {
            parcel.writeInt(1)
            parcel.writeInt(userType)
        } else {
            parcel.writeInt(0)
        }

        if (shouldUploadDocument != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an Int after its flag: 1 for true, 0 for false.
            parcel.writeInt(if (shouldUploadDocument) 1 else 0)
        } else parcel.writeInt(0)

        if (imageInformationArrayList != null) {
            parcel.writeInt(1)
            parcel.writeInt(imageInformationArrayList.size)
            imageInformationArrayList.forEach {
                parcel.writeSerializable(it)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
