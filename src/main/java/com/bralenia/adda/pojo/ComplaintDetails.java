/*
 * Holds one helpdesk complaint as Gson fills it from JSON, with each field bound to its key by
 * @SerializedName, and implements Serializable so the whole object can go through Java
 * serialization. Almost every value, including dates, ratings, status and flags, stays as the raw
 * string the server sent, with no parsing or checks. The one derived value is the open date:
 * getLocalisedOpenDate turns the openedDate string into a DateTime on its first call and keeps it
 * in a cache field. Attachments arrive both as a single file and as a list, and notes as a list of
 * ComplainNotes.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintDetails implements Serializable {
    @SerializedName("issue")
    private String issue;
    @SerializedName("community")
    private String community;
    @SerializedName("complaint_number")
    private String complaintNumber;
    @SerializedName("complaint_owner_id")
    private String complaintOwnerId;
    @SerializedName("flat")
    private String flat;
    @SerializedName("complaint_category")
    private String complaintCategory;
    @SerializedName("complaint_driver_id")
    private String complaintDriverId;
    @SerializedName("complaint_staff_id")
    private String complaintStaffId;
    /**
     * Kept as the server's text; nothing in this class maps it to ticket states or compares it.
     */
    @SerializedName("complaint_status")
    private String complaintStatus;
    @SerializedName("complaint_rating")
    private String complaintRating;
    @SerializedName("complaint_type")
    private String complaintType;
    @SerializedName("complaint_supervisor_name")
    private String complaintSupervisorName;
    @SerializedName("complaint_staff_name")
    private String complaintStaffName;
    /**
     * The source string for getLocalisedOpenDate. DateTime parses the "yyyy-MM-dd HH:mm:ss" form
     * or a 10-character date-only form, and leaves its dates null for anything else.
     */
    @SerializedName("openedDate")
    private String openedDate;
    @SerializedName("updatedDate")
    private String updatedDate;
    @SerializedName("closedDate")
    private String closedDate;
    @SerializedName("openedFor")
    private String openedFor;
    @SerializedName("by")
    private String by;
    @SerializedName("canFeedback")
    private String canFeedback;
    /**
     * The field shares its type's name. In expressions inside this class the bare name
     * ComplaintFile resolves to this field, which is why the setter can assign it without this.
     */
    @SerializedName("complaint_file")
    private ComplaintFile ComplaintFile;
    /**
     * Separate from the single file above. Gson leaves it null when the key is absent, so callers
     * must check before iterating.
     */
    @SerializedName("complaint_files")
    private ArrayList<ComplaintFile> ComplaintFiles;
    /**
     * The Java name differs from the JSON key, which is helpdesk_type_color.
     */
    @SerializedName("helpdesk_type_color")
    private String categoryColor;
    /**
     * A string, not a boolean; the class does no conversion, so callers compare the raw text.
     */
    @SerializedName("complaint_isurgent")
    private String complaintIsurgent;


    /**
     * Null rather than empty when the response carries no complaint_notes key.
     */
    @SerializedName("complaint_notes")
    private ArrayList<ComplainNotes> complaintNotes;



    /**
     * Not transient, so Java serialization writes the cached DateTime along with the raw strings.
     * It stays null until getLocalisedOpenDate runs.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private DateTime localisedOpenDate = null;


    public String getComplaintIsurgent() {
        return complaintIsurgent;
    }

    public void setComplaintIsurgent(String complaintIsurgent) {
        this.complaintIsurgent = complaintIsurgent;
    }

    /**
     * Builds the DateTime once and returns the same instance afterwards. A null or empty
     * openedDate still yields a non-null DateTime whose dates and strings are all null, and that
     * empty result is cached too.
     */
    public DateTime getLocalisedOpenDate() {
        if (localisedOpenDate == null) {
            localisedOpenDate = new DateTime(this.openedDate);
        }
        return localisedOpenDate;
    }

    public String getOpenedDate() {
        return openedDate;
    }

    /**
     * Leaves localisedOpenDate untouched, so once getLocalisedOpenDate has run, changing the
     * string here does not change the DateTime it returns.
     */
    public void setOpenedDate(String openedDate) {
        this.openedDate = openedDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public String getComplaintNumber() {
        return complaintNumber;
    }

    public void setComplaintNumber(String complaintNumber) {
        this.complaintNumber = complaintNumber;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getComplaintOwnerId() {
        return complaintOwnerId;
    }

    public void setComplaintOwnerId(String complaintOwnerId) {
        this.complaintOwnerId = complaintOwnerId;
    }

    public String getComplaintCategory() {
        return complaintCategory;
    }

    public void setComplaintCategory(String complaintCategory) {
        this.complaintCategory = complaintCategory;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getComplaintDriverId() {
        return complaintDriverId;
    }

    public void setComplaintDriverId(String complaintDriverId) {
        this.complaintDriverId = complaintDriverId;
    }

    public String getComplaintStaffId() {
        return complaintStaffId;
    }

    public void setComplaintStaffId(String complaintStaffId) {
        this.complaintStaffId = complaintStaffId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getComplaintRating() {
        return complaintRating;
    }

    public void setComplaintRating(String complaintRating) {
        this.complaintRating = complaintRating;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintSupervisorName() {
        return complaintSupervisorName;
    }

    public void setComplaintSupervisorName(String complaintSupervisorName) {
        this.complaintSupervisorName = complaintSupervisorName;
    }

    public String getComplaintStaffName() {
        return complaintStaffName;
    }

    public void setComplaintStaffName(String complaintStaffName) {
        this.complaintStaffName = complaintStaffName;
    }


    public String getOpenedFor() {
        return openedFor;
    }

    public void setOpenedFor(String openedFor) {
        this.openedFor = openedFor;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getCanFeedback() {
        return canFeedback;
    }

    public void setCanFeedback(String canFeedback) {
        this.canFeedback = canFeedback;
    }

    public ComplaintFile getComplaintFile() {
        return ComplaintFile;
    }

    public void setComplaintFile(ComplaintFile complaintFile) {
        ComplaintFile = complaintFile;
    }

    /**
     * Returns the list itself, so any change a caller makes to it is seen by this object.
     */
    public ArrayList<ComplaintFile> getComplaintFiles() {
        return ComplaintFiles;
    }

    public void setComplaintFiles(ArrayList<ComplaintFile> complaintFiles) {
        ComplaintFiles = complaintFiles;
    }

    public ArrayList<ComplainNotes> getComplaintNotes() {
        return complaintNotes;
    }

    public void setComplaintNotes(ArrayList<ComplainNotes> complaintNotes) {
        this.complaintNotes = complaintNotes;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }


}
