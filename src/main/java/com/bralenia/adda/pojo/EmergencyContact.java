package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One emergency number of the community: whom it reaches and the number to dial.
 */
public class EmergencyContact {

    @SerializedName("emergency_name")
    private String emergencyName;
    @SerializedName("emergency_number")
    private String emergencyNumber;

    public String getEmergencyName() {
        return emergencyName;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }
}
