/*
 * Holds one slot of a facility, with id, name, cost and begin and end times kept as the strings
 * Gson reads from JSON. It crosses Android components as a Parcelable and is turned into a JSON
 * list string by FacilitySlotConverter. FacilityDetail writes and reads a list of these inside its
 * own Parcel.
 */
package com.bralenia.adda.facilityBooking.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FacilitySlots implements Parcelable {

    @SerializedName ("facility_slot_id")
    private String facilitySlotId;

    @SerializedName ("facility_slot_name")
    private String facilitySlotName;

    @SerializedName ("facility_slot_cost")
    private String facilitySlotCost;

    @SerializedName ("facility_slot_begin_time")
    private String facilitySlotBeginTime;

    @SerializedName ("facility_slot_end_time")
    private String facilitySlotEndTime;

    /**
     * Gives Gson an instance to fill; fields stay null until set.
     */
    public FacilitySlots () {
    }

    /**
     * Reads five strings in the exact order writeToParcel writes them; since all are strings, a
     * swapped order would not fail but would silently put, say, the cost into the name.
     */
    protected FacilitySlots (Parcel in) {
        facilitySlotId = in.readString();
        facilitySlotName = in.readString();
        facilitySlotCost = in.readString();
        facilitySlotBeginTime = in.readString();
        facilitySlotEndTime = in.readString();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(facilitySlotId);
        dest.writeString(facilitySlotName);
        dest.writeString(facilitySlotCost);
        dest.writeString(facilitySlotBeginTime);
        dest.writeString(facilitySlotEndTime);
    }

    @Override
    public int describeContents () {
        return (0);
    }

    /**
     * FacilityDetail passes this creator to createTypedArrayList, so it rebuilds each slot of a
     * parcelled slot list.
     */
    public static final Creator<FacilitySlots> CREATOR = new Creator<FacilitySlots>() {
        @Override
        public FacilitySlots createFromParcel (Parcel in) {
            return (new FacilitySlots(in));
        }

        @Override
        public FacilitySlots[] newArray (int size) {
            return (new FacilitySlots[size]);
        }
    };

    public String getFacilitySlotId () {
        return (facilitySlotId);
    }

    public void setFacilitySlotId (String facilitySlotId) {
        this.facilitySlotId = facilitySlotId;
    }

    public String getFacilitySlotName () {
        return (facilitySlotName);
    }

    public void setFacilitySlotName (String facilitySlotName) {
        this.facilitySlotName = facilitySlotName;
    }

    /**
     * The cost is not parsed, so callers that need a number must convert the string themselves.
     */
    public String getFacilitySlotCost () {
        return (facilitySlotCost);
    }

    public void setFacilitySlotCost (String facilitySlotCost) {
        this.facilitySlotCost = facilitySlotCost;
    }

    public String getFacilitySlotBeginTime () {
        return (facilitySlotBeginTime);
    }

    public void setFacilitySlotBeginTime (String facilitySlotBeginTime) {
        this.facilitySlotBeginTime = facilitySlotBeginTime;
    }

    public String getFacilitySlotEndTime () {
        return (facilitySlotEndTime);
    }

    public void setFacilitySlotEndTime (String facilitySlotEndTime) {
        this.facilitySlotEndTime = facilitySlotEndTime;
    }
}
