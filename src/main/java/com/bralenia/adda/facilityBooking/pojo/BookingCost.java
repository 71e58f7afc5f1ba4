/*
 * Holds the cost, GST and refundable deposit of a booking as floats, filled from JSON by Gson and
 * passed between Android components as a Parcelable.
 */
package com.bralenia.adda.facilityBooking.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingCost implements Parcelable {

    private float cost;
    private float gst;

    /**
     * Gson maps the JSON key refundable_deposit here, while cost and gst use their field names as
     * keys.
     */
    @SerializedName ("refundable_deposit")
    private float refundableDeposit;

    /**
     * Reads the three floats in the same order writeToParcel writes them; changing either order
     * alone shifts every value into the wrong field without any error.
     */
    protected BookingCost (Parcel in) {
        cost = in.readFloat();
        gst = in.readFloat();
        refundableDeposit = in.readFloat();
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeFloat(cost);
        dest.writeFloat(gst);
        dest.writeFloat(refundableDeposit);
    }

    @Override
    public int describeContents () {
        return (0);
    }

    public static final Creator<BookingCost> CREATOR = new Creator<BookingCost>() {
        @Override
        public BookingCost createFromParcel (Parcel in) {
            return (new BookingCost(in));
        }

        @Override
        public BookingCost[] newArray (int size) {
            return (new BookingCost[size]);
        }
    };

    public float getCost () {
        return (cost);
    }

    public void setCost (float cost) {
        this.cost = cost;
    }

    public float getGst () {
        return (gst);
    }

    public void setGst (float gst) {
        this.gst = gst;
    }

    public float getRefundableDeposit () {
        return (refundableDeposit);
    }

    public void setRefundableDeposit (float refundableDeposit) {
        this.refundableDeposit = refundableDeposit;
    }
}
