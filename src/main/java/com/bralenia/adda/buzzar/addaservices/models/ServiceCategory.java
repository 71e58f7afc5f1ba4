/*
 * Service category as sent by the server, made Parcelable so it can be placed in an Intent or
 * Bundle. writeToParcel writes the six strings in a fixed order, and the Parcel constructor reads
 * them back in that same order, so adding a field means changing both in step.
 */
package com.bralenia.adda.buzzar.addaservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceCategory implements Parcelable {

    @Expose
    @SerializedName("category_id")
    public String categoryId;

    @Expose
    @SerializedName("category_name")
    public String categoryName;

    @Expose
    @SerializedName("category_logo")
    public String categoryLogo;

    @Expose
    @SerializedName("category_banner")
    public String categoryBanner;

    @Expose
    @SerializedName("category_offer")
    public String categoryOffer;

    @Expose
    @SerializedName("category_order")
    public String categoryOrder;

    /**
     * The read order must match writeToParcel exactly, or values shift into the wrong fields.
     */
    protected ServiceCategory(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        categoryLogo = in.readString();
        categoryBanner = in.readString();
        categoryOffer = in.readString();
        categoryOrder = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(categoryLogo);
        dest.writeString(categoryBanner);
        dest.writeString(categoryOffer);
        dest.writeString(categoryOrder);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild instances and arrays.
     */
    public static final Creator<ServiceCategory> CREATOR = new Creator<ServiceCategory>() {
        @Override
        public ServiceCategory createFromParcel(Parcel in) {
            return new ServiceCategory(in);
        }

        @Override
        public ServiceCategory[] newArray(int size) {
            return new ServiceCategory[size];
        }
    };
}
