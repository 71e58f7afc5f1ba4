/*
 * Holds one shared document and its owner's details, with getters and a setter for the edit flag.
 * It implements Parcelable so instances can be put into Bundles and Intents. writeToParcel and the
 * Parcel constructor move all twelve fields in one fixed order, which must match on both sides.
 */
package com.bralenia.adda.documents.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentsFile implements Parcelable {

    private long file_id;
    private String file_description;
    private String file_category;
    private long file_owner_id;
    private String file_upload_date;
    private String file_full_url;
    private String file_original_name;
    private String owner_image_name;
    private String owner_firstname;
    private String owner_lastname;
    private String name;
    private boolean can_edit;

    /**
     * Sets only the description, URL and original name. file_id stays 0, so every file built here
     * has the same id, and DocumentsFileDiffCallback treats any two of them as the same item.
     */
    public DocumentsFile(String file_description, String file_full_url, String file_original_name) {
        this.file_description = file_description;
        this.file_full_url = file_full_url;
        this.file_original_name = file_original_name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Types must match too: ids are
     * longs, and can_edit is a byte where any non-zero value reads as true.
     */
    protected DocumentsFile(Parcel in) {
        file_id = in.readLong();
        file_description = in.readString();
        file_upload_date = in.readString();
        file_original_name = in.readString();
        file_full_url = in.readString();
        owner_firstname = in.readString();
        owner_lastname = in.readString();
        file_category = in.readString();
        file_owner_id = in.readLong();
        owner_image_name = in.readString();
        name = in.readString();
        can_edit = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<DocumentsFile> CREATOR = new Creator<DocumentsFile>() {
        @Override
        public DocumentsFile createFromParcel(Parcel in) {
            return new DocumentsFile(in);
        }

        @Override
        public DocumentsFile[] newArray(int size) {
            return new DocumentsFile[size];
        }
    };

    public long getFile_id() {
        return file_id;
    }

    public String getFile_description() {
        return file_description;
    }

    public String getFile_category() {
        return file_category;
    }

    public long getFile_owner_id() {
        return file_owner_id;
    }

    public String getFile_upload_date() {
        return file_upload_date;
    }

    public String getFile_full_url() {
        return file_full_url;
    }

    public String getFile_original_name() {
        return file_original_name;
    }

    public String getOwner_image_name() {
        return owner_image_name;
    }

    public String getOwner_first_name() {
        return owner_firstname;
    }

    public String getOwner_lastname() {
        return owner_lastname;
    }

    public String getName() {
        return name;
    }

    public boolean canEdit() {
        return can_edit;
    }

    public void setEdit(boolean edit) {
        this.can_edit = edit;
    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(file_id);
        dest.writeString(file_description);
        dest.writeString(file_upload_date);
        dest.writeString(file_original_name);
        dest.writeString(file_full_url);
        dest.writeString(owner_firstname);
        dest.writeString(owner_lastname);
        dest.writeString(file_category);
        dest.writeLong(file_owner_id);
        dest.writeString(owner_image_name);
        dest.writeString(name);
        dest.writeByte((byte) (can_edit ? 1 : 0));
    }
}
