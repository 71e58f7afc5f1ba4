/*
 * One advert of the services landing ("buzzar_ads" in adda2/buzzar_headers_v2):
 * the banner carousel shows imageUrl, and a click opens the category catId (when not -1),
 * else the service serviceId (when not 0), else the page webUrl. Parcelable because it travels
 * inside a BuzzarHeader in an Intent.
 */
package com.bralenia.adda.buzzar.addaservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceBanner implements Parcelable {

    @Expose
    @SerializedName("banner_id")
    public long bannerId;

    @Expose
    @SerializedName("image_url")
    public String imageUrl;

    @Expose
    @SerializedName("cat_id")
    public int catId = -1;

    @Expose
    @SerializedName("service_id")
    public long serviceId;

    @Expose
    @SerializedName("web_url")
    public String webUrl;

    public ServiceBanner() {
    }

    protected ServiceBanner(Parcel in) {
        bannerId = in.readLong();
        imageUrl = in.readString();
        catId = in.readInt();
        serviceId = in.readLong();
        webUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bannerId);
        dest.writeString(imageUrl);
        dest.writeInt(catId);
        dest.writeLong(serviceId);
        dest.writeString(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceBanner> CREATOR = new Creator<ServiceBanner>() {
        @Override
        public ServiceBanner createFromParcel(Parcel in) {
            return new ServiceBanner(in);
        }

        @Override
        public ServiceBanner[] newArray(int size) {
            return new ServiceBanner[size];
        }
    };
}
