/*
 * Holds one bank or payment choice that can be passed between Android components as a Parcelable.
 * The payment screen builds it from a top-level option, or Gson reads it from a server sub-option
 * list, and the result is handed on to the host.
 */
package com.bralenia.adda.payment.methods;

import android.os.Parcel;
import android.os.Parcelable;

public class BankingOption implements Parcelable {

    public String name;
    public String desc;
    public String code;
    public String type;

    public BankingOption(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public BankingOption(String code, String name, String type) {
        this.code = code;
        this.name = name;
        this.type = type;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: name, desc, type, code. Changing
     * one side without the other shifts every value.
     */
    protected BankingOption(Parcel in) {
        name = in.readString();
        desc = in.readString();
        type = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(desc);
        parcel.writeString(type);
        parcel.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankingOption> CREATOR = new Creator<BankingOption>() {
        @Override
        public BankingOption createFromParcel(Parcel in) {
            return new BankingOption(in);
        }

        @Override
        public BankingOption[] newArray(int size) {
            return new BankingOption[size];
        }
    };
}
