/*
 * Holds one activity record read from JSON, combining an event's details with the settings of the
 * facility it uses, plus the start and title values. Gson fills each private field from the JSON
 * key named in its @SerializedName annotation, so the Java field names can change without touching
 * the wire format, but the keys cannot. Every value is kept as a String, and no method parses,
 * checks or links any of them; turning dates, fees, counts, flags and times into typed values is
 * left to callers. Instances are plain mutable holders: a setter overwrites one field and a getter
 * hands it back unchanged.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record be written with Java object serialization, whose
 * form is keyed by the Java field names, so renaming a field here changes that form even though
 * the JSON mapping stays the same. The class declares no constructor, so the implicit no-arg one
 * leaves every field null until Gson or a setter assigns it.
 */
public class ActivityList implements Serializable {

    /**
     * Event fields start here. Because every field is a String, Gson's string handling stores a
     * JSON number such as 42 as the text "42" and a JSON boolean true as "true", so code comparing
     * ids or flags from this class must compare text, not numbers or booleans.
     */
    @SerializedName("event_apt_id")
    private String eventAptId;
    /**
     * Free text of any length is stored as received; nothing here trims, escapes or limits it.
     */
    @SerializedName("event_description")
    private String eventDescription;
    /**
     * Dates are kept exactly as the server formats them; comparing two such strings orders them
     * correctly only when both use the same zero-padded pattern, so parsing first is the
     * dependable way to compare start and end.
     */
    @SerializedName("event_end_date")
    private String eventEndDate;
    /**
     * Stored verbatim; no method here maps it to a fixed set of values, so any text the server
     * sends is accepted.
     */
    @SerializedName("event_everyday_oneday")
    private String eventEverydayOneday;
    /**
     * Held separately from facilityId further down; nothing in this class checks that the two
     * agree when both are present.
     */
    @SerializedName("event_facility_id")
    private String eventFacilityId;
    /**
     * Kept as raw text; callers testing it should compare against the exact strings the server
     * sends, since no normalisation of case or spacing happens here.
     */
    @SerializedName("event_fee_status")
    private String eventFeeStatus;
    @SerializedName("event_file_name")
    private String eventFileName;
    /**
     * Fees are text, so arithmetic needs a parse first: Integer.parseInt throws
     * NumberFormatException for null, empty or decimal input such as "150.00", while new
     * BigDecimal("150.00") accepts the decimal form but throws on null.
     */
    @SerializedName("event_guest_fee")
    private String eventGuestFee;
    /**
     * A missing or blank event_id key leaves this null or empty, since the setter and Gson both
     * accept any value without a guard.
     */
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_income_acc")
    private String eventIncomeAcc;
    /**
     * Read as text, so a JSON boolean false arrives as "false"; Boolean.parseBoolean turns
     * anything other than "true" (ignoring case), including null, into false.
     */
    @SerializedName("event_invite_sent")
    private String eventInviteSent;
    @SerializedName("event_mem_fee")
    private String eventMemFee;
    /**
     * Kept apart from title at the end of the class; nothing copies one into the other, so each
     * must be read from its own getter.
     */
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_other")
    private String eventOther;
    @SerializedName("event_owner_id")
    private String eventOwnerId;
    @SerializedName("event_start_date")
    private String eventStartDate;
    @SerializedName("event_status")
    private String eventStatus;
    /**
     * Stored in whatever textual form the server uses; no time zone or epoch conversion is applied
     * here.
     */
    @SerializedName("event_timestamp")
    private String eventTimestamp;
    /**
     * Facility fields start here. They are copies of the facility's settings delivered with this
     * event, so editing them on one record leaves every other record, including others for the
     * same facility, unchanged.
     */
    @SerializedName("facility_active")
    private String facilityActive;
    @SerializedName("facility_admin_approval")
    private String facilityAdminApproval;
    @SerializedName("facility_amfcategory_id")
    private String facilityAmfcategoryId;
    @SerializedName("facility_apply_service_tax")
    private String facilityApplyServiceTax;
    @SerializedName("facility_apt_id")
    private String facilityAptId;
    /**
     * A count carried as text; code converting it to an int must handle null when the key is
     * missing and non-numeric text from the server.
     */
    @SerializedName("facility_auto_cancel_days")
    private String facilityAutoCancelDays;
    @SerializedName("facility_book_once_a_day")
    private String facilityBookOnceADay;
    /**
     * General facility cost, distinct from the four per-slot costs below; this class does not
     * derive one from the others.
     */
    @SerializedName("facility_cost")
    private String facilityCost;
    @SerializedName("facility_id")
    private String facilityId;
    /**
     * Flag-like value stored verbatim; any interpretation of it when computing a charge happens
     * outside this class.
     */
    @SerializedName("facility_is_perhour")
    private String facilityIsPerhour;
    @SerializedName("facility_name")
    private String facilityName;
    @SerializedName("facility_notes")
    private String facilityNotes;
    /**
     * Quiet periods come in two parallel sets, 1 and 2, each with a begin time, end time, days and
     * comment. They are independent fields, so a begin time can be present while its end time is
     * null, and nothing checks that begin comes before end.
     */
    @SerializedName("facility_quiet1_begin_time")
    private String facilityQuiet1BeginTime;
    @SerializedName("facility_quiet1_comment")
    private String facilityQuiet1Comment;
    /**
     * The days value is one string, not a list; splitting or decoding it into individual days is
     * up to the caller.
     */
    @SerializedName("facility_quiet1_days")
    private String facilityQuiet1Days;
    @SerializedName("facility_quiet1_end_time")
    private String facilityQuiet1EndTime;
    @SerializedName("facility_quiet2_begin_time")
    private String facilityQuiet2BeginTime;
    @SerializedName("facility_quiet2_comment")
    private String facilityQuiet2Comment;
    @SerializedName("facility_quiet2_days")
    private String facilityQuiet2Days;
    @SerializedName("facility_quiet2_end_time")
    private String facilityQuiet2EndTime;
    /**
     * Four booking slots follow, each with a name, cost, begin time and end time. The begin-time
     * fields are spelled "Begintime" while the keys use "begin_time"; mapping uses only the
     * annotation, so the spelling has no effect on parsing. The slots are separate fields rather
     * than an array, so code handling all four must call each slot's own accessors.
     */
    @SerializedName("facility_slot1_begin_time")
    private String facilitySlot1Begintime;
    /**
     * Per-slot cost as text, parsed by callers the same way as the event fees above.
     */
    @SerializedName("facility_slot1_cost")
    private String facilitySlot1Cost;
    @SerializedName("facility_slot1_end_time")
    private String facilitySlot1EndTime;
    @SerializedName("facility_slot1_name")
    private String facilitySlot1Name;
    @SerializedName("facility_slot2_begin_time")
    private String facilitySlot2Begintime;
    @SerializedName("facility_slot2_cost")
    private String facilitySlot2Cost;
    @SerializedName("facility_slot2_end_time")
    private String facilitySlot2EndTime;
    @SerializedName("facility_slot2_name")
    private String facilitySlot2Name;
    @SerializedName("facility_slot3_begin_time")
    private String facilitySlot3Begintime;
    @SerializedName("facility_slot3_cost")
    private String facilitySlot3Cost;
    @SerializedName("facility_slot3_end_time")
    private String facilitySlot3EndTime;
    @SerializedName("facility_slot3_name")
    private String facilitySlot3Name;
    @SerializedName("facility_slot4_begin_time")
    private String facilitySlot4Begintime;
    @SerializedName("facility_slot4_cost")
    private String facilitySlot4Cost;
    @SerializedName("facility_slot4_end_time")
    private String facilitySlot4EndTime;
    @SerializedName("facility_slot4_name")
    private String facilitySlot4Name;
    /**
     * Held as text like the other facility settings; no unit or format is applied to it here.
     */
    @SerializedName("facility_tatkal_period")
    private String facilityTatkalPeriod;
    /**
     * Nothing here relates this to minBookingTime below; any check that one bound lies under the
     * other must parse both first.
     */
    @SerializedName("max_booking_time")
    private String maxBookingTime;
    @SerializedName("min_booking_time")
    private String minBookingTime;
    /**
     * The last two keys have no event_ or facility_ prefix; they are mapped in exactly the same
     * way and are filled only when the JSON carries those keys.
     */
    @SerializedName("start")
    private String start;
    @SerializedName("title")
    private String title;


