/*
 * Holds one forum or group topic post, read by Gson from JSON and written to and read from an
 * Android Parcel. Each paired field accepts either its forum_ key or its group_ key, so one type
 * can read both shapes of data. The Parcel constructor reads the AddaPost part first and then this
 * class's fields, in exactly the order writeToParcel writes them. Image and attachment lists are
 * built lazily from the files list. Like state is kept as the sign of likeId plus a running
 * likeCount, both changed only by toggleLike.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.myadda.conversations.comments.ForumDiscussion;

import java.util.ArrayList;
import java.util.List;

public class TopicPost extends AddaPost implements Parcelable {

    /**
     * Gson takes whichever of the two keys appears in the JSON; most of the forum_/group_ fields
     * below follow the same pairing.
     */
    @SerializedName(value = "forum_topic_id", alternate = "group_topic_id")
    private long topicId;

    @SerializedName(value = "forum_topic", alternate = "group_topic")
    private String topic;

    @SerializedName(value = "forum_topic_num", alternate = "group_topic_num")
    private int topicNumber;

    @SerializedName(value = "forum_discussion", alternate = "group_discussion")
    private String discussion;

    /**
     * Three JSON keys map here, and this list is the only source for getImages and getAttachments.
     */
    @SerializedName(value = "discussion_first_files", alternate = {"forum_discussion_first_files", "group_discussion_first_files"})
    private List<ForumFile> files;

    @SerializedName(value = "forum_owner_name", alternate = "group_owner_name")
    private String ownerName;

    @SerializedName(value = "forum_owner_id", alternate = "group_owner_id")
    private String ownerId;

    @SerializedName(value = "forum_owner_image", alternate = "group_owner_image")
    private String ownerImage;

    @SerializedName(value = "forum_owner_status", alternate = "group_owner_status")
    private int ownerStatus;

    @SerializedName(value = "forum_flat", alternate = "group_flat")
    private String flat;

    @SerializedName(value = "forum_flat_info", alternate = "group_flat_info")
    private String flatInfo;

    @SerializedName(value = "forum_reply_count", alternate = "group_reply_count")
    private int replyCount;

    /**
     * Unlike its neighbours, this field maps only the forum_ key, with no group_ alternate.
     */
    @SerializedName("forum_discussion_id")
    private long discussionId;

    @SerializedName(value = "forum_discussions", alternate = "group_discussions")
    private List<ForumDiscussion> discussions;

    @SerializedName(value = "forum_discussion_offset", alternate = "group_discussion_offset")
    private int discussionOffset;

    @SerializedName(value = "isTopic_read", alternate = "isTopic_read_group")
    private int isTopicRead;

    @SerializedName("like_count")
    private int likeCount;

    /**
     * A positive value means liked and anything else means not liked; toggleLike only ever sets it
     * to 1 or -1.
     */
    @SerializedName("like_id")
    private int likeId;

    @SerializedName("isBlocked")
    private boolean isBlocked;

    @SerializedName("is_edited")
    private boolean isEdited;

    @SerializedName("is_topic_deleted")
    private boolean isDeleted;

    @SerializedName("is_removed")
    private boolean isRemoved;

    @SerializedName("forum_only_for_owner")
    private boolean isOnlyForOwner;

    @SerializedName("user_is_watching")
    public boolean isWatching;

    /**
     * These are caches filled on the first call of getImages or getAttachments. They are not
     * written to the Parcel, so a copy rebuilt from a Parcel recomputes them from files.
     */
    private List<ForumFile> images;

    private List<ForumFile> attachments;

    @SerializedName("textFormated")
    public String formattedText;

    /**
     * Gson can create instances through this no-argument constructor before filling the fields.
     */
    public TopicPost() {
    }

    /**
     * Any change to the read order here must be mirrored in writeToParcel, or every later value is
     * read from the wrong bytes. The order is not the declaration order: formattedText follows
     * discussion, likeId comes before likeCount, and files is near the end.
     */
    protected TopicPost(Parcel in) {
        super(in);
        topicId = in.readLong();
        topic = in.readString();
        topicNumber = in.readInt();
        discussion = in.readString();
        formattedText = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        ownerImage = in.readString();
        ownerStatus = in.readInt();
        flat = in.readString();
        flatInfo = in.readString();
        replyCount = in.readInt();
        discussionId = in.readLong();
        // Rebuilds the list with ForumDiscussion.CREATOR, matching the writeTypedList call on the
        // write side.
        discussions = in.createTypedArrayList(ForumDiscussion.CREATOR);
        discussionOffset = in.readInt();
        isTopicRead = in.readInt();
        likeId = in.readInt();
        likeCount = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        isBlocked = in.readByte() != 0;
        isEdited = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        isRemoved = in.readByte() != 0;
        isWatching = in.readByte() != 0;
        files = in.createTypedArrayList(ForumFile.CREATOR);
        isOnlyForOwner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first, because the constructor reads them first
        // through super(in).
        super.writeToParcel(dest, flags);
        dest.writeLong(topicId);
        dest.writeString(topic);
        dest.writeInt(topicNumber);
        dest.writeString(discussion);
        dest.writeString(formattedText);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(ownerImage);
        dest.writeInt(ownerStatus);
        dest.writeString(flat);
        dest.writeString(flatInfo);
        dest.writeInt(replyCount);
        dest.writeLong(discussionId);
        dest.writeTypedList(discussions);
        dest.writeInt(discussionOffset);
        dest.writeInt(isTopicRead);
        dest.writeInt(likeId);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeByte((byte) (isRemoved ? 1 : 0));
        dest.writeByte((byte) (isWatching ? 1 : 0));
        dest.writeTypedList(files);
        dest.writeByte((byte) (isOnlyForOwner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances; it passes the Parcel to the
     * protected constructor.
     */
    public static final Creator<TopicPost> CREATOR = new Creator<TopicPost>() {
        @Override
        public TopicPost createFromParcel(Parcel in) {
            return new TopicPost(in);
        }

        @Override
        public TopicPost[] newArray(int size) {
            return new TopicPost[size];
        }
    };

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getDiscussion() {
        return discussion;
    }

    public void setDiscussion(String discussion) {
        this.discussion = discussion;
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

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public int getOwnerStatus() {
        return ownerStatus;
    }

    public void setOwnerStatus(int ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlatInfo() {
        return flatInfo;
    }

    public void setFlatInfo(String flatInfo) {
        this.flatInfo = flatInfo;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(long discussionId) {
        this.discussionId = discussionId;
    }

    public List<ForumDiscussion> getDiscussions() {
        return discussions;
    }

    public void setDiscussions(List<ForumDiscussion> discussions) {
        this.discussions = discussions;
    }

    public int getDiscussionOffset() {
        return discussionOffset;
    }

    public void setDiscussionOffset(int discussionOffset) {
        this.discussionOffset = discussionOffset;
    }

    public int getIsTopicRead() {
        return isTopicRead;
    }

    public void setIsTopicRead(int isTopicRead) {
        this.isTopicRead = isTopicRead;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public List<ForumFile> getFiles() {
        return files;
    }

    /**
     * If getImages or getAttachments has already run, their cached lists keep the old contents
     * after this call.
     */
    public void setFiles(List<ForumFile> files) {
        this.files = files;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    /**
     * Filters files once to the entries whose file type is exactly "image" and caches the result.
     * For example, files of types image, pdf and image give two entries here and one from
     * getAttachments.
     */
    public List<ForumFile> getImages() {
        if (images == null) {
            images = new ArrayList<>();
            for (ForumFile file : files) {
                if ("image".equals(file.getFileType())) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    /**
     * Returns the complement of getImages: every file whose type is not "image". This includes
     * files with a null type, because equals is called on the literal.
     */
    public List<ForumFile> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
            for (ForumFile file : files) {
                if (!"image".equals(file.getFileType())) {
                    attachments.add(file);
                }
            }
        }
        return attachments;
    }

    /**
     * Toggles the like and returns the new state to send: 1 liked, 0 not liked.
     */
    public int resetLike() {
        toggleLike();
        return isLiked() ? 1 : 0;
    }

    /**
     * Example: likeId 0 and likeCount 5 count as not liked, so a toggle gives likeId 1 and
     * likeCount 6. A second toggle gives likeId -1 and likeCount 5. Any earlier positive likeId is
     * replaced by 1.
     */
    public void toggleLike() {
        if (isLiked()) {
            likeId = -1;
            likeCount--;
        } else {
            // The expression +1 is simply the value 1.
            likeId = +1;
            likeCount++;
        }
    }

    /**
     * Both zero and negative values count as not liked, so a post parsed without like_id starts
     * out unliked.
     */
    public boolean isLiked() {
        return likeId > 0;
    }

    public boolean isOnlyForOwner() {
        return isOnlyForOwner;
    }

    public void setOnlyForOwner(boolean onlyForOwner) {
        isOnlyForOwner = onlyForOwner;
    }
}
