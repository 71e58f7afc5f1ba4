package com.bralenia.adda.facilityBooking.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One booking of a facility as listed by getAllFacilityBookings. The type is not in the JSON: it
 * is set after parsing from the list the booking came in (see FacilityHistoryType).
 */
public class FacilityHistory {

    @SerializedName ("facuser_id")
    private String facuserId;

    @SerializedName ("flat_id")
    private long flatId;

    @SerializedName ("facility_name")
    private String facilityName;

    /**
     * Same codes as the facility: 2 slot, 3 date range, anything else per hour.
     */
    @SerializedName ("facility_type")
    private int facilityType;

    @SerializedName ("start_date")
    private String startDate;

    @SerializedName ("end_date")
    private String endDate;

    @SerializedName ("start_time")
    private String startTime;

    @SerializedName ("end_time")
    private String endTime;

    @SerializedName ("facility_cost")
    private String facilityCost;

    @SerializedName ("facuser_slot")
    private String facuserSlot;

    @SerializedName ("show_payonline")
    private boolean showPayOnline;

    @FacilityHistoryType
    private transient int type;

    public String getFacuserId () {
        return facuserId;
    }

    public long getFlatId () {
        return flatId;
    }

    public String getFacilityName () {
        return facilityName;
    }

    public int getFacilityType () {
        return facilityType;
    }

    public String getStartDate () {
        return startDate;
    }

    public String getEndDate () {
        return endDate;
    }

    public String getStartTime () {
        return startTime;
    }

    public String getEndTime () {
        return endTime;
    }

    public String getFacilityCost () {
        return facilityCost;
    }

    public String getFacuserSlot () {
        return facuserSlot;
    }

    public boolean isShowPayOnline () {
        return showPayOnline;
    }

    public int getType () {
        return type;
    }

    public void setType (@FacilityHistoryType int type) {
        this.type = type;
    }
}
