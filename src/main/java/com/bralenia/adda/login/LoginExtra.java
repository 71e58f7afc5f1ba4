/*
 * Carries a server message and a list of associated email ids, filled by Gson from JSON and passed
 * between Android components as a Parcelable. The parcel constructor must read the fields in the
 * same order writeToParcel writes them.
 */
package com.bralenia.adda.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class LoginExtra implements Parcelable {
    String message;

    /**
     * Gson fills this list from either the primary key or the alternate key.
     */
    @SerializedName(value = "associated_email_ids", alternate = {"associated_ids"})
    List<String> emailIds;

    /**
     * The reads mirror writeToParcel exactly: message first, then the list. Swapping them would
     * misread the parcel.
     */
    protected LoginExtra(Parcel in) {
        message = in.readString();
        emailIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeStringList(emailIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginExtra> CREATOR = new Creator<LoginExtra>() {
        @Override
        public LoginExtra createFromParcel(Parcel in) {
            return new LoginExtra(in);
        }

        @Override
        public LoginExtra[] newArray(int size) {
            return new LoginExtra[size];
        }
    };
}
