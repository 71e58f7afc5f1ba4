/*
 * Holds one upcoming event as Gson reads it: event fields, a time slot with a string per weekday,
 * the facility name, an attending value, and two dates parsed on demand. The start and end dates
 * arrive as strings; getStartDate and getEndDate parse them through DateTimeUtil.parseDate on
 * first use and cache the LocalDate in transient fields, which Gson and Java serialization both
 * skip. The class is Serializable, so an instance can be passed in serialized form, after which
 * the caches are empty and are rebuilt on the next call.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import java.io.Serializable;

import org.threeten.bp.LocalDate;

/**
 * Serializable with only String and LocalDate fields, the dates being transient, so the written
 * form holds the JSON-derived strings and attending.
 */
public class UpcomingActivity implements Serializable{

    @SerializedName("event_id")
    private String eventId;
    @SerializedName("event_apt_id")
    private String eventAptId;
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("event_description")
    private String eventDescription;
    @SerializedName("event_facility_id")
    private String eventFacilityId;
    /**
     * Source text for getStartDate; it is parsed only when that method finds the cache empty, so
     * setting it after a successful call does not change what getStartDate returns.
     */
    @SerializedName("event_start_date")
    private String eventStartDate;
    /**
     * Source text for getEndDate, with the same caching rule: once endDate is filled,
     * setEventEndDate does not refresh it.
     */
    @SerializedName("event_end_date")
    private String eventEndDate;
    /**
     * Kept as raw text; only the start and end dates have parsed accessors.
     */
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("event_owner_id")
    private String eventOwnerId;
    @SerializedName("event_everyday_oneday")
    private String eventEverydayOneday;
    @SerializedName("event_guest_fee")
    private String eventGuestFee;
    @SerializedName("event_fee_status")
    private String eventFeeStatus;
    @SerializedName("event_status")
    private String eventStatus;
    @SerializedName("event_other")
    private String eventOther;
    @SerializedName("event_mem_fee")
    private String eventMemFee;
    @SerializedName("event_income_acc")
    private String eventIncomeAcc;
    @SerializedName("event_timestamp")
    private String eventTimestamp;
    @SerializedName("event_invite_sent")
    private String eventInviteSent;
    @SerializedName("event_file_name")
    private String eventFileName;
    @SerializedName("event_file_url")
    private String eventFileUrl;
    @SerializedName("event_slot_id")
    private String eventSlotId;
    @SerializedName("event_slot_event_id")
    private String eventSlotEventId;
    @SerializedName("event_slot_facility_id")
    private String eventSlotFacilityId;
    @SerializedName("event_slot_time_start")
    private String eventSlotTimeStart;
    @SerializedName("event_slot_time_end")
    private String eventSlotTimeEnd;
    /**
     * One string per weekday from event_slot_mon to event_slot_sun; none has a parsed form here,
     * and each getter returns the text as received.
     */
    @SerializedName("event_slot_mon")
    private String eventSlotMon;
    @SerializedName("event_slot_tue")
    private String eventSlotTue;
    @SerializedName("event_slot_wed")
    private String eventSlotWed;
    @SerializedName("event_slot_thurs")
    private String eventSlotThurs;
    @SerializedName("event_slot_fri")
    private String eventSlotFri;
    @SerializedName("event_slot_sat")
    private String eventSlotSat;
    @SerializedName("event_slot_sun")
    private String eventSlotSun;
    @SerializedName("event_slot_status")
    private String eventSlotStatus;

    /**
     * Read from event_facility_name and kept apart from eventFacilityId and eventSlotFacilityId;
     * nothing here keeps the name and ids consistent.
     */
    @SerializedName("event_facility_name")
    private String eventFacilityName;

    public String getEventFacilityName() {
        return eventFacilityName;
    }

    public void setEventFacilityName(String eventFacilityName) {
        this.eventFacilityName = eventFacilityName;
    }

    /**
     * Returns "no" unless Gson or setAttending has replaced it.
     */
    public String getAttending() {
        return attending;
    }

    public void setAttending(String attending) {
        this.attending = attending;
    }
    private String attending="no";

    /**
     * Transient, so Gson skips these and Java serialization leaves them null on the receiving
     * side; they hold the parsed form of eventStartDate and eventEndDate.
     */
    private transient LocalDate startDate;
    private transient LocalDate endDate;

    public String getEventFileUrl() {
        return eventFileUrl;
    }

    public void setEventFileUrl(String eventFileUrl) {
        this.eventFileUrl = eventFileUrl;
    }

    public String getEventAptId() {
        return eventAptId;
    }

    public void setEventAptId(String eventAptId) {
        this.eventAptId = eventAptId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getEventSlotSun() {
        return eventSlotSun;
    }

    public void setEventSlotSun(String eventSlotSun) {
        this.eventSlotSun = eventSlotSun;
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

    /**
     * Parses eventStartDate on first use and keeps the result, so later calls return the same
     * LocalDate object without parsing again.
     */
    public LocalDate getStartDate(){
        // A null cache triggers the parse, so if parseDate returns null, each later call parses
        // again rather than remembering the failure.
        if (startDate == null)
            startDate = DateTimeUtil.parseDate(eventStartDate);
        return startDate;
    }

    /**
     * Mirrors getStartDate for eventEndDate: parsed once, cached in endDate, and not refreshed by
     * setEventEndDate.
     */
    public LocalDate getEndDate(){
        // Same null check as getStartDate, so a null result from parseDate is retried on every
        // call.
        if (endDate == null)
            endDate = DateTimeUtil.parseDate(eventEndDate);
        return endDate;
    }
}
