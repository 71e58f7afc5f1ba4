/*
 * One section of the services landing ("buzzar_headers" in adda2/buzzar_headers_v2 and in the
 * answer to an enquiry): a heading with its service categories. A header
 * made from a list of banners (new BuzzarHeader(banners)) is the banner carousel row; a non-null
 * bannerList is what marks that row (BuzzarAdapter). Parcelable for PostServiceEnquiryActivity's
 * extras.
 */
package com.bralenia.adda.buzzar.addaservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BuzzarHeader implements Parcelable {

    @Expose
    @SerializedName("header_name")
    private String headerName;

    @Expose
    @SerializedName("categories")
    private List<ServiceCategory> categories;

    private List<ServiceBanner> bannerList;

    public BuzzarHeader() {
    }

    public BuzzarHeader(ArrayList<ServiceBanner> bannerList) {
        this.bannerList = bannerList;
    }

    protected BuzzarHeader(Parcel in) {
        headerName = in.readString();
        categories = in.createTypedArrayList(ServiceCategory.CREATOR);
        bannerList = in.createTypedArrayList(ServiceBanner.CREATOR);
    }

    public String getHeaderName() {
        return headerName;
    }

    public List<ServiceCategory> getCategories() {
        return categories;
    }

    public List<ServiceBanner> getBannerList() {
        return bannerList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerName);
        dest.writeTypedList(categories);
        dest.writeTypedList(bannerList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuzzarHeader> CREATOR = new Creator<BuzzarHeader>() {
        @Override
        public BuzzarHeader createFromParcel(Parcel in) {
            return new BuzzarHeader(in);
        }

        @Override
        public BuzzarHeader[] newArray(int size) {
            return new BuzzarHeader[size];
        }
    };
}
