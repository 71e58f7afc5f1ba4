/*
 * Extends Facility with the slot list, booking limits and rules, and a file URL that Gson reads
 * from a facility's detail JSON. Parcel reading and writing each call the parent first, so the six
 * Facility fields come before the eight added here, and both sides must keep the same order. Every
 * added value except the slot list stays a raw string.
 */
package com.bralenia.adda.facilityBooking.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FacilityDetail extends Facility implements Parcelable {

    /**
     * Filled by Gson from the JSON array fac_slots; a missing key leaves it null.
     */
    @SerializedName ("fac_slots")
    private List<FacilitySlots> facilitySlots;

    @SerializedName ("facility_auto_cancel_days")
    private String facilityAutoCancelDays;

    @SerializedName ("facility_book_once_a_day")
    private String facilityBookOnceADay;

    @SerializedName ("facility_tatkal_period")
    private String facilityTatkalPeriod;

    @SerializedName ("facility_admin_approval")
    private String facilityAdminApproval;

    @SerializedName ("min_booking_time")
    private String minBookingTime;

    @SerializedName ("max_booking_time")
    private String maxBookingTime;

    @SerializedName ("facility_file_url")
    private String facilityFileUrl;

    public FacilityDetail () {
    }

    /**
     * super(in) must run first because the parent consumes the leading part of the Parcel;
     * createTypedArrayList rebuilds each slot with FacilitySlots.CREATOR and gives null when a
     * null list was written.
     */
    protected FacilityDetail (Parcel in) {
        super(in);

        facilitySlots = in.createTypedArrayList(FacilitySlots.CREATOR);
        facilityAutoCancelDays = in.readString();
        facilityBookOnceADay = in.readString();
        facilityTatkalPeriod = in.readString();
        facilityAdminApproval = in.readString();
        minBookingTime = in.readString();
        maxBookingTime = in.readString();
        facilityFileUrl = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Writes the parent's six fields before this class's, matching the read order in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        // writeTypedList calls each slot's writeToParcel without writing a class name, which is
        // why the reader needs FacilitySlots.CREATOR rather than a class loader.
        dest.writeTypedList(facilitySlots);
        dest.writeString(facilityAutoCancelDays);
        dest.writeString(facilityBookOnceADay);
        dest.writeString(facilityTatkalPeriod);
        dest.writeString(facilityAdminApproval);
        dest.writeString(minBookingTime);
        dest.writeString(maxBookingTime);
        dest.writeString(facilityFileUrl);
    }

    @Override
    public int describeContents () {
        return (0);
    }

    /**
     * Hides Facility.CREATOR; a Parcel written from a FacilityDetail must be read back through
     * this one, since the parent creator would build a plain Facility from the first six fields
     * and leave the rest unread.
     */
    public static final Creator<FacilityDetail> CREATOR = new Creator<FacilityDetail>() {
        @Override
        public FacilityDetail createFromParcel (Parcel in) {
            return (new FacilityDetail(in));
        }

        @Override
        public FacilityDetail[] newArray (int size) {
            return (new FacilityDetail[size]);
        }
    };

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<FacilitySlots> getFacilitySlots () {
        return (facilitySlots);
    }

    public void setFacilitySlots (List<FacilitySlots> facilitySlots) {
        this.facilitySlots = facilitySlots;
    }

    public String getFacilityAutoCancelDays () {
        return (facilityAutoCancelDays);
    }

    public void setFacilityAutoCancelDays (String facilityAutoCancelDays) {
        this.facilityAutoCancelDays = facilityAutoCancelDays;
    }

    public String getFacilityBookOnceADay () {
        return (facilityBookOnceADay);
    }

    public void setFacilityBookOnceADay (String facilityBookOnceADay) {
        this.facilityBookOnceADay = facilityBookOnceADay;
    }

    public String getFacilityTatkalPeriod () {
        return (facilityTatkalPeriod);
    }

    public void setFacilityTatkalPeriod (String facilityTatkalPeriod) {
        this.facilityTatkalPeriod = facilityTatkalPeriod;
    }

    public String getFacilityAdminApproval () {
        return (facilityAdminApproval);
    }

    public void setFacilityAdminApproval (String facilityAdminApproval) {
        this.facilityAdminApproval = facilityAdminApproval;
    }

    public String getMinBookingTime () {
        return (minBookingTime);
    }

    public void setMinBookingTime (String minBookingTime) {
        this.minBookingTime = minBookingTime;
    }

    public String getMaxBookingTime () {
        return (maxBookingTime);
    }

    public void setMaxBookingTime (String maxBookingTime) {
        this.maxBookingTime = maxBookingTime;
    }

    public String getFacilityFileUrl () {
        return (facilityFileUrl);
    }

    public void setFacilityFileUrl (String facilityFileUrl) {
        this.facilityFileUrl = facilityFileUrl;
    }
}
