/*
 * Holds one company entry (name, image and category strings) that Gson maps from JSON by the
 * serialized names and that can travel between screens as a Parcelable. The parcel constructor
 * reads the three strings in the same order that writeToParcel writes them, so the two must change
 * together.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for company names
 */

public class VisitorCompanyData implements Parcelable {
    @Expose
    @SerializedName("company_name")
    public String companyName;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("category")
    public String category;

    public static final Creator<VisitorCompanyData> CREATOR = new Creator<VisitorCompanyData>() {
        @Override
        public VisitorCompanyData createFromParcel(Parcel in) {
            return new VisitorCompanyData(in);
        }

        @Override
        public VisitorCompanyData[] newArray(int size) {
            return new VisitorCompanyData[size];
        }
    };

    public VisitorCompanyData() {
    }

    protected VisitorCompanyData(Parcel in) {
        companyName = in.readString();
        image = in.readString();
        category = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        dest.writeString(image);
        dest.writeString(category);
    }
}
