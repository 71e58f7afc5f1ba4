package com.bralenia.adda.payment.alreadyPaid;

import com.google.gson.annotations.SerializedName;

/**
 * One payment the resident reported as made outside the app, as listed back by the server.
 */
public class IhavePaid {

    @SerializedName("posted_on")
    private String postedOn;

    @SerializedName("instrument_type")
    private String instrument_type;

    @SerializedName("instrument_bank")
    private String instrument_bank;

    @SerializedName("amount")
    private String amount;

    public String getPostedOn() {
        return postedOn;
    }

    public String getInstrument_type() {
        return instrument_type;
    }

    public String getInstrument_bank() {
        return instrument_bank;
    }

    public String getAmount() {
        return amount;
    }
}
