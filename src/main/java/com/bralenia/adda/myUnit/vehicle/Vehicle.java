/*
 * Holds one parking vehicle record. Gson fills it from the JSON keys named in @SerializedName, and
 * Android passes it between components as a Parcelable. The Parcel constructor reads the thirteen
 * strings and the banner flag in exactly the order writeToParcel writes them, so a new field must
 * go at the same position in both or every later field shifts.
 */
package com.bralenia.adda.myUnit.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data class for vehicle
 */

public class Vehicle implements Parcelable {
    /**
     * Values compared against vehicleType: "2" marks a two-wheeler, and "4" is the other constant.
     */
    public static final String TYPE_TWO = "2";
    public static final String TYPE_FOUR = "4";
    @Expose
    @SerializedName("slot_id")
    public String slotId;
    @Expose
    @SerializedName("parking_id")
    public String parkingId;
    @Expose
    @SerializedName("vehicle_slot")
    public String vehicleSlot;
    @Expose
    @SerializedName("vehicle_sticker")
    public String vehicleSticker;
    @Expose
    @SerializedName("vehicle_desc")
    public String vehicleDesc;
    @Expose
    @SerializedName("vehicle_number")
    public String vehicleNumber;
    @Expose
    @SerializedName("vehicle_two")
    public String vehicleTwo;
    @Expose
    @SerializedName("vehicle_four")
    public String vehicleFour;
    @Expose
    @SerializedName("vehicle_type")
    public String vehicleType;
    @Expose
    @SerializedName("vehicle_rfid")
    public String vehicleRfid;
    @Expose
    @SerializedName("vehicle_owner_id")
    public String vehicleOwnerId;
    @Expose
    @SerializedName("from_date")
    public String fromDate;
    @Expose
    @SerializedName("to_date")
    public String toDate;

    private boolean isHelpDeskBanner;

    public Vehicle(Parcel in) {
        slotId = in.readString();
        parkingId = in.readString();
        vehicleSlot = in.readString();
        vehicleSticker = in.readString();
        vehicleDesc = in.readString();
        vehicleNumber = in.readString();
        vehicleTwo = in.readString();
        vehicleFour = in.readString();
        vehicleType = in.readString();
        vehicleRfid = in.readString();
        vehicleOwnerId = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        // Read as a byte because the flag is written as 1 or 0 in writeToParcel; any nonzero value
        // counts as true.
        isHelpDeskBanner = in.readByte() != 0;
    }

    /**
     * Leaves every field null or false; Gson can use it and then fill the fields.
     */
    public Vehicle() {

    }

    /**
     * Required by Parcelable so Android can rebuild a Vehicle, or an array of them, from a parcel.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slotId);
        dest.writeString(parkingId);
        dest.writeString(vehicleSlot);
        dest.writeString(vehicleSticker);
        dest.writeString(vehicleDesc);
        dest.writeString(vehicleNumber);
        dest.writeString(vehicleTwo);
        dest.writeString(vehicleFour);
        dest.writeString(vehicleType);
        dest.writeString(vehicleRfid);
        dest.writeString(vehicleOwnerId);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeByte((byte) (isHelpDeskBanner ? 1 : 0));
    }


    /**
     * Check if vehicle is 2 wheeler
     */
    public boolean is2Wheeler() {
        // Requires vehicleType to be non-null; "4" or any other value gives false.
        return vehicleType.equals(TYPE_TWO);
    }

    public boolean isHelpDeskBanner() {
        return isHelpDeskBanner;
    }

    public void setHelpDeskBanner(boolean helpDeskBanner) {
        isHelpDeskBanner = helpDeskBanner;
    }
}