    /**
     * @return The eventAptId
     */
    public String getEventAptId() {
        // Returns the stored reference as it is; it is null when the JSON lacked the key and no
        // setter has run since.
        return eventAptId;
    }

    /**
     * @param eventAptId The event_apt_id
     */
    public void setEventAptId(String eventAptId) {
        // Assigns without validation, so null or blank text is accepted and replaces whatever Gson
        // read earlier.
        this.eventAptId = eventAptId;
    }

    /**
     * @return The eventDescription
     */
    public String getEventDescription() {
        return eventDescription;
    }

    /**
     * @param eventDescription The event_description
     */
    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    /**
     * @return The eventEndDate
     */
    public String getEventEndDate() {
        return eventEndDate;
    }

    /**
     * @param eventEndDate The event_end_date
     */
    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    /**
     * @return The eventEverydayOneday
     */
    public String getEventEverydayOneday() {
        return eventEverydayOneday;
    }

    /**
     * @param eventEverydayOneday The event_everyday_oneday
     */
    public void setEventEverydayOneday(String eventEverydayOneday) {
        this.eventEverydayOneday = eventEverydayOneday;
    }

    /**
     * @return The eventFacilityId
     */
    public String getEventFacilityId() {
        return eventFacilityId;
    }

    /**
     * @param eventFacilityId The event_facility_id
     */
    public void setEventFacilityId(String eventFacilityId) {
        this.eventFacilityId = eventFacilityId;
    }

