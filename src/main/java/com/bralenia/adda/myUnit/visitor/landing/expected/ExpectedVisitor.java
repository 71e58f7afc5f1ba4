/*
 * Carries one expected visitor between the invite screens and the server replies. Gson fills the
 * fields from JSON using the @SerializedName keys. The Parcel constructor and writeToParcel copy
 * all eleven fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 * The two transient flags are skipped by Gson and by Java serialization but still travel in the
 * parcel, so a row's contact and expanded state survives being passed between screens.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A visitor the resident expects: name and number as entered (or picked from contacts), the number
 * of people with them (sent as "count"), vehicle, date and notes; the server's answer fills id,
 * otp and the invite text. Parcelled between the invite screens.
 */
public class ExpectedVisitor implements Parcelable, Serializable {

    // Numeric, as the old list adapter reads it (0 marks a title row); Gson reads the server's "7001" too.
    protected long id;
    protected String name;
    @SerializedName("number")
    protected String mobile;
    @SerializedName("count")
    protected long extra;
    protected String vehicle;
    @SerializedName("expected_date")
    protected String expectedDate;
    protected String notes;
    protected String otp;
    @SerializedName("sms_text")
    protected String smsText;
    /**
     * Transient, so JSON never sets or sends it, yet writeToParcel still keeps it as a byte.
     */
    private transient boolean phoneContact;
    private transient boolean expanded;

    /**
     * Every field keeps its default here: 0 for the longs, null for the strings and false for the
     * flags.
     */
    public ExpectedVisitor() {
    }

    public ExpectedVisitor(String name) {
        this.name = name;
    }

    public ExpectedVisitor(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only shifts every later value, for example a string read where a long was
     * written.
     */
    protected ExpectedVisitor(Parcel in) {
        id = in.readLong();
        name = in.readString();
        mobile = in.readString();
        extra = in.readLong();
        vehicle = in.readString();
        expectedDate = in.readString();
        notes = in.readString();
        otp = in.readString();
        smsText = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        phoneContact = in.readByte() != 0;
        expanded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeLong(extra);
        dest.writeString(vehicle);
        dest.writeString(expectedDate);
        dest.writeString(notes);
        dest.writeString(otp);
        dest.writeString(smsText);
        // Each flag becomes a byte, 1 for true and 0 for false, matching the != 0 test in the
        // Parcel constructor.
        dest.writeByte((byte) (phoneContact ? 1 : 0));
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls for the framework to fill.
     */
    public static final Creator<ExpectedVisitor> CREATOR = new Creator<ExpectedVisitor>() {
        @Override
        public ExpectedVisitor createFromParcel(Parcel in) {
            return new ExpectedVisitor(in);
        }

        @Override
        public ExpectedVisitor[] newArray(int size) {
            return new ExpectedVisitor[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getExtra() {
        return extra;
    }

    public void setExtra(long extra) {
        this.extra = extra;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    /**
     * notes, otp and smsText have no setters here, so only Gson, the Parcel constructor or a
     * subclass touching the protected fields can set them.
     */
    public String getNotes() {
        return notes;
    }

    public String getOtp() {
        return otp;
    }

    public String getSmsText() {
        return smsText;
    }

    public boolean isPhoneContact() {
        return phoneContact;
    }

    public void setPhoneContact(boolean phoneContact) {
        this.phoneContact = phoneContact;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
