/*
 * Holds one notice as read from JSON by Gson, and is kept Serializable so it can be passed around
 * whole. Several fields accept two JSON keys, so the same class reads both the notice_-prefixed
 * payload and a shorter one that uses id, topic, description and posted_date. The posting time is
 * stored as the raw string and becomes a ZonedDateTime only when getPostedDateTime is first
 * called. Identity rests on noticeId alone.
 */
package com.bralenia.adda.myadda.pojos;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.pojo.NoticeFileData;

import java.io.Serializable;
import java.util.ArrayList;

import org.threeten.bp.ZonedDateTime;

public class AddaNotice implements Serializable {

    /**
     * Gson fills this from notice_id, or from id when only that key is present. If neither key
     * appears it stays 0, and equals and hashCode then treat every such notice as the same one.
     */
    @SerializedName(value = "notice_id", alternate = {"id"})
    private int noticeId;
    @SerializedName(value = "notice_topic", alternate = {"topic"})
    private String noticeTopic;
    @SerializedName(value = "notice_description", alternate = {"description"})
    private String noticeDescription;
    @SerializedName("notice_formatted_description")
    private String formattedDescription;
    /**
     * Raw posted date string. getPostedDateTime parses it, so its format has to be one that
     * DateTimeUtil.parseUtcStandardDateTime accepts.
     */
    @SerializedName(value = "notice_posted_date", alternate = {"posted_date"})
    private String noticePostedOn;
    @SerializedName("notice_expiry_date")
    private String noticeExpiryDate;
    @SerializedName("notice_expiry_status")
    private int noticeExpiryStatus;
    @SerializedName("notice_owner_id")
    private int noticeOwnerId;
    @SerializedName("notice_filter")
    private String noticeFilter;
    @SerializedName("notice_owner_image")
    private String ownerImage;
    @SerializedName("notice_flat")
    private String ownerFlat;
    @SerializedName("notice_name")
    private String ownerName;
    @SerializedName("is_active")
    private boolean isActive;
    @SerializedName("members_to_show")
    private String membersToShow;

    @SerializedName("files")
    private ArrayList<NoticeFileData> files;

    /**
     * Cache for the parsed noticePostedOn; null means it has not been parsed yet.
     */
    private ZonedDateTime postedDateTime = null;

   private boolean isAdminBanner;

    public boolean getActive() {
        return isActive;
    }

    public void setActive(boolean tf) {
        isActive = tf;
    }

    /**
     * Parses noticePostedOn on the first call and returns the stored result after that. If the
     * parse gives null, the next call tries again, because the null check still passes.
     */
    public ZonedDateTime getPostedDateTime() {
        if (postedDateTime == null)
            postedDateTime = DateTimeUtil.parseUtcStandardDateTime(noticePostedOn);
        return postedDateTime;
    }
    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTopic() {
        return noticeTopic;
    }

    public void setNoticeTopic(String noticeTopic) {
        this.noticeTopic = noticeTopic;
    }

    public String getNoticeDescription() {
        return noticeDescription;
    }

    public void setNoticeDescription(String noticeDescription) {
        this.noticeDescription = noticeDescription;
    }

    public String getFormattedDescription() {
        return formattedDescription;
    }

    public void setFormattedDescription(String formattedDescription) {
        this.formattedDescription = formattedDescription;
    }

    public String getNoticePostedOn() {
        return noticePostedOn;
    }

    public void setNoticePostedOn(String noticePostedOn) {
        this.noticePostedOn = noticePostedOn;
    }

    public String getNoticeExpiryDate() {
        return noticeExpiryDate;
    }

    public void setNoticeExpiryDate(String noticeExpiryDate) {
        this.noticeExpiryDate = noticeExpiryDate;
    }

    public int getNoticeExpiryStatus() {
        return noticeExpiryStatus;
    }

    public void setNoticeExpiryStatus(int noticeExpiryStatus) {
        this.noticeExpiryStatus = noticeExpiryStatus;
    }

    public int getNoticeOwnerId() {
        return noticeOwnerId;
    }

    public void setNoticeOwnerId(int noticeOwnerId) {
        this.noticeOwnerId = noticeOwnerId;
    }

    public String getNoticeFilter() {
        return noticeFilter;
    }

    public void setNoticeFilter(String noticeFilter) {
        this.noticeFilter = noticeFilter;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public String getOwnerFlat() {
        return ownerFlat;
    }

    public void setOwnerFlat(String ownerFlat) {
        this.ownerFlat = ownerFlat;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getMembersToShow() {
        return membersToShow;
    }

    public void setMembersToShow(String membersToShow) {
        this.membersToShow = membersToShow;
    }

    public ArrayList<NoticeFileData> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<NoticeFileData> files) {
        this.files = files;
    }

    /**
     * Two notices are equal when their noticeId matches, even if topic, text or files differ. A
     * refreshed copy of notice 42 therefore counts as the same entry in sets, maps and list
     * lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AddaNotice))
            return false;
        AddaNotice notice = (AddaNotice) o;
        return noticeId == notice.noticeId;
    }

    /**
     * Returns the id itself, so notice 42 hashes to 42. This agrees with equals, which also
     * compares only noticeId.
     */
    @Override
    public int hashCode() {
        return noticeId;
    }

    public boolean isAdminBanner() {
        return isAdminBanner;
    }

    public void setAdminBanner(boolean adminBanner) {
        isAdminBanner = adminBanner;
    }
}
