/*
 * Holds one attendance record as decoded by Gson. Each private String field is bound to a
 * snake_case JSON key through @SerializedName, and a public getter and setter pair reads and
 * writes it. Nothing is computed or checked: values pass through exactly as received or set, and
 * keys absent from the JSON leave their field null. The class is also Serializable, so an instance
 * can go through Java serialization with every field carried along.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and serialized copies made with the earlier shape then fail to
 * deserialize.
 */
public class UserActivityAttending implements Serializable{

    /**
     * Gson calls a no-argument constructor when one exists rather than allocating the object
     * without it, so any field initializer added later also takes effect on decoded objects.
     */
    public UserActivityAttending() {
    }

    /**
     * Bound to the key start_time, which is distinct from the event_slot_time_start key below. The
     * two are separate fields and nothing keeps them in agreement.
     */
    @SerializedName("start_time")
    private String startTime;

    /**
     * This accessor pair sits ahead of its field, which is declared at the end of the field list.
     * Java lets a method refer to a field declared later, so the order has no effect.
     */
    public String getEventSlotSun() {
        return eventSlotSun;
    }

    public void setEventSlotSun(String eventSlotSun) {
        this.eventSlotSun = eventSlotSun;
    }

    /**
     * Like every field here this is held as a String. Gson's String adapter also accepts JSON
     * numbers and booleans and stores their text, so callers that need a number must parse it and
     * handle null or non-numeric text themselves.
     */
    @SerializedName("event_apt_id")
    private String eventAptId;

    @SerializedName("event_attendees_cost")
    private String eventAttendeesCost;
    /**
     * Three keys look like event identifiers: event_attendees_event_id here, and event_id and
     * event_slot_event_id below. Each fills its own field, and the class does not check that they
     * match.
     */
    @SerializedName("event_attendees_event_id")
    private String eventAttendeesEventId;
    @SerializedName("event_attendees_guest_count")
    private String eventAttendeesGuestCount;
    /**
     * Each temp key (guest count, invoice id, mem count, and event_attendees_temp) has its own
     * field beside the non-temp one. The class never copies between them, so reading one says
     * nothing about the other.
     */
    @SerializedName("event_attendees_guest_count_temp")
    private String eventAttendeesGuestCountTemp;
    @SerializedName("event_attendees_id")
    private String eventAttendeesId;
    @SerializedName("event_attendees_invoice_id")
    private String eventAttendeesInvoiceId;
    @SerializedName("event_attendees_invoice_id_temp")
    private String eventAttendeesInvoiceIdTemp;
    @SerializedName("event_attendees_mem_count")
    private String eventAttendeesMemCount;
    @SerializedName("event_attendees_mem_count_temp")
    private String eventAttendeesMemCountTemp;
    @SerializedName("event_attendees_owner_id")
    private String eventAttendeesOwnerId;
    @SerializedName("event_attendees_slot_id")
    private String eventAttendeesSlotId;
    /**
     * The keys event_attendees_status, event_slot_status and event_status are three separate
     * status fields, each filled only from its own key.
     */
    @SerializedName("event_attendees_status")
    private String eventAttendeesStatus;
    @SerializedName("event_attendees_temp")
    private String eventAttendeesTemp;
    @SerializedName("event_description")
    private String eventDescription;
    @SerializedName("event_end_date")
    private String eventEndDate;
    @SerializedName("event_everyday_oneday")
    private String eventEverydayOneday;
    @SerializedName("event_facility_id")
    private String eventFacilityId;
    @SerializedName("event_fee_status")
    private String eventFeeStatus;
    @SerializedName("event_file_name")
    private String eventFileName;
    @SerializedName("event_guest_fee")
    private String eventGuestFee;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_income_acc")
    private String eventIncomeAcc;
    @SerializedName("event_invite_sent")
    private String eventInviteSent;
    @SerializedName("event_mem_fee")
    private String eventMemFee;
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_other")
    private String eventOther;
    @SerializedName("event_owner_id")
    private String eventOwnerId;
    @SerializedName("event_slot_event_id")
    private String eventSlotEventId;
    @SerializedName("event_slot_facility_id")
    private String eventSlotFacilityId;
    /**
     * The seven weekday keys, event_slot_mon through event_slot_sun, are separate fields, with
     * Sunday's declared apart at the end of the list. Any logic that walks all days must include
     * that one too.
     */
    @SerializedName("event_slot_fri")
    private String eventSlotFri;
    @SerializedName("event_slot_id")
    private String eventSlotId;
    @SerializedName("event_slot_mon")
    private String eventSlotMon;
    @SerializedName("event_slot_sat")
    private String eventSlotSat;
    @SerializedName("event_slot_status")
    private String eventSlotStatus;
    @SerializedName("event_slot_thurs")
    private String eventSlotThurs;
    /**
     * Slot start and end times, like the event start and end dates, stay as unparsed text. No
     * ordering between start and end is enforced, so a caller comparing them must parse them
     * first.
     */
    @SerializedName("event_slot_time_end")
    private String eventSlotTimeEnd;
    @SerializedName("event_slot_time_start")
    private String eventSlotTimeStart;
    @SerializedName("event_slot_tue")
    private String eventSlotTue;
    @SerializedName("event_slot_wed")
    private String eventSlotWed;
    @SerializedName("event_start_date")
    private String eventStartDate;
    @SerializedName("event_status")
    private String eventStatus;
    @SerializedName("event_timestamp")
    private String eventTimestamp;
    /**
     * The five fee keys are stored independently as given, and none is derived from the others.
     * For example, fees_remaining_amount is not recomputed when fees_tot_amount or
     * fees_paid_amount changes through a setter.
     */
    @SerializedName("fees_amount")
    private String feesAmount;
    @SerializedName("fees_paid_amount")
    private String feesPaidAmount;
    @SerializedName("fees_remaining")
    private String feesRemaining;
    @SerializedName("fees_remaining_amount")
    private String feesRemainingAmount;
    @SerializedName("fees_tot_amount")
    private String feesTotAmount;
    /**
     * flat_id arrives as text, while UserDetails.canShowMyFlatData takes a long flat id, so a
     * caller joining the two must convert this value.
     */
    @SerializedName("flat_id")
    private String flatId;

