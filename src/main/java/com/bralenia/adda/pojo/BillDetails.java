/*
 * Holds three bill values, each bound by Gson to the JSON key of the same name and kept as a
 * string; they are set only through the constructor, since no setters exist.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillDetails implements Serializable{
    @SerializedName("br_account")
    private String br_account;
    @SerializedName("br_no")
    private String br_no;
    @SerializedName("br_amount")
    private String br_amount;

    public BillDetails(String br_account, String br_no, String br_amount) {
        this.br_account = br_account;
        this.br_no = br_no;
        this.br_amount = br_amount;
    }

    public String getBr_account() {
        return br_account;
    }

    public String getBr_no() {
        return br_no;
    }

    public String getBr_amount() {
        return br_amount;
    }
}
