/*
 * Holds one forum discussion post as Gson maps it from the server's JSON, plus client-only state,
 * and passes it between Android components as a Parcelable. Derived values are computed lazily and
 * cached: getImages and getAttachments split discussion_files by type on first call, and
 * getStartedDate parses discussionDate once. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. spannedText, startedDate and the cached file lists are not
 * parcelled; after a round trip the lists and date are rebuilt on demand and spannedText stays
 * null.
 */
package com.bralenia.adda.myadda.conversations.comments;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.myadda.pojos.ForumFile;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class ForumDiscussion implements Parcelable {

    @SerializedName("discussion_id")
    private int discussionId;
    @SerializedName("discussion_owner_id")
    private int discussionOwnerId;
    @SerializedName("discussion_text")
    private String discussionText;
    @SerializedName("discussion_date")
    private String discussionDate;
    @SerializedName("is_edited")
    private boolean isEdited = false;
    @SerializedName("is_discussion_deleted")
    private boolean isDiscussionDeleted = false;
    /**
     * Client-side flag with no SerializedName key; it is parcelled along with the other fields.
     */
    private boolean isFileDownloadCompleted = false;
    /**
     * Gson skips transient fields by default and the Parcel code does not write them, so both
     * start null after either kind of deserialization.
     */
    private transient Spanned spannedText;
    private transient ZonedDateTime startedDate;

    @SerializedName("owner_name")
    private String ownerName;

    @SerializedName("owner_id")
    private String ownerId;

    @SerializedName("owner_image")
    private String ownerImage;

    /**
     * Filters discussion_files on the first call and caches the result, so later calls return the
     * same list even after setDiscussion_files; discussion_files must be non-null on that first
     * call or the loop throws NullPointerException.
     */
    public List<ForumFile> getImages() {
        if (images == null) {
            images = new ArrayList<>();
            for (ForumFile file : discussion_files) {
                if ("image".equals(file.getFileType())) {
                    images.add(file);
                }
            }
        }

        return images;
    }

    private List<ForumFile> images;

    /**
     * Complement of getImages, including files whose type is null: for types image, pdf and null,
     * images holds the image file and attachments holds the pdf and null-typed files.
     */
    public List<ForumFile> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
            for (ForumFile file : discussion_files) {
                if (!"image".equals(file.getFileType())) {
                    attachments.add(file);
                }
            }
        }

        return attachments;
    }

    private List<ForumFile> attachments;

    @SerializedName("discussion_files")
    ArrayList<ForumFile> discussion_files;

    /**
     * Parses discussionDate as UTC once through DateTimeUtil and caches it; a later
     * setDiscussionDate does not refresh the cached value.
     */
    public ZonedDateTime getStartedDate() {
        if (startedDate == null) {
            startedDate = DateTimeUtil.parseUtcStandardDateTime(discussionDate);
        }

        return startedDate;
    }

    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("like_id")
    private int likeId;
    @SerializedName("forum_disscussion_id")
    private int forumDiscussionId;

    public String getForumOwnerFlat() {
        return forumOwnerFlat;
    }

    public void setForumOwnerFlat(String forumOwnerFlat) {
        this.forumOwnerFlat = forumOwnerFlat;
    }

    /**
     * Filled from the JSON key reply_owner_flat.
     */
    @SerializedName("reply_owner_flat")
    private String forumOwnerFlat;
    @SerializedName("user_flat_details")
    private String userFlatDetails;

    public int getForumDiscussionId() {
        return forumDiscussionId;
    }

    public void setForumDiscussionId(int discussionId) {
        this.forumDiscussionId = discussionId;
    }


    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserFlatDetails() {
        return userFlatDetails;
    }

    public void setUserFlatDetails(String userFlatDetails) {
        this.userFlatDetails = userFlatDetails;
    }

    public int getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(int discussionId) {
        this.discussionId = discussionId;
    }

    public int getDiscussionOwnerId() {
        return discussionOwnerId;
    }

    public void setDiscussionOwnerId(int discussionOwnerId) {
        this.discussionOwnerId = discussionOwnerId;
    }

    public String getDiscussionText() {
        return discussionText;
    }

    public void setDiscussionText(String discussionText) {
        this.discussionText = discussionText;
    }

    public String getDiscussionDate() {
        return discussionDate;
    }

    public void setDiscussionDate(String discussionDate) {
        this.discussionDate = discussionDate;
    }

    /**
     * Changes only local state: liking sets likeId to 1 and adds one to likeCount, unliking sets
     * it to -1 and subtracts one. For likeId 57 and count 4, the values become -1 and 3, and
     * toggling again gives 1 and 4; the server's own likeId is not restored.
     */
    public void toggleLike() {
        if (isLiked()) {
            likeId = -1;
            likeCount--;
        } else {
            likeId = 1;
            likeCount++;
        }
    }

    /**
     * Any positive likeId counts as liked; 0, the value when the JSON has no like_id, and negative
     * values do not.
     */
    public boolean isLiked() {
        return likeId > 0;
    }

    public boolean isFileDownloadCompleted() {
        return isFileDownloadCompleted;
    }

    public void setFileDownloadCompleted(boolean fileDownloadCompleted) {
        isFileDownloadCompleted = fileDownloadCompleted;
    }

    public Spanned getSpannedText() {
        return spannedText;
    }

    public void setSpannedText(Spanned spannedText) {
        this.spannedText = spannedText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these in exactly this order, and a new field has to go
        // at the same place in both. Booleans are written as bytes 1 or 0.
        dest.writeInt(discussionId);
        dest.writeInt(discussionOwnerId);
        dest.writeString(discussionText);
        dest.writeString(discussionDate);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(ownerImage);
        // A null discussion_files is written as a null list and comes back null from
        // createTypedArrayList.
        dest.writeTypedList(discussion_files);
        dest.writeInt(likeCount);
        dest.writeInt(likeId);
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeByte((byte) (isDiscussionDeleted ? 1 : 0));
        dest.writeInt(forumDiscussionId);
        dest.writeString(forumOwnerFlat);
        dest.writeString(userFlatDetails);
        dest.writeByte((byte) (isFileDownloadCompleted ? 1 : 0));
    }

    public ForumDiscussion() {
    }

    /**
     * Mirrors writeToParcel; any nonzero byte reads back as true.
     */
    protected ForumDiscussion(Parcel in) {
        discussionId = in.readInt();
        discussionOwnerId = in.readInt();
        discussionText = in.readString();
        discussionDate = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        ownerImage = in.readString();
        // Relies on ForumFile.CREATOR to rebuild each file.
        discussion_files = in.createTypedArrayList(ForumFile.CREATOR);
        likeCount = in.readInt();
        likeId = in.readInt();
        isEdited = in.readByte() != 0;
        isDiscussionDeleted = in.readByte() != 0;
        forumDiscussionId = in.readInt();
        forumOwnerFlat = in.readString();
        userFlatDetails = in.readString();
        isFileDownloadCompleted = in.readByte() != 0;
    }

    public static final Creator<ForumDiscussion> CREATOR = new Creator<ForumDiscussion>() {
        @Override
        public ForumDiscussion createFromParcel(Parcel source) {
            return new ForumDiscussion(source);
        }

        @Override
        public ForumDiscussion[] newArray(int size) {
            return new ForumDiscussion[size];
        }
    };

    public ArrayList<ForumFile> getDiscussion_files() {
        return discussion_files;
    }

    public void setDiscussion_files(ArrayList<ForumFile> discussion_files) {
        this.discussion_files = discussion_files;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isDiscussionDeleted() {
        return isDiscussionDeleted;
    }

    public void setDiscussionDeleted(boolean discussionDeleted) {
        isDiscussionDeleted = discussionDeleted;
    }
}