    @SerializedName("event_slot_sun")
    private String eventSlotSun;

    public String getEventAptId() {
        return eventAptId;
    }

    /**
     * Setters, like this one, store the argument as is, including null or empty text, with no
     * validation.
     */
    public void setEventAptId(String eventAptId) {
        this.eventAptId = eventAptId;
    }

    public String getEventAttendeesCost() {
        return eventAttendeesCost;
    }

    public void setEventAttendeesCost(String eventAttendeesCost) {
        this.eventAttendeesCost = eventAttendeesCost;
    }

    public String getEventAttendeesEventId() {
        return eventAttendeesEventId;
    }

    public void setEventAttendeesEventId(String eventAttendeesEventId) {
        this.eventAttendeesEventId = eventAttendeesEventId;
    }

    public String getEventAttendeesGuestCount() {
        return eventAttendeesGuestCount;
    }

    public void setEventAttendeesGuestCount(String eventAttendeesGuestCount) {
        this.eventAttendeesGuestCount = eventAttendeesGuestCount;
    }

    public String getEventAttendeesGuestCountTemp() {
        return eventAttendeesGuestCountTemp;
    }

    public void setEventAttendeesGuestCountTemp(String eventAttendeesGuestCountTemp) {
        this.eventAttendeesGuestCountTemp = eventAttendeesGuestCountTemp;
    }

    public String getEventAttendeesId() {
        return eventAttendeesId;
    }

    public void setEventAttendeesId(String eventAttendeesId) {
        this.eventAttendeesId = eventAttendeesId;
    }

    public String getEventAttendeesInvoiceId() {
        return eventAttendeesInvoiceId;
    }

    public void setEventAttendeesInvoiceId(String eventAttendeesInvoiceId) {
        this.eventAttendeesInvoiceId = eventAttendeesInvoiceId;
    }

    public String getEventAttendeesInvoiceIdTemp() {
        return eventAttendeesInvoiceIdTemp;
    }

    public void setEventAttendeesInvoiceIdTemp(String eventAttendeesInvoiceIdTemp) {
        this.eventAttendeesInvoiceIdTemp = eventAttendeesInvoiceIdTemp;
    }

    public String getEventAttendeesMemCount() {
        return eventAttendeesMemCount;
    }

    public void setEventAttendeesMemCount(String eventAttendeesMemCount) {
        this.eventAttendeesMemCount = eventAttendeesMemCount;
    }

    public String getEventAttendeesMemCountTemp() {
        return eventAttendeesMemCountTemp;
    }

    public void setEventAttendeesMemCountTemp(String eventAttendeesMemCountTemp) {
        this.eventAttendeesMemCountTemp = eventAttendeesMemCountTemp;
    }

    public String getEventAttendeesOwnerId() {
        return eventAttendeesOwnerId;
    }

    public void setEventAttendeesOwnerId(String eventAttendeesOwnerId) {
        this.eventAttendeesOwnerId = eventAttendeesOwnerId;
    }

    public String getEventAttendeesSlotId() {
        return eventAttendeesSlotId;
    }

    public void setEventAttendeesSlotId(String eventAttendeesSlotId) {
        this.eventAttendeesSlotId = eventAttendeesSlotId;
    }

    public String getEventAttendeesStatus() {
        return eventAttendeesStatus;
    }

    public void setEventAttendeesStatus(String eventAttendeesStatus) {
        this.eventAttendeesStatus = eventAttendeesStatus;
    }

    public String getEventAttendeesTemp() {
        return eventAttendeesTemp;
    }

