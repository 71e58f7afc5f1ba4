/*
 * Holds a flat's document list together with the owner, others and admin label text and a flag for
 * offering uploads, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the list as a count followed by each file, then the strings and the flag in a fixed
 * order. CREATOR.createFromParcel reads them back in exactly that order, so adding or reordering a
 * field means changing both methods together.
 */
package com.bralenia.adda.documents.model

import android.os.Parcel
import android.os.Parcelable

data class DocumentsOwnerTenantData(val documents: List<DocumentsFile>,
                                    val owners: String?,
                                    val others: String?,
                                    val othersLabel: String?,
                                    val should_show_add_cta : Boolean,
                                    val all_owners_label : String?,
                                    val all_members_label : String?,
                                    val admin_label : String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many parcelables to read; an empty
        // list writes just 0.
        parcel.writeInt(documents.size)
        for (documentsFile in documents){
            parcel.writeParcelable(documentsFile, flags)
        }
        parcel.writeString(owners)
        parcel.writeString(others)
        parcel.writeString(othersLabel)
        // The flag is stored as the int 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (should_show_add_cta) 1 else 0)
        parcel.writeString(all_owners_label)
        parcel.writeString(all_members_label)
        parcel.writeString(admin_label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentsOwnerTenantData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DocumentsOwnerTenantData {
            val count = parcel.readInt()
            val documents = ArrayList<DocumentsFile?>(count)
            // Runs count times; when count is 0 the range 1..0 is empty and no items are read.
            for (x in 1..count){
                documents.add(parcel.readParcelable(DocumentsOwnerTenantData::class.java.classLoader))
            }
            return DocumentsOwnerTenantData(
                    documents as List<DocumentsFile>,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DocumentsOwnerTenantData?> {
            return arrayOfNulls(size)
        }
    }

}
