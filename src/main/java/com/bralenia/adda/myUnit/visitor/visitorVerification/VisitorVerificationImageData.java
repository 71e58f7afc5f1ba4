/*
 * Carries a visitor's image URL, with the visitor id and an apartment id, from the verification
 * service to its listeners. Gson maps the fields from the server's JSON names, and Parcelable lets
 * the object travel as an Intent extra in a local broadcast.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VisitorVerificationImageData implements Parcelable {
    /**
     * The service uses this as the broadcast action and the next constant as the extra key when it
     * publishes a visitor image.
     */
    public static final String ACTION_BROADCAST_IMAGE = "com.bralenia.adda.action_visitor_image";
    public static final String EXTRA_VERIFICATION_IMAGE = "com.bralenia.adda.verification_image";

    @SerializedName("visitor_verification_key")
    public String visitorId;

    @SerializedName("visitor_apt_id")
    public long aptId;

    @SerializedName("visitor_image_url")
    public String visitorImageUrl;

    public VisitorVerificationImageData() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id string, apartment long,
     * then URL string. Reordering either side would read the long out of string data.
     */
    protected VisitorVerificationImageData(Parcel in) {
        visitorId = in.readString();
        aptId = in.readLong();
        visitorImageUrl = in.readString();
    }

    public static final Creator<VisitorVerificationImageData> CREATOR = new Creator<VisitorVerificationImageData>() {
        @Override
        public VisitorVerificationImageData createFromParcel(Parcel in) {
            return new VisitorVerificationImageData(in);
        }

        @Override
        public VisitorVerificationImageData[] newArray(int size) {
            return new VisitorVerificationImageData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(visitorId);
        dest.writeLong(aptId);
        dest.writeString(visitorImageUrl);
    }
}