    public void setEventAttendeesTemp(String eventAttendeesTemp) {
        this.eventAttendeesTemp = eventAttendeesTemp;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventEverydayOneday() {
        return eventEverydayOneday;
    }

    public void setEventEverydayOneday(String eventEverydayOneday) {
        this.eventEverydayOneday = eventEverydayOneday;
    }

    public String getEventFacilityId() {
        return eventFacilityId;
    }

    public void setEventFacilityId(String eventFacilityId) {
        this.eventFacilityId = eventFacilityId;
    }

    public String getEventFeeStatus() {
        return eventFeeStatus;
    }

    public void setEventFeeStatus(String eventFeeStatus) {
        this.eventFeeStatus = eventFeeStatus;
    }

    public String getEventFileName() {
        return eventFileName;
    }

    public void setEventFileName(String eventFileName) {
        this.eventFileName = eventFileName;
    }

    public String getEventGuestFee() {
        return eventGuestFee;
    }

    public void setEventGuestFee(String eventGuestFee) {
        this.eventGuestFee = eventGuestFee;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventIncomeAcc() {
        return eventIncomeAcc;
    }

    public void setEventIncomeAcc(String eventIncomeAcc) {
        this.eventIncomeAcc = eventIncomeAcc;
    }

    public String getEventInviteSent() {
        return eventInviteSent;
    }

    public void setEventInviteSent(String eventInviteSent) {
        this.eventInviteSent = eventInviteSent;
    }

    public String getEventMemFee() {
        return eventMemFee;
    }

    public void setEventMemFee(String eventMemFee) {
        this.eventMemFee = eventMemFee;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventOther() {
        return eventOther;
    }

    public void setEventOther(String eventOther) {
        this.eventOther = eventOther;
    }

    public String getEventOwnerId() {
        return eventOwnerId;
    }

    public void setEventOwnerId(String eventOwnerId) {
        this.eventOwnerId = eventOwnerId;
    }

    public String getEventSlotEventId() {
        return eventSlotEventId;
    }

    public void setEventSlotEventId(String eventSlotEventId) {
        this.eventSlotEventId = eventSlotEventId;
    }

    public String getEventSlotFacilityId() {
        return eventSlotFacilityId;
    }

    public void setEventSlotFacilityId(String eventSlotFacilityId) {
        this.eventSlotFacilityId = eventSlotFacilityId;
    }

    public String getEventSlotFri() {
        return eventSlotFri;
    }

    public void setEventSlotFri(String eventSlotFri) {
        this.eventSlotFri = eventSlotFri;
    }

    public String getEventSlotId() {
        return eventSlotId;
    }

    public void setEventSlotId(String eventSlotId) {
        this.eventSlotId = eventSlotId;
    }

    public String getEventSlotMon() {
        return eventSlotMon;
    }

    public void setEventSlotMon(String eventSlotMon) {
        this.eventSlotMon = eventSlotMon;
    }

    public String getEventSlotSat() {
        return eventSlotSat;
    }

    public void setEventSlotSat(String eventSlotSat) {
        this.eventSlotSat = eventSlotSat;
    }

    public String getEventSlotStatus() {
        return eventSlotStatus;
    }

    public void setEventSlotStatus(String eventSlotStatus) {
        this.eventSlotStatus = eventSlotStatus;
    }

    public String getEventSlotThurs() {
        return eventSlotThurs;
    }

    public void setEventSlotThurs(String eventSlotThurs) {
        this.eventSlotThurs = eventSlotThurs;
    }

    public String getEventSlotTimeEnd() {
        return eventSlotTimeEnd;
    }

    public void setEventSlotTimeEnd(String eventSlotTimeEnd) {
        this.eventSlotTimeEnd = eventSlotTimeEnd;
    }

    public String getEventSlotTimeStart() {
        return eventSlotTimeStart;
    }

    public void setEventSlotTimeStart(String eventSlotTimeStart) {
        this.eventSlotTimeStart = eventSlotTimeStart;
    }

    public String getEventSlotTue() {
        return eventSlotTue;
    }

    public void setEventSlotTue(String eventSlotTue) {
        this.eventSlotTue = eventSlotTue;
    }

    public String getEventSlotWed() {
        return eventSlotWed;
    }

    public void setEventSlotWed(String eventSlotWed) {
        this.eventSlotWed = eventSlotWed;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(String eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public String getFeesAmount() {
        return feesAmount;
    }

    public void setFeesAmount(String feesAmount) {
        this.feesAmount = feesAmount;
    }

    public String getFeesPaidAmount() {
        return feesPaidAmount;
    }

    public void setFeesPaidAmount(String feesPaidAmount) {
        this.feesPaidAmount = feesPaidAmount;
    }

    public String getFeesRemaining() {
        return feesRemaining;
    }

    public void setFeesRemaining(String feesRemaining) {
        this.feesRemaining = feesRemaining;
    }

    public String getFeesRemainingAmount() {
        return feesRemainingAmount;
    }

    public void setFeesRemainingAmount(String feesRemainingAmount) {
        this.feesRemainingAmount = feesRemainingAmount;
    }

    public String getFeesTotAmount() {
        return feesTotAmount;
    }

    public void setFeesTotAmount(String feesTotAmount) {
        this.feesTotAmount = feesTotAmount;
    }

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    /**
     * Getters return the stored reference directly. Because String is immutable, a caller cannot
     * change this object's state through the returned value.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
