/*
 * Holds one picked or listed file's location text, name and type, plus a selected flag the pickers
 * toggle. The constructors take a bare location, a location with its selection, a location with a
 * name, or a content Uri turned to text. Type is set only by Gson or setType. The same fields
 * travel by Parcel in a fixed order, or by Java serialization.
 */
package com.bralenia.adda.pojo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image or file picked for upload or shown in a gallery: its location as text (a URL, a
 * content URI or a file path), with the selection state of the pickers. Gson reads it from the
 * server's file objects ({url, name, type}).
 */
public class GalleryImage implements Serializable, Parcelable {

    @SerializedName("url")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    /**
     * It has no SerializedName, so Gson fills it only from a "selected" key; otherwise a parsed
     * object starts false.
     */
    private boolean selected;

    public GalleryImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public GalleryImage(String imageUrl, boolean selected) {
        this.imageUrl = imageUrl;
        this.selected = selected;
    }

    public GalleryImage(String imageUrl, String name) {
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public GalleryImage(String name, Uri uri) {
        this.imageUrl = uri.toString();
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes: location, name, type, then the flag; changing one
     * side alone mixes the fields up.
     */
    protected GalleryImage(Parcel in) {
        imageUrl = in.readString();
        name = in.readString();
        type = in.readString();
        selected = in.readByte() != 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleIsSelected() {
        selected = !selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeString(type);
        // The flag goes as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
