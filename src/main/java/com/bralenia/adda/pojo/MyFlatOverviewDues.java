/*
 * Holds one dues entry, either an invoice or a receipt, filled by Gson from the JSON keys named in
 * the annotations and passed between Android components as a Parcelable or Serializable. Dates
 * arrive as raw strings and are turned into DateTime objects only when a localised getter is first
 * called; the result is cached in the matching field. Whether the entry counts as an invoice or a
 * receipt depends only on whether receipt_no is null. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyFlatOverviewDues implements Serializable, Parcelable {

    @SerializedName("fees_id")
    private String fees_id;

    @SerializedName("bill_no")
    private String bill_no;

    @SerializedName("receipt_no")
    private String receipt_no;

    @SerializedName("bill_date")
    private String bill_date;

    @SerializedName("receipt_date")
    private String receipt_date;

    @SerializedName("bill_due_date")
    private String bill_due_date;

    @SerializedName("bill_total")
    private String bill_total;

    @SerializedName("remaining_amount")
    private String remaining_amount;

    @SerializedName("amount_refunded")
    private String amount_refunded;

    @SerializedName("amount_paid")
    private String amount_paid;

    /**
     * Cached DateTime built from the matching raw date string; stays null until its getter runs,
     * unless a non-null value came back from a Parcel.
     */
    private DateTime localisedDueDate;
    private DateTime localisedBillDate;
    private DateTime localisedPostedDate;
    private DateTime localisedReceiptDate;

    @SerializedName("postedOn")
    private String postedOn;

    /**
     * Reads eleven strings and then four DateTime parcelables, in the same order writeToParcel
     * writes them; adding or reordering a field means changing both methods together.
     */
    protected MyFlatOverviewDues(Parcel in) {
        fees_id = in.readString();
        bill_no = in.readString();
        receipt_no = in.readString();
        bill_date = in.readString();
        receipt_date = in.readString();
        bill_due_date = in.readString();
        bill_total = in.readString();
        remaining_amount = in.readString();
        amount_refunded = in.readString();
        amount_paid = in.readString();
        postedOn = in.readString();
        // A null written by writeParcelable reads back as null, so the lazy getter can still build
        // the date later from its string.
        localisedDueDate = in.readParcelable(DateTime.class.getClassLoader());
        localisedBillDate = in.readParcelable(DateTime.class.getClassLoader());
        localisedPostedDate = in.readParcelable(DateTime.class.getClassLoader());
        localisedReceiptDate = in.readParcelable(DateTime.class.getClassLoader());
    }

    public static final Creator<MyFlatOverviewDues> CREATOR = new Creator<MyFlatOverviewDues>() {
        @Override
        public MyFlatOverviewDues createFromParcel(Parcel in) {
            return new MyFlatOverviewDues(in);
        }

        @Override
        public MyFlatOverviewDues[] newArray(int size) {
            return new MyFlatOverviewDues[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fees_id);
        dest.writeString(bill_no);
        dest.writeString(receipt_no);
        dest.writeString(bill_date);
        dest.writeString(receipt_date);
        dest.writeString(bill_due_date);
        dest.writeString(bill_total);
        dest.writeString(remaining_amount);
        dest.writeString(amount_refunded);
        dest.writeString(amount_paid);
        dest.writeString(postedOn);
        // The cached dates are written after all strings; any that were never requested go out as
        // null.
        dest.writeParcelable(localisedDueDate, flags);
        dest.writeParcelable(localisedBillDate, flags);
        dest.writeParcelable(localisedPostedDate, flags);
        dest.writeParcelable(localisedReceiptDate, flags);
    }

    public String getReceipt_no() {
        return receipt_no;
    }

    public String getReceipt_date() {
        return receipt_date;
    }

    public String getAmount_refunded() {
        return amount_refunded;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public DateTime getLocalisedDueDate() {
        // On the first call this builds a DateTime from bill_due_date and stores it; later calls
        // return the same instance.
        if (null == localisedDueDate)
            localisedDueDate = new DateTime(bill_due_date);
        return localisedDueDate;
    }

    public DateTime getLocalisedBillDate() {
        if (null == localisedBillDate)
            localisedBillDate = new DateTime(bill_date);
        return localisedBillDate;
    }

    public DateTime getLocalisedPostedDate() {
        if (null == localisedPostedDate)
            localisedPostedDate = new DateTime(postedOn);
        return localisedPostedDate;
    }

    public DateTime getLocalisedReceiptDate() {
        if (null == localisedReceiptDate)
            localisedReceiptDate = new DateTime(receipt_date);
        return localisedReceiptDate;
    }

    public String getFees_id() {
        return fees_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getBill_date() {
        return bill_date;
    }

    public String getBill_due_date() {
        return bill_due_date;
    }

    public String getBill_total() {
        return bill_total;
    }

    public String getRemaining_amount() {
        return remaining_amount;
    }

    public String getBill_number_amount() {
        return "Bill No. " + getBill_no();
    }

    /**
     * A null receipt_no selects the invoice label built from bill_no, for example bill_no "42"
     * gives "Invoice No. #42"; otherwise the receipt number is used.
     */
    public String getbillType() {
        if (receipt_no == null) {
            return "Invoice No. #" + getBill_no();
        }

        return "Receipt No. #" + getReceipt_no();
    }

    // 1 for an invoice, 2 for a receipt
    public int getbillInvoiceType() {
        // Uses the same null test as getbillType, so the label and the numeric type always agree.
        if (receipt_no == null) {
            return 1;
        }
        return 2;
    }

}
