package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a post or reply being edited: the server file id (for a file already on the
 * server) and its uri (an http link, or a local path still to be uploaded).
 */
public class FileInfo implements Parcelable {

    private int id;
    private String uri;

    public FileInfo(ImageInformation image) {
        this.id = image.getImageId();
        this.uri = image.getImageUrl();
    }

    protected FileInfo(Parcel in) {
        id = in.readInt();
        uri = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uri);
    }
}
