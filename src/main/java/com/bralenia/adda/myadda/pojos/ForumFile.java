/*
 * Describes one attached file through its id, type, name and link, all kept as strings, read by
 * Gson and passed between components as a Parcelable. Each field accepts both a file_* key and a
 * discussion_file_* key, so one class reads both payload shapes.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ForumFile implements Parcelable {

    /**
     * Gson takes file_id or, when only that key is present, discussion_file_id. The id stays a
     * String, so no numeric parsing happens here.
     */
    @SerializedName(value = "file_id", alternate = "discussion_file_id")
    private String fileid;

    @SerializedName(value = "file_type", alternate = "discussion_file_type")
    private String fileType;

    @SerializedName(value = "file_name", alternate = "discussion_file_name")
    private String fileName;

    /**
     * The link comes from file_url in one payload shape and from discussion_file_link in the
     * other.
     */
    @SerializedName(value = "file_url", alternate = "discussion_file_link")
    private String filelink;



    public ForumFile() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: id, type, name, link.
     */
    protected ForumFile(Parcel in) {
        fileid = in.readString();
        fileType = in.readString();
        fileName = in.readString();
        filelink = in.readString();
    }

    public static final Creator<ForumFile> CREATOR = new Creator<ForumFile>() {
        @Override
        public ForumFile createFromParcel(Parcel in) {
            return new ForumFile(in);
        }

        @Override
        public ForumFile[] newArray(int size) {
            return new ForumFile[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilelink() {
        return filelink;
    }

    public void setFilelink(String filelink) {
        this.filelink = filelink;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror the Parcel constructor. Because all four values are strings,
     * swapping two writes would swap those values on the reading side without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileid);
        dest.writeString(fileType);
        dest.writeString(fileName);
        dest.writeString(filelink);
    }
}
