/*
 * Holds one support ticket as Gson builds it from a JSON object, each field read from the key
 * named in its @SerializedName annotation, together with a list of attachment records and a list
 * of notes. Gson writes the fields directly, so the setters serve code that builds or edits a
 * ticket by hand. Every accessor passes its field through untouched except getHelpStatus, which
 * turns the stored status code into a display label, so the stored code and the value read back
 * differ.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SoftwareHelpSingleTicket {

    @SerializedName("help_id")
    private String helpId;
    /**
     * Filled from the support_attachments JSON array and left null when that key is missing; the
     * getter returns this very list, so changes made through it alter the ticket.
     */
    @SerializedName("support_attachments")
    private ArrayList<ComplaintFile> supportAttachments;
    /**
     * Read from the JSON key notes, not help_notes; a key mismatch leaves this null without any
     * error, since Gson skips keys it has no field for.
     */
    @SerializedName("notes")
    private ArrayList<HelpNotes> helpNotes;
    @SerializedName("help_owner_id")
    private String helpOwnerId;
    @SerializedName("help_apt_id")
    private String helpAptId;
    @SerializedName("help_champion_id")
    private String helpChampionId;
    @SerializedName("help_issue")
    private String helpIssue;
    @SerializedName("help_owner_email")
    private String helpOwnerEmail;
    @SerializedName("help_owner_name")
    private String helpOwnerName;
    @SerializedName("help_open_date")
    private String helpOpenDate;
    @SerializedName("help_status")
    private String helpStatus;
    @SerializedName("help_category")
    private String helpCategory;
    @SerializedName("help_subject")
    private String helpSubject;
    @SerializedName("help_number")
    private String helpNumber;
    @SerializedName("help_rating")
    private String helpRating;
    @SerializedName("help_phone")
    private String helpPhone;
    /**
     * A single string read from help_attachments, kept apart from the supportAttachments list;
     * nothing here keeps the two consistent.
     */
    @SerializedName("help_attachments")
    private String helpAttachments;
    @SerializedName("help_cc")
    private String helpCc;
    @SerializedName("help_bcc")
    private String helpBcc;
    @SerializedName("help_teamcomment")
    private String helpTeamcomment;
    @SerializedName("help_edited_cc")
    private String helpEditedCc;
    /**
     * Read from apt_id, a different key from help_apt_id, so the two ids are stored and updated
     * independently.
     */
    @SerializedName("apt_id")
    private String aptId;
    @SerializedName("apt_image_name")
    private String aptImageName;
    /**
     * Read from open_date; helpOpenDate comes from help_open_date, and each has its own accessor.
     */
    @SerializedName("open_date")
    private String openDate;

    public ArrayList<ComplaintFile> getSupportAttachments() {
        return supportAttachments;
    }

    public void setSupportAttachments(ArrayList<ComplaintFile> supportAttachments) {
        this.supportAttachments = supportAttachments;
    }

    public ArrayList<HelpNotes> getHelpNotes() {
        return helpNotes;
    }

    public void setHelpNotes(ArrayList<HelpNotes> helpNotes) {
        this.helpNotes = helpNotes;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getHelpOwnerId() {
        return helpOwnerId;
    }

    public void setHelpOwnerId(String helpOwnerId) {
        this.helpOwnerId = helpOwnerId;
    }

    public String getHelpAptId() {
        return helpAptId;
    }

    public void setHelpAptId(String helpAptId) {
        this.helpAptId = helpAptId;
    }

    public String getHelpChampionId() {
        return helpChampionId;
    }

    public void setHelpChampionId(String helpChampionId) {
        this.helpChampionId = helpChampionId;
    }

    public String getHelpIssue() {
        return helpIssue;
    }

    public void setHelpIssue(String helpIssue) {
        this.helpIssue = helpIssue;
    }

    public String getHelpOwnerEmail() {
        return helpOwnerEmail;
    }

    public void setHelpOwnerEmail(String helpOwnerEmail) {
        this.helpOwnerEmail = helpOwnerEmail;
    }

    public String getHelpOwnerName() {
        return helpOwnerName;
    }

    public void setHelpOwnerName(String helpOwnerName) {
        this.helpOwnerName = helpOwnerName;
    }

    public String getHelpOpenDate() {
        return helpOpenDate;
    }

    public void setHelpOpenDate(String helpOpenDate) {
        this.helpOpenDate = helpOpenDate;
    }

    /**
     * Maps the stored status code to a label: for example a stored "3" hits the third case and
     * returns "On-Hold", while any code outside "1" to "4", such as "5", matches no case and
     * returns null.
     */
    public String getHelpStatus() {
        // Stays null when no case matches, so callers must handle a null label.
        String status=null;
        // A switch on a null String throws NullPointerException, so helpStatus must be set, by
        // Gson or setHelpStatus, before this getter is called.
        switch(this.helpStatus){
            case "1":
                status = "New";
                break;
            case "2":
                status = "In-Progress";
                break;
            case "3":
                status = "On-Hold";
                break;
            case "4":
                status = "Closed";
                break;
        }
        return status;
    }

    /**
     * Stores the raw code unmapped, so setHelpStatus("2") reads back as "In-Progress" while
     * setHelpStatus("Closed") reads back as null.
     */
    public void setHelpStatus(String helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getHelpCategory() {
        return helpCategory;
    }

    public void setHelpCategory(String helpCategory) {
        this.helpCategory = helpCategory;
    }

    public String getHelpSubject() {
        return helpSubject;
    }

    public void setHelpSubject(String helpSubject) {
        this.helpSubject = helpSubject;
    }

    public String getHelpNumber() {
        return helpNumber;
    }

    public void setHelpNumber(String helpNumber) {
        this.helpNumber = helpNumber;
    }

    public String getHelpRating() {
        return helpRating;
    }

    public void setHelpRating(String helpRating) {
        this.helpRating = helpRating;
    }

    public String getHelpPhone() {
        return helpPhone;
    }

    public void setHelpPhone(String helpPhone) {
        this.helpPhone = helpPhone;
    }

    public String getHelpAttachments() {
        return helpAttachments;
    }

    public void setHelpAttachments(String helpAttachments) {
        this.helpAttachments = helpAttachments;
    }

    public String getHelpCc() {
        return helpCc;
    }

    public void setHelpCc(String helpCc) {
        this.helpCc = helpCc;
    }

    public String getHelpBcc() {
        return helpBcc;
    }

    public void setHelpBcc(String helpBcc) {
        this.helpBcc = helpBcc;
    }

    public String getHelpTeamcomment() {
        return helpTeamcomment;
    }

    public void setHelpTeamcomment(String helpTeamcomment) {
        this.helpTeamcomment = helpTeamcomment;
    }

    public String getHelpEditedCc() {
        return helpEditedCc;
    }

    public void setHelpEditedCc(String helpEditedCc) {
        this.helpEditedCc = helpEditedCc;
    }

    public String getAptId() {
        return aptId;
    }

    public void setAptId(String aptId) {
        this.aptId = aptId;
    }

    public String getAptImageName() {
        return aptImageName;
    }

    public void setAptImageName(String aptImageName) {
        this.aptImageName = aptImageName;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }
}