    /**
     * @return The eventFeeStatus
     */
    public String getEventFeeStatus() {
        return eventFeeStatus;
    }

    /**
     * @param eventFeeStatus The event_fee_status
     */
    public void setEventFeeStatus(String eventFeeStatus) {
        this.eventFeeStatus = eventFeeStatus;
    }

    /**
     * @return The eventFileName
     */
    public String getEventFileName() {
        return eventFileName;
    }

    /**
     * @param eventFileName The event_file_name
     */
    public void setEventFileName(String eventFileName) {
        this.eventFileName = eventFileName;
    }

    /**
     * @return The eventGuestFee
     */
    public String getEventGuestFee() {
        return eventGuestFee;
    }

    /**
     * @param eventGuestFee The event_guest_fee
     */
    public void setEventGuestFee(String eventGuestFee) {
        this.eventGuestFee = eventGuestFee;
    }

    /**
     * @return The eventId
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * @param eventId The event_id
     */
    public void setEventId(String eventId) {
        // Changing the id only alters this object; nothing here tells the server or any list
        // holding the record.
        this.eventId = eventId;
    }

    /**
     * @return The eventIncomeAcc
     */
    public String getEventIncomeAcc() {
        return eventIncomeAcc;
    }

    /**
     * @param eventIncomeAcc The event_income_acc
     */
    public void setEventIncomeAcc(String eventIncomeAcc) {
        this.eventIncomeAcc = eventIncomeAcc;
    }

    /**
     * @return The eventInviteSent
     */
    public String getEventInviteSent() {
        return eventInviteSent;
    }

    /**
     * @param eventInviteSent The event_invite_sent
     */
    public void setEventInviteSent(String eventInviteSent) {
        this.eventInviteSent = eventInviteSent;
    }

    /**
     * @return The eventMemFee
     */
    public String getEventMemFee() {
        return eventMemFee;
    }

    /**
     * @param eventMemFee The event_mem_fee
     */
    public void setEventMemFee(String eventMemFee) {
        this.eventMemFee = eventMemFee;
    }

