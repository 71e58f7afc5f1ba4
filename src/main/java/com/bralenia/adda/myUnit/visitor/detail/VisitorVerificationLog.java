/*
 * Holds one verification log entry: a name, two integer responses and an id. Gson can read it from
 * JSON, mapping gk_response and user_response onto the camel-case fields, and it can be passed
 * between components as a Parcelable.
 */
package com.bralenia.adda.myUnit.visitor.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VisitorVerificationLog implements Parcelable {

    @SerializedName("gk_response")
    public int gkResponse;
    public String name;
    @SerializedName("user_response")
    public int userResponse;

    /**
     * The public constructor does not set this, so it stays 0 there; only Gson or the Parcel
     * constructor fill it.
     */
    public long id;

    public VisitorVerificationLog(int gkResponse, String name, int userResponse) {
        this.gkResponse = gkResponse;
        this.name = name;
        this.userResponse = userResponse;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, gkResponse, name, userResponse.
     * Changing one order without the other misreads the fields.
     */
    protected VisitorVerificationLog(Parcel in) {
        id = in.readLong();
        gkResponse = in.readInt();
        name = in.readString();
        userResponse = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(gkResponse);
        dest.writeString(name);
        dest.writeInt(userResponse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisitorVerificationLog> CREATOR = new Creator<VisitorVerificationLog>() {
        @Override
        public VisitorVerificationLog createFromParcel(Parcel in) {
            return new VisitorVerificationLog(in);
        }

        @Override
        public VisitorVerificationLog[] newArray(int size) {
            return new VisitorVerificationLog[size];
        }
    };
}
