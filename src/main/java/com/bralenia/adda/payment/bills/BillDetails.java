/*
 * Holds one outstanding bill, with its fields filled by Gson from the JSON keys named in the
 * annotations, plus an isEnabled flag that records whether the user picked it. The class flattens
 * itself into a Parcel and rebuilds itself from one.
 */
package com.bralenia.adda.payment.bills;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillDetails implements Parcelable {
    @SerializedName("fees_id")
    public int feesId;
    @SerializedName("bill_no")
    public String billno;
    @SerializedName("bill_date")
    public String billDate;
    @SerializedName("bill_total")
    public String billTotal;
    @SerializedName("bill_due_date")
    public String billDueDate;
    @SerializedName("description")
    public String description;
    @SerializedName("selected")
    public String selected;
    @SerializedName("remaining_amount")
    public String remainingAmount;
    /**
     * Has no SerializedName, so Gson maps it by its own field name; the code shown sets it from
     * the user's selection.
     */
    public boolean isEnabled;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, description first and the
     * boolean byte last; changing one order without the other mixes up the fields.
     */
    protected BillDetails(Parcel in) {
        description = in.readString();
        feesId = in.readInt();
        billno = in.readString();
        billDate = in.readString();
        billDueDate = in.readString();
        billTotal = in.readString();
        remainingAmount = in.readString();
        selected = in.readString();
        isEnabled = in.readByte() != 0;
    }

    public static final Creator<BillDetails> CREATOR = new Creator<BillDetails>() {
        @Override
        public BillDetails createFromParcel(Parcel in) {
            return new BillDetails(in);
        }

        @Override
        public BillDetails[] newArray(int size) {
            return new BillDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(feesId);
        dest.writeString(billno);
        dest.writeString(billDate);
        dest.writeString(billDueDate);
        dest.writeString(billTotal);
        dest.writeString(remainingAmount);
        dest.writeString(selected);
        // The boolean is stored as one byte, 1 for true and 0 for false, which matches the != 0
        // test in the constructor.
        dest.writeByte((byte) (isEnabled ? 1 : 0));
    }

}
