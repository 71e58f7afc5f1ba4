/*
 * Holds one adda of an Account: its name and the user's status. Gson fills it, and it travels
 * inside the Account's parcel as an entry of a typed list. The parcel constructor and
 * writeToParcel must keep the same order, name then status.
 */
package com.bralenia.adda.login.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An adda of an {@link Account} and the user's membership status in it (-1 or 0 pending,
 * -2 deactivated, otherwise active).
 */
public class Adda implements Parcelable {
    @SerializedName("name")
    private String name;
    /**
     * When the reply has no user_status, the int stays at 0, which the class comment counts as
     * pending.
     */
    @SerializedName("user_status")
    private int userStatus;

    protected Adda(Parcel in) {
        name = in.readString();
        userStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(userStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Adda> CREATOR = new Creator<Adda>() {
        @Override
        public Adda createFromParcel(Parcel in) {
            return new Adda(in);
        }

        @Override
        public Adda[] newArray(int size) {
            return new Adda[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
