/*
 * One line of an account statement as Gson reads it, with amounts and dates kept as strings.
 * Whether the line is an invoice or a receipt is decided from receipt_no alone: an empty receipt
 * number means invoice.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FullStatement implements Serializable {
    @SerializedName("account")
    private String account;
    @SerializedName("bill_no")
    private String bill_no;
    @SerializedName("close_amount")
    private String close_amount;
    @SerializedName("due")
    private String due;
    @SerializedName("enteredOn")
    private String enteredOn;
    @SerializedName("fees_id")
    private String fees_id;
    @SerializedName("name")
    private String name;
    @SerializedName("paid")
    private String paid;
    @SerializedName("postedOn")
    private String postedOn;
    @SerializedName("receipt_no")
    private String receipt_no;

    public String getName() {
        return name;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public String getEnteredOn() {
        return enteredOn;
    }

    private String getBill_no() {
        return bill_no;
    }

    private String getReceipt_no() {
        return receipt_no;
    }

    public String getAccount() {
        return account;
    }

    public String getPaid() {
        return paid;
    }

    public String getDue() {
        return due;
    }

    public String getClose_amount() {
        return close_amount;
    }

    public String getFees_id() {
        return fees_id;
    }

    /**
     * With receipt_no "" and bill_no "42" this gives "Invoice No. #42"; any other receipt_no gives
     * "Receipt No. #" followed by that number. A null receipt_no throws NullPointerException.
     */
    public String getbillType() {
        return receipt_no.equals("") ? "Invoice No. #" + getBill_no() : "Receipt No. #" + getReceipt_no();
    }

    /**
     * Uses the same test as getbillType, returning "1" for an invoice and "2" for a receipt.
     */
    public String getbillInvoiceType() {
        return receipt_no.equals("") ? "1" : "2";
    }


}
