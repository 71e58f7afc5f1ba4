/*
 * Describes a bookable facility read from JSON by Gson and carried across Android components as a
 * Parcelable. Most fields keep the raw strings the JSON supplies, and getFacilityType turns the
 * per-hour code into a FacilityType constant. Identity is the numeric id alone: equals and
 * hashCode ignore every other field, so two copies with different names or costs still match in
 * sets and maps.
 */
package com.bralenia.adda.facilityBooking.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Facility implements Parcelable {

    @SerializedName ("facility_id")
    private long facilityId;

    @SerializedName ("facility_name")
    private String facilityName;

    @SerializedName ("facility_cost")
    private String facilityCost;

    @SerializedName ("facility_is_perhour")
    private String facilityIsPerhour;

    @SerializedName ("facility_active")
    private String facilityActive;

    @SerializedName ("facility_notes")
    private String facilityNotes;

    /**
     * Gives Gson and FacilityDetail an empty instance to fill field by field.
     */
    public Facility () {
    }

    /**
     * Reads in the order writeToParcel writes; FacilityDetail calls this first and reads its own
     * fields after these six, so this order fixes where subclass data starts.
     */
    protected Facility (Parcel in) {
        facilityId = in.readLong();
        facilityName = in.readString();
        facilityCost = in.readString();
        facilityIsPerhour = in.readString();
        facilityActive = in.readString();
        facilityNotes = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // Writes the id as a long, then five strings; a null string written here reads back as
        // null, so fields missing from the JSON survive the round trip.
        dest.writeLong(facilityId);
        dest.writeString(facilityName);
        dest.writeString(facilityCost);
        dest.writeString(facilityIsPerhour);
        dest.writeString(facilityActive);
        dest.writeString(facilityNotes);
    }

    @Override
    public int describeContents () {
        return (0);
    }

    public static final Creator<Facility> CREATOR = new Creator<Facility>() {
        @Override
        public Facility createFromParcel (Parcel in) {
            return (new Facility(in));
        }

        @Override
        public Facility[] newArray (int size) {
            return (new Facility[size]);
        }
    };

    public long getFacilityId () {
        return (facilityId);
    }

    public void setFacilityId (long facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityName () {
        return (facilityName);
    }

    public void setFacilityName (String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityCost () {
        return (facilityCost);
    }

    public void setFacilityCost (String facilityCost) {
        this.facilityCost = facilityCost;
    }

    public String getFacilityIsPerhour () {
        return (facilityIsPerhour);
    }

    public void setFacilityIsPerhour (String facilityIsPerhour) {
        this.facilityIsPerhour = facilityIsPerhour;
    }

    public String getFacilityActive () {
        return (facilityActive);
    }

    public void setFacilityActive (String facilityActive) {
        this.facilityActive = facilityActive;
    }

    public String getFacilityNotes () {
        return (facilityNotes);
    }

    public void setFacilityNotes (String facilityNotes) {
        this.facilityNotes = facilityNotes;
    }

    /**
     * Returns one of the FacilityType constants. A null facilityIsPerhour, which happens when the
     * JSON omits the field, counts as PER_HOUR. A value such as "1"
     * or "" falls through to PER_HOUR.
     */
    @FacilityType
    public int getFacilityType () {
        if (this.facilityIsPerhour == null) {
            return (FacilityType.PER_HOUR);
        }
        // The null check above is required because a switch on a null String throws
        // NullPointerException; for example "2" gives SLOT_BASED (2) and "3" gives DAY_BASED (3).
        switch (this.facilityIsPerhour) {
            case "2":
                return (FacilityType.SLOT_BASED);
            case "3":
                return (FacilityType.DAY_BASED);
        }

        return (FacilityType.PER_HOUR);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return (true);
        // instanceof lets a FacilityDetail equal a Facility with the same id, in either direction.
        if (!(o instanceof Facility)) return (false);

        Facility facility = (Facility)o;

        return (facilityId == facility.facilityId);
    }

    @Override
    public int hashCode () {
        // Folds the upper 32 bits into the lower ones, the same result as Long.hashCode, so equal
        // ids always give equal hashes.
        return (int)(facilityId ^ (facilityId >>> 32));
    }
}
