/*
 * Holds one visitor or parcel verification request under the JSON keys Gson maps, and carries it
 * between components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so adding or moving a field means changing both together.
 * getMillisLeft turns the stored expiry into the time remaining against server time.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.utils.AppUtils;

public class VisitorVerificationData implements Parcelable {

    @SerializedName("vis_id")
    public String id;

    @SerializedName("phone")
    public String phone;

    @SerializedName("name")
    public String name;

    @SerializedName("visitor_image")
    public String visitorImage;

    @SerializedName("sound")
    public String sound;

    @SerializedName("reason")
    public String purpose;

    @SerializedName("is_parcel")
    public boolean isParcel;

    @SerializedName("notes")
    public String notes;

    /**
     * Gson matches this mixed-case key exactly, so a payload using "apt_id" would leave the field
     * at 0.
     */
    @SerializedName("apt_Id")
    public long aptId;

    @SerializedName("flat_id")
    public long unitId;

    @SerializedName("title")
    public String title;

    @SerializedName("subject")
    public String subject;

    @SerializedName("flat_no")
    public String unitName;

    /**
     * Treated as an absolute expiry in seconds, not a duration: getExpirationTimeMillis multiplies
     * it by 1000, and getMillisLeft compares that with the server time; zero means no expiry is
     * known.
     */
    @SerializedName("ttl")
    public long timeToLive;

    /**
     * Boxed so that a missing value stays null; the parcel code writes a presence byte before it.
     */
    @SerializedName("verification_id")
    public Long verificationId;

    @SerializedName("approved")
    public boolean approved;

    /**
     * Gson fills this from either "responded_by" or the alternate key "gk_email".
     */
    @SerializedName(value = "responded_by", alternate = "gk_email")
    public String respondedBy;

    protected VisitorVerificationData(Parcel in) {
        id = in.readString();
        phone = in.readString();
        name = in.readString();
        visitorImage = in.readString();
        sound = in.readString();
        purpose = in.readString();
        isParcel = in.readByte() != 0;
        notes = in.readString();
        aptId = in.readLong();
        unitId = in.readLong();
        unitName = in.readString();
        title = in.readString();
        subject = in.readString();
        // A zero marker means no long was written, so none is read and the fields after it stay
        // aligned.
        if (in.readByte() == 0) {
            verificationId = null;
        } else {
            verificationId = in.readLong();
        }
        timeToLive = in.readLong();
        approved = in.readByte() != 0;
        respondedBy = in.readString();
    }

    public static final Creator<VisitorVerificationData> CREATOR = new Creator<VisitorVerificationData>() {
        @Override
        public VisitorVerificationData createFromParcel(Parcel in) {
            return new VisitorVerificationData(in);
        }

        @Override
        public VisitorVerificationData[] newArray(int size) {
            return new VisitorVerificationData[size];
        }
    };

    public long getExpirationTimeMillis() {
        return timeToLive * 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(visitorImage);
        dest.writeString(sound);
        dest.writeString(purpose);
        dest.writeByte((byte) (isParcel ? 1 : 0));
        dest.writeString(notes);
        dest.writeLong(aptId);
        dest.writeLong(unitId);
        dest.writeString(unitName);
        dest.writeString(title);
        dest.writeString(subject);
        // A 0 or 1 flag goes first so the reader knows whether a long follows.
        if (verificationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(verificationId);
        }
        dest.writeLong(timeToLive);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeString(respondedBy);
    }

    @Override
    public String toString() {
        return "VisitorVerificationData{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", visitorImage='" + visitorImage + '\'' +
                ", purpose='" + purpose + '\'' +
                ", isParcel=" + isParcel +
                ", notes='" + notes + '\'' +
                ", unitId=" + unitId +
                ", aptId=" + aptId +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", unitName='" + unitName + '\'' +
                ", timeToLive='" + timeToLive + '\'' +
                ", verificationId=" + verificationId +
                '}';
    }

    long getMillisLeft() {
        // Zero returns 0 at once, which is below the activity's 5 second threshold, so data with
        // no expiry never starts the service.
        if (timeToLive == 0) {
            return 0;
        }

        // Example: an expiry of 1,000 s gives 1,000,000 ms, and at a server time of 994,000 ms
        // this returns 6,000; once server time passes the expiry, the result is negative.
        long currentTimeMillis = AppUtils.INSTANCE.getServerTimeMillis();
        return getExpirationTimeMillis() - currentTimeMillis;
    }

}
