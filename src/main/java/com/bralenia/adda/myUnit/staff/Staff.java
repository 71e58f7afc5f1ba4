/*
 * Model of one staff member assigned to a flat, filled from server JSON through Gson and passed
 * between Android components as a Parcelable. Several fields accept alternate JSON names, so the
 * class can be read from responses that use differing keys. Parcel writing and reading follow one
 * fixed field order.
 */
package com.bralenia.adda.myUnit.staff;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.pojo.ItemData;

public class Staff implements Parcelable, ItemData {
    /**
     * Required by Android for unparcelling; it hands each Parcel to the protected constructor
     * below.
     */
    public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
    @Expose
    @SerializedName("staff_id")
    public String staffId;
    /**
     * Gson fills this from "s_name" or, if that key is absent, from "name" or "staff_name"; badge,
     * category and image URL work the same way.
     */
    @Expose
    @SerializedName(value = "s_name", alternate = {"name", "staff_name"})
    public String name;
    @Expose
    @SerializedName(value = "s_badge", alternate = {"badge", "staff_badge"})
    public String badge;
    @Expose
    @SerializedName(value = "s_category", alternate = {"category", "staff_category"})
    public String category;
    @Expose
    @SerializedName("staff_status")
    public int staffStatus;
    @Expose
    @SerializedName("staff_active")
    public String staffActive;
    @Expose
    @SerializedName(value = "staff_image_url", alternate = "staff_image")
    public String staffImageUrl;
    @Expose
    @SerializedName("staff_idcard")
    public String staffIdcard;
    @Expose
    @SerializedName("staff_bankdetails")
    public String staffBankDetails;
    @Expose
    @SerializedName("staff_mobile")
    public String staffMobile;
    @Expose
    @SerializedName("reviews")
    public int reviews;
    /**
     * Read as 3, 2 or 1 by the notification-type dialog, which passes it along in its arguments.
     */
    @Expose
    @SerializedName("notificationStatus")
    public int notificationStatus;
    @Expose
    @SerializedName("staff_visits_message")
    public String staffVisitsMessage;

    public Staff() {
    }

    /**
     * Reads fields in exactly the order writeToParcel() writes them; adding or moving a field in
     * only one of the two methods shifts every later value.
     */
    protected Staff(Parcel in) {
        this.staffId = in.readString();
        this.name = in.readString();
        this.badge = in.readString();
        this.category = in.readString();
        this.staffStatus = in.readInt();
        this.staffActive = in.readString();
        this.staffImageUrl = in.readString();
        this.staffIdcard = in.readString();
        this.staffBankDetails = in.readString();
        this.staffMobile = in.readString();
        this.reviews = in.readInt();
        this.notificationStatus = in.readInt();
        this.staffVisitsMessage = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.staffId);
        dest.writeString(this.name);
        dest.writeString(this.badge);
        dest.writeString(this.category);
        dest.writeInt(this.staffStatus);
        dest.writeString(this.staffActive);
        dest.writeString(this.staffImageUrl);
        dest.writeString(this.staffIdcard);
        dest.writeString(this.staffBankDetails);
        dest.writeString(this.staffMobile);
        dest.writeInt(this.reviews);
        dest.writeInt(this.notificationStatus);
        dest.writeString(this.staffVisitsMessage);
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public String getStaffImageUrl() {
        return staffImageUrl;
    }

    public void setStaffImageUrl(String staffImageUrl) {
        this.staffImageUrl = staffImageUrl;
    }

    public void setStaffVisitsMessage(String staffVisitsMessage) {
        this.staffVisitsMessage = staffVisitsMessage;
    }
}