    /**
     * @return The eventName
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @param eventName The event_name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * @return The eventOther
     */
    public String getEventOther() {
        return eventOther;
    }

    /**
     * @param eventOther The event_other
     */
    public void setEventOther(String eventOther) {
        this.eventOther = eventOther;
    }

    /**
     * @return The eventOwnerId
     */
    public String getEventOwnerId() {
        return eventOwnerId;
    }

    /**
     * @param eventOwnerId The event_owner_id
     */
    public void setEventOwnerId(String eventOwnerId) {
        this.eventOwnerId = eventOwnerId;
    }

    /**
     * @return The eventStartDate
     */
    public String getEventStartDate() {
        // Hands back the server's date text unparsed; a caller needing a date object must parse it
        // with the server's pattern and handle a null result when the key was absent.
        return eventStartDate;
    }

    /**
     * @param eventStartDate The event_start_date
     */
    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    /**
     * @return The eventStatus
     */
    public String getEventStatus() {
        return eventStatus;
    }

    /**
     * @param eventStatus The event_status
     */
    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    /**
     * @return The eventTimestamp
     */
    public String getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * @param eventTimestamp The event_timestamp
     */
    public void setEventTimestamp(String eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    /**
     * @return The facilityActive
     */
    public String getFacilityActive() {
        return facilityActive;
    }

    /**
     * @param facilityActive The facility_active
     */
    public void setFacilityActive(String facilityActive) {
        this.facilityActive = facilityActive;
    }

    /**
     * @return The facilityAdminApproval
     */
    public String getFacilityAdminApproval() {
        return facilityAdminApproval;
    }

    /**
     * @param facilityAdminApproval The facility_admin_approval
     */
    public void setFacilityAdminApproval(String facilityAdminApproval) {
        this.facilityAdminApproval = facilityAdminApproval;
    }

    /**
     * @return The facilityAmfcategoryId
     */
    public String getFacilityAmfcategoryId() {
        return facilityAmfcategoryId;
    }

    /**
     * @param facilityAmfcategoryId The facility_amfcategory_id
     */
    public void setFacilityAmfcategoryId(String facilityAmfcategoryId) {
        this.facilityAmfcategoryId = facilityAmfcategoryId;
    }

    /**
     * @return The facilityApplyServiceTax
     */
    public String getFacilityApplyServiceTax() {
        return facilityApplyServiceTax;
    }

    /**
     * @param facilityApplyServiceTax The facility_apply_service_tax
     */
    public void setFacilityApplyServiceTax(String facilityApplyServiceTax) {
        this.facilityApplyServiceTax = facilityApplyServiceTax;
    }

    /**
     * @return The facilityAptId
     */
    public String getFacilityAptId() {
        return facilityAptId;
    }

    /**
     * @param facilityAptId The facility_apt_id
     */
    public void setFacilityAptId(String facilityAptId) {
        this.facilityAptId = facilityAptId;
    }

    /**
     * @return The facilityAutoCancelDays
     */
    public String getFacilityAutoCancelDays() {
        return facilityAutoCancelDays;
    }

    /**
     * @param facilityAutoCancelDays The facility_auto_cancel_days
     */
    public void setFacilityAutoCancelDays(String facilityAutoCancelDays) {
        this.facilityAutoCancelDays = facilityAutoCancelDays;
    }

    /**
     * @return The facilityBookOnceADay
     */
    public String getFacilityBookOnceADay() {
        return facilityBookOnceADay;
    }

    /**
     * @param facilityBookOnceADay The facility_book_once_a_day
     */
    public void setFacilityBookOnceADay(String facilityBookOnceADay) {
        this.facilityBookOnceADay = facilityBookOnceADay;
    }

    /**
     * @return The facilityCost
     */
    public String getFacilityCost() {
        return facilityCost;
    }

    /**
     * @param facilityCost The facility_cost
     */
    public void setFacilityCost(String facilityCost) {
        // The value is not checked to be numeric, so a later parse by a caller is where bad input
        // surfaces.
        this.facilityCost = facilityCost;
    }

    /**
     * @return The facilityId
     */
    public String getFacilityId() {
        return facilityId;
    }

    /**
     * @param facilityId The facility_id
     */
    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    /**
     * @return The facilityIsPerhour
     */
    public String getFacilityIsPerhour() {
        return facilityIsPerhour;
    }

    /**
     * @param facilityIsPerhour The facility_is_perhour
     */
    public void setFacilityIsPerhour(String facilityIsPerhour) {
        this.facilityIsPerhour = facilityIsPerhour;
    }

    /**
     * @return The facilityName
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * @param facilityName The facility_name
     */
    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    /**
     * @return The facilityNotes
     */
    public String getFacilityNotes() {
        return facilityNotes;
    }

    /**
     * @param facilityNotes The facility_notes
     */
    public void setFacilityNotes(String facilityNotes) {
        this.facilityNotes = facilityNotes;
    }

    /**
     * @return The facilityQuiet1BeginTime
     */
    public String getFacilityQuiet1BeginTime() {
        return facilityQuiet1BeginTime;
    }

    /**
     * @param facilityQuiet1BeginTime The facility_quiet1_begin_time
     */
    public void setFacilityQuiet1BeginTime(String facilityQuiet1BeginTime) {
        // Setting one quiet-period bound does not touch its partner end time or days, so callers
        // changing a period should set all of its fields together.
        this.facilityQuiet1BeginTime = facilityQuiet1BeginTime;
    }

    /**
     * @return The facilityQuiet1Comment
     */
    public String getFacilityQuiet1Comment() {
        return facilityQuiet1Comment;
    }

    /**
     * @param facilityQuiet1Comment The facility_quiet1_comment
     */
    public void setFacilityQuiet1Comment(String facilityQuiet1Comment) {
        this.facilityQuiet1Comment = facilityQuiet1Comment;
    }

    /**
     * @return The facilityQuiet1Days
     */
    public String getFacilityQuiet1Days() {
        return facilityQuiet1Days;
    }

    /**
     * @param facilityQuiet1Days The facility_quiet1_days
     */
    public void setFacilityQuiet1Days(String facilityQuiet1Days) {
        this.facilityQuiet1Days = facilityQuiet1Days;
    }

    /**
     * @return The facilityQuiet1EndTime
     */
    public String getFacilityQuiet1EndTime() {
        return facilityQuiet1EndTime;
    }

    /**
     * @param facilityQuiet1EndTime The facility_quiet1_end_time
     */
    public void setFacilityQuiet1EndTime(String facilityQuiet1EndTime) {
        this.facilityQuiet1EndTime = facilityQuiet1EndTime;
    }

    /**
     * @return The facilityQuiet2BeginTime
     */
    public String getFacilityQuiet2BeginTime() {
        return facilityQuiet2BeginTime;
    }

    /**
     * @param facilityQuiet2BeginTime The facility_quiet2_begin_time
     */
    public void setFacilityQuiet2BeginTime(String facilityQuiet2BeginTime) {
        this.facilityQuiet2BeginTime = facilityQuiet2BeginTime;
    }

    /**
     * @return The facilityQuiet2Comment
     */
    public String getFacilityQuiet2Comment() {
        return facilityQuiet2Comment;
    }

    /**
     * @param facilityQuiet2Comment The facility_quiet2_comment
     */
    public void setFacilityQuiet2Comment(String facilityQuiet2Comment) {
        this.facilityQuiet2Comment = facilityQuiet2Comment;
    }

    /**
     * @return The facilityQuiet2Days
     */
    public String getFacilityQuiet2Days() {
        return facilityQuiet2Days;
    }

    /**
     * @param facilityQuiet2Days The facility_quiet2_days
     */
    public void setFacilityQuiet2Days(String facilityQuiet2Days) {
        this.facilityQuiet2Days = facilityQuiet2Days;
    }

    /**
     * @return The facilityQuiet2EndTime
     */
    public String getFacilityQuiet2EndTime() {
        return facilityQuiet2EndTime;
    }

    /**
     * @param facilityQuiet2EndTime The facility_quiet2_end_time
     */
    public void setFacilityQuiet2EndTime(String facilityQuiet2EndTime) {
        this.facilityQuiet2EndTime = facilityQuiet2EndTime;
    }

    /**
     * @return The facilitySlot1Begintime
     */
    public String getFacilitySlot1Begintime() {
        // Getter keeps the "Begintime" spelling of the field, not the key's "begin_time", so call
        // sites use this exact name.
        return facilitySlot1Begintime;
    }

    /**
     * @param facilitySlot1Begintime The facility_slot1_begin_time
     */
    public void setFacilitySlot1Begintime(String facilitySlot1Begintime) {
        this.facilitySlot1Begintime = facilitySlot1Begintime;
    }

    /**
     * @return The facilitySlot1Cost
     */
    public String getFacilitySlot1Cost() {
        return facilitySlot1Cost;
    }

    /**
     * @param facilitySlot1Cost The facility_slot1_cost
     */
    public void setFacilitySlot1Cost(String facilitySlot1Cost) {
        this.facilitySlot1Cost = facilitySlot1Cost;
    }

    /**
     * @return The facilitySlot1EndTime
     */
    public String getFacilitySlot1EndTime() {
        return facilitySlot1EndTime;
    }

    /**
     * @param facilitySlot1EndTime The facility_slot1_end_time
     */
    public void setFacilitySlot1EndTime(String facilitySlot1EndTime) {
        this.facilitySlot1EndTime = facilitySlot1EndTime;
    }

    /**
     * @return The facilitySlot1Name
     */
    public String getFacilitySlot1Name() {
        return facilitySlot1Name;
    }

    /**
     * @param facilitySlot1Name The facility_slot1_name
     */
    public void setFacilitySlot1Name(String facilitySlot1Name) {
        this.facilitySlot1Name = facilitySlot1Name;
    }

    /**
     * @return The facilitySlot2Begintime
     */
    public String getFacilitySlot2Begintime() {
        return facilitySlot2Begintime;
    }

    /**
     * @param facilitySlot2Begintime The facility_slot2_begin_time
     */
    public void setFacilitySlot2Begintime(String facilitySlot2Begintime) {
        this.facilitySlot2Begintime = facilitySlot2Begintime;
    }

    /**
     * @return The facilitySlot2Cost
     */
    public String getFacilitySlot2Cost() {
        return facilitySlot2Cost;
    }

    /**
     * @param facilitySlot2Cost The facility_slot2_cost
     */
    public void setFacilitySlot2Cost(String facilitySlot2Cost) {
        this.facilitySlot2Cost = facilitySlot2Cost;
    }

    /**
     * @return The facilitySlot2EndTime
     */
    public String getFacilitySlot2EndTime() {
        return facilitySlot2EndTime;
    }

    /**
     * @param facilitySlot2EndTime The facility_slot2_end_time
     */
    public void setFacilitySlot2EndTime(String facilitySlot2EndTime) {
        this.facilitySlot2EndTime = facilitySlot2EndTime;
    }

    /**
     * @return The facilitySlot2Name
     */
    public String getFacilitySlot2Name() {
        return facilitySlot2Name;
    }

    /**
     * @param facilitySlot2Name The facility_slot2_name
     */
    public void setFacilitySlot2Name(String facilitySlot2Name) {
        this.facilitySlot2Name = facilitySlot2Name;
    }

    /**
     * @return The facilitySlot3Begintime
     */
    public String getFacilitySlot3Begintime() {
        return facilitySlot3Begintime;
    }

    /**
     * @param facilitySlot3Begintime The facility_slot3_begin_time
     */
    public void setFacilitySlot3Begintime(String facilitySlot3Begintime) {
        this.facilitySlot3Begintime = facilitySlot3Begintime;
    }

    /**
     * @return The facilitySlot3Cost
     */
    public String getFacilitySlot3Cost() {
        return facilitySlot3Cost;
    }

    /**
     * @param facilitySlot3Cost The facility_slot3_cost
     */
    public void setFacilitySlot3Cost(String facilitySlot3Cost) {
        this.facilitySlot3Cost = facilitySlot3Cost;
    }

    /**
     * @return The facilitySlot3EndTime
     */
    public String getFacilitySlot3EndTime() {
        return facilitySlot3EndTime;
    }

    /**
     * @param facilitySlot3EndTime The facility_slot3_end_time
     */
    public void setFacilitySlot3EndTime(String facilitySlot3EndTime) {
        this.facilitySlot3EndTime = facilitySlot3EndTime;
    }

    /**
     * @return The facilitySlot3Name
     */
    public String getFacilitySlot3Name() {
        return facilitySlot3Name;
    }

    /**
     * @param facilitySlot3Name The facility_slot3_name
     */
    public void setFacilitySlot3Name(String facilitySlot3Name) {
        this.facilitySlot3Name = facilitySlot3Name;
    }

    /**
     * @return The facilitySlot4Begintime
     */
    public String getFacilitySlot4Begintime() {
        return facilitySlot4Begintime;
    }

    /**
     * @param facilitySlot4Begintime The facility_slot4_begin_time
     */
    public void setFacilitySlot4Begintime(String facilitySlot4Begintime) {
        // Slot 4 is stored and read exactly like slots 1 to 3; no slot count or active flag exists
        // here to say which slots are in use.
        this.facilitySlot4Begintime = facilitySlot4Begintime;
    }

    /**
     * @return The facilitySlot4Cost
     */
    public String getFacilitySlot4Cost() {
        return facilitySlot4Cost;
    }

    /**
     * @param facilitySlot4Cost The facility_slot4_cost
     */
    public void setFacilitySlot4Cost(String facilitySlot4Cost) {
        this.facilitySlot4Cost = facilitySlot4Cost;
    }

    /**
     * @return The facilitySlot4EndTime
     */
    public String getFacilitySlot4EndTime() {
        return facilitySlot4EndTime;
    }

    /**
     * @param facilitySlot4EndTime The facility_slot4_end_time
     */
    public void setFacilitySlot4EndTime(String facilitySlot4EndTime) {
        this.facilitySlot4EndTime = facilitySlot4EndTime;
    }

    /**
     * @return The facilitySlot4Name
     */
    public String getFacilitySlot4Name() {
        return facilitySlot4Name;
    }

    /**
     * @param facilitySlot4Name The facility_slot4_name
     */
    public void setFacilitySlot4Name(String facilitySlot4Name) {
        this.facilitySlot4Name = facilitySlot4Name;
    }

    /**
     * @return The facilityTatkalPeriod
     */
    public String getFacilityTatkalPeriod() {
        return facilityTatkalPeriod;
    }

    /**
     * @param facilityTatkalPeriod The facility_tatkal_period
     */
    public void setFacilityTatkalPeriod(String facilityTatkalPeriod) {
        this.facilityTatkalPeriod = facilityTatkalPeriod;
    }

    /**
     * @return The maxBookingTime
     */
    public String getMaxBookingTime() {
        // Returns text; comparing two booking bounds as strings would order "9" after "10", so
        // parse before comparing.
        return maxBookingTime;
    }

    /**
     * @param maxBookingTime The max_booking_time
     */
    public void setMaxBookingTime(String maxBookingTime) {
        this.maxBookingTime = maxBookingTime;
    }

    /**
     * @return The minBookingTime
     */
    public String getMinBookingTime() {
        return minBookingTime;
    }

    /**
     * @param minBookingTime The min_booking_time
     */
    public void setMinBookingTime(String minBookingTime) {
        this.minBookingTime = minBookingTime;
    }

    /**
     * @return The start
     */
    public String getStart() {
        // Returns the raw start value; it is stored independently of eventStartDate, and nothing
        // keeps the two in step.
        return start;
    }

    /**
     * @param start The start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        // Last setter; like the others it replaces the field outright, with no effect on
        // eventName.
        this.title = title;
    }

}
