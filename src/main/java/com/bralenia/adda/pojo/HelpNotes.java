/*
 * One comment on a helpdesk item as Gson reads it, with an optional attached file. hcDate is the
 * source for a DateTime that is built on first request and then cached. An uploading flag without
 * @SerializedName starts false until setUploading changes it. All other values are kept as the
 * server's strings.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class HelpNotes {

    @SerializedName("hc_id")
    private String hcId;
    @SerializedName("hc_help_id")
    private String hcHelpId;
    @SerializedName("on_date")
    private String onDate;
    @SerializedName("hc_comment")
    private String hcComment;
    @SerializedName("hc_date")
    private String hcDate;
    @SerializedName("hc_by")
    private String hcBy;
    @SerializedName("hc_by_id")
    private String hcById;
    @SerializedName("hc_file_id")
    private String hcFileId;

    /**
     * The attachment read from the "file" key; null when the note carries none.
     */
    @SerializedName("file")
    private ComplaintFile complaintFile;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean isUploading = false;
    @SuppressWarnings("FieldCanBeLocal")
    private DateTime localisedDate = null;


    /**
     * Converts hcDate once and reuses the result. A null or empty hcDate yields a DateTime with
     * null fields, and that result is still cached.
     */
    public DateTime getLocalisedDate() {
        if (localisedDate == null) {
            localisedDate = new DateTime(this.hcDate);
        }
        return localisedDate;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getHcId() {
        return hcId;
    }

    public void setHcId(String hcId) {
        this.hcId = hcId;
    }

    public String getHcHelpId() {
        return hcHelpId;
    }

    public void setHcHelpId(String hcHelpId) {
        this.hcHelpId = hcHelpId;
    }

    public String getHcComment() {
        return hcComment;
    }

    public void setHcComment(String hcComment) {
        this.hcComment = hcComment;
    }

    public String getHcDate() {
        return hcDate;
    }

    /**
     * Does not clear localisedDate, so a DateTime already built keeps the earlier date.
     */
    public void setHcDate(String hcDate) {
        this.hcDate = hcDate;
    }

    public String getHcBy() {
        return hcBy;
    }

    public void setHcBy(String hcBy) {
        this.hcBy = hcBy;
    }

    public String getHcById() {
        return hcById;
    }

    public void setHcById(String hcById) {
        this.hcById = hcById;
    }

    public String getHcFileId() {
        return hcFileId;
    }

    public void setHcFileId(String hcFileId) {
        this.hcFileId = hcFileId;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public ComplaintFile getComplaintFile() {
        return complaintFile;
    }

    public void setComplaintFile(ComplaintFile complaintFile) {
        this.complaintFile = complaintFile;
    }
}
