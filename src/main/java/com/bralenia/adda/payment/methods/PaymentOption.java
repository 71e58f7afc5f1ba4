/*
 * Gson fills one payment method from the server's JSON. SerializedName maps the key "type" onto
 * category and "sub_options" into a list of BankingOption, whose fields are read by their own
 * names.
 */
package com.bralenia.adda.payment.methods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentOption implements Serializable {

    @SerializedName("recommended")
    public String recommended;

    @SerializedName("option_name")
    public String optionName;

    @SerializedName("type")
    public String category;

    @SerializedName("comment")
    public String comment;

    @SerializedName("sub_options")
    public List<BankingOption> subOptions;

    public PaymentOption() {
    }

    public PaymentOption(String optionName, String category) {
        this.optionName = optionName;
        this.category = category;
    }
}
