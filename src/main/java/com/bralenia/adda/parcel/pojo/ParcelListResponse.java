/*
 * Holds a message and two parcel lists, collected and uncollected; both constructors start the
 * lists empty rather than null, so callers can iterate them straight away.
 */
package com.bralenia.adda.parcel.pojo;

import java.util.ArrayList;
import java.util.List;

public class ParcelListResponse {

    public String message;
    public List<ParcelData> collected;
    public List<ParcelData> uncollected;

    public ParcelListResponse() {
        collected = new ArrayList<>();
        uncollected = new ArrayList<>();
    }

    public ParcelListResponse(String message) {

        this.message = message;
        collected = new ArrayList<>();
        uncollected = new ArrayList<>();
    }
}
