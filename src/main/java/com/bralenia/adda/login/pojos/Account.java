/*
 * Holds one account of an OTP login reply, filled by Gson through the SerializedName fields and
 * passed between screens as a Parcelable. The parcel constructor reads email, unmasked and the
 * adda list in the same order that writeToParcel writes them, so changing one side without the
 * other shifts every later field.
 */
package com.bralenia.adda.login.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One account (e-mail) that the OTP login matched, with the addas it belongs to. The e-mail is
 * shown masked; the unmasked one is what login uses.
 */
public class Account implements Parcelable {
    @SerializedName("email")
    private String email;
    @SerializedName("unmasked")
    private String unmasked;
    @SerializedName("addas")
    private List<Adda> addas;

    protected Account(Parcel in) {
        email = in.readString();
        unmasked = in.readString();
        // createTypedArrayList with Adda.CREATOR pairs with writeTypedList below, and a null list
        // written there reads back as null.
        addas = in.createTypedArrayList(Adda.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(unmasked);
        dest.writeTypedList(addas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getUnmasked() {
        return unmasked;
    }

    public List<Adda> getAddas() {
        return addas;
    }
}
