/*
 * Carries a flat's apartment id, flat id, name, intercom and owner, filled by Gson or by the
 * constructors. It can be passed through Java serialization or an Android Parcel. The Parcel
 * constructor reads the five strings in the exact order writeToParcel writes them, so both must
 * change together.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlatDetails implements Serializable, Parcelable {

    @SerializedName("apt_id")
    public String aptId;

    @SerializedName("flat_id")
    public String flatId;

    /**
     * Accepts either a "flat" or a "name" key in the JSON for this one field.
     */
    @SerializedName(value = "flat", alternate = "name")
    public String flat;

    @SerializedName("intercom")
    public String intercom;

    @SerializedName("owner")
    public String owner;

    /**
     * Leaves all five fields null, as Gson expects for filling them afterwards.
     */
    public FlatDetails() {}

    public FlatDetails(String aptId, String flatId, String flat) {
        this.aptId = aptId;
        this.flatId = flatId;
        this.flat = flat;
    }

    /**
     * aptId, intercom and owner stay null with this constructor.
     */
    public FlatDetails(String flatId, String flat) {
        this.flatId = flatId;
        this.flat = flat;
    }

    protected FlatDetails(Parcel in) {
        aptId = in.readString();
        flatId = in.readString();
        flat = in.readString();
        intercom = in.readString();
        owner = in.readString();
    }

    public static final Creator<FlatDetails> CREATOR = new Creator<FlatDetails>() {
        @Override
        public FlatDetails createFromParcel(Parcel in) {
            return new FlatDetails(in);
        }

        @Override
        public FlatDetails[] newArray(int size) {
            return new FlatDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aptId);
        dest.writeString(flatId);
        dest.writeString(flat);
        dest.writeString(intercom);
        dest.writeString(owner);
    }
}
