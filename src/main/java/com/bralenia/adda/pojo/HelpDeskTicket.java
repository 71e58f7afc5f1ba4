/*
 * One helpdesk ticket filled by Gson from JSON, plus a type, a ticketStatus and a discover-hook
 * flag that carry no @SerializedName and change through their setters. Identity rests on the
 * trimmed complaintId, so equals and hashCode make collections treat two objects with the same id
 * as one. The open date is converted lazily to a DateTime and cached, and a missing owner id
 * becomes an empty string on first read.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HelpDeskTicket implements Serializable {


    /**
     * Constants for the personal or community kind and the open or resolved state. setType and
     * setTicketStatus take any int, and nothing here checks it against these.
     */
    public final static int PERSONAL_TYPE = 1;
    public final static int COMMUNITY_TYPE = 2;
    public final static int OPEN_TICKET = 3;
    public final static int RESOLVED_TICKET = 4;

    /**
     * An int, so Gson leaves 0 when the key is absent.
     */
    @SerializedName("next")
    private int next;


    @SerializedName("block_flat")
    private String blockFlat;
    @SerializedName("compNo")
    private String compNo;
    @SerializedName("complaint_category")
    private String complaintCategory;
    @SerializedName("complaint_subcategory")
    private String complaintSubCategory;
    @SerializedName("complaint_date_opened")
    private String complaintDateOpened;
    @SerializedName("complaint_date_update")
    private String complaintDateUpdate;
    @SerializedName("complaint_firstnote")
    private String complaintFirstNote;
    @SerializedName("complaint_id")
    private String complaintId;
    @SerializedName("complaint_status")
    private String complaintStatus;
    @SerializedName("issue")
    private String issue;
    @SerializedName("name")
    private String name;
    @SerializedName("open_days")
    private String openDays;
    @SerializedName("complaint_rating")
    private String complaintRating;
    /**
     * Read as an int, while open_days is kept as a string; it is 0 when the key is absent.
     */
    @SerializedName("tickets_comments_count")
    private int tickets_comments_count;
    @SerializedName("complaint_owner_id")
    private String complaint_owner_id;

    /**
     * -1 matches none of the constants above, so it marks a ticket whose type or status has not
     * been set.
     */
    private int type = -1;
    private int ticketStatus = -1;
    private boolean addDiscoverHook = false;

    /**
     * Cache for getLocalisedOpenDate; setComplaintDateOpened does not reset it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private DateTime localisedOpenDate = null;

    /**
     * Built on the first call and reused. A null or empty opened date still gives a DateTime whose
     * fields are null, and that result is cached.
     */
    public DateTime getLocalisedOpenDate() {
        if (localisedOpenDate == null) {
            localisedOpenDate = new DateTime(complaintDateOpened);
        }
        return localisedOpenDate;
    }

    @Override
    public int hashCode() {
        // Like equals, hashCode trims the id, so ids differing only in surrounding whitespace
        // compare equal and hash alike. Both throw NullPointerException when complaintId is
        // null.
        return complaintId.trim().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false before complaintId is
        // touched.
        if (!(o instanceof HelpDeskTicket)) return false;
        HelpDeskTicket ticket = (HelpDeskTicket) o;
        // Only the trimmed ids are compared, so two tickets with different status or notes but the
        // same id are equal.
        return this.complaintId.trim().equals(ticket.complaintId.trim());
    }

    public HelpDeskTicket() {

    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }


    public String getBlockFlat() {
        return blockFlat;
    }

    public void setBlockFlat(String blockFlat) {
        this.blockFlat = blockFlat;
    }

    public String getCompNo() {
        return compNo;
    }

    public void setCompNo(String compNo) {
        this.compNo = compNo;
    }

    public String getComplaintCategory() {
        return complaintCategory;
    }

    public void setComplaintCategory(String complaintCategory) {
        this.complaintCategory = complaintCategory;
    }

    public String getComplaintSubCategory() {
        return complaintSubCategory;
    }

    public void setComplaintSubCategory(String complaintSubCategory) {
        this.complaintSubCategory = complaintSubCategory;
    }

    public String getComplaintDateOpened() {
        return complaintDateOpened;
    }

    public void setComplaintDateOpened(String complaintDateOpened) {
        this.complaintDateOpened = complaintDateOpened;
    }

    public String getComplaintDateUpdate() {
        return complaintDateUpdate;
    }

    public void setComplaintDateUpdate(String complaintDateUpdate) {
        this.complaintDateUpdate = complaintDateUpdate;
    }

    public String getComplaintFirstNote() {
        return complaintFirstNote;
    }

    public void setComplaintFirstNote(String complaintFirstNote) {
        this.complaintFirstNote = complaintFirstNote;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenDays() {
        return openDays;
    }

    public void setOpenDays(String openDays) {
        this.openDays = openDays;
    }

    public String getComplaintRating() {
        return complaintRating;
    }

    public void setComplaintRating(String complaintRating) {
        this.complaintRating = complaintRating;
    }

    public int getTickets_comments_count() {
        return tickets_comments_count;
    }

    public void setTickets_comments_count(int tickets_comments_count) {
        this.tickets_comments_count = tickets_comments_count;
    }

    /**
     * Replaces a null id with "" and stores it, so the field itself is no longer null after the
     * first read.
     */
    public String getComplaint_owner_id() {
        if (complaint_owner_id == null) {
            complaint_owner_id = "";
        }
        return complaint_owner_id;
    }

    public void setComplaint_owner_id(String complaint_owner_id) {
        this.complaint_owner_id = complaint_owner_id;
    }

    /**
     * Starts false, and only shouldAddDiscoverHook changes it.
     */
    public boolean getDiscoverHookStatus() {
        return addDiscoverHook;
    }

    public void shouldAddDiscoverHook(boolean val) {
        addDiscoverHook = val;
    }


}
