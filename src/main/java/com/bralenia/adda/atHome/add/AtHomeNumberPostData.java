/*
 * Bundles a phone number and flat id with a fixed action value, set in one constructor call.
 */
package com.bralenia.adda.atHome.add;

public class AtHomeNumberPostData {
    private String action = "addAtHomeNumber";
    public String primary_number;
    public long flat_id;

    public AtHomeNumberPostData(String phoneNumber, long flatId) {
        primary_number = phoneNumber;
        flat_id = flatId;
    }
}
