/*
 * A poll post that Gson parses from the JSON keys and that travels as a Parcelable, holding its
 * choices as a list of PollChoice. Parceling writes the base AddaPost fields first and then this
 * class's fields, and the Parcel constructor reads them back in that same order and with the same
 * types; the choice list goes through PollChoice's own writeToParcel and CREATOR. Most flags, such
 * as whether the poll can be edited or voted in, are kept as raw strings and are not interpreted
 * here. getVotedIds works out the ids of the choices marked as voted each time it is called.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PollPost extends AddaPost implements Parcelable {
    @SerializedName("poll_poll_id")
    private long pollId;

    @SerializedName("poll_topic")
    private String topic;

    @SerializedName("poll_description")
    private String description;

    @SerializedName("poll_owner_name")
    private String ownerName;

    @SerializedName("poll_owner_id")
    private String ownerId;

    @SerializedName("poll_flat")
    private String flat;

    @SerializedName("poll_flat_info")
    private String flatInfo;

    /**
     * This is an int, unlike the string owner status in GalleryPost, so Gson needs a number under
     * this key, and the parcel code uses readInt and writeInt for it.
     */
    @SerializedName("poll_owner_status")
    private int ownerStatus;

    @SerializedName("poll_owner_image")
    private String ownerImage;

    @SerializedName("poll_choices")
    private ArrayList<PollChoice> pollChoices;

    /**
     * pollVoted and pollIVoted are separate strings; neither is computed here from the choices'
     * voted flags.
     */
    @SerializedName("poll_voted")
    private String pollVoted;

    @SerializedName("poll_iVoted")
    private String pollIVoted;

    @SerializedName("poll_status")
    private String pollStatus;

    @SerializedName("poll_expiry_status")
    private String pollExpiryStatus;

    /**
     * The expiry date stays a string as received; this class does no date parsing.
     */
    @SerializedName("poll_expiry_date")
    private String pollExpiryDate;

    @SerializedName("poll_can_edit")
    private String pollCanEdit;

    @SerializedName("poll_allow_multiple")
    private String pollAllowMultiple;

    @SerializedName("poll_viewership")
    private String pollViewership;

    @SerializedName("poll_can_vote")
    private String pollCanVote;

    @SerializedName("poll_rule")
    private String pollRule;

    @SerializedName("flatMemberVoted")
    private String flatMemberVoted;

    @SerializedName("poll_group")
    private String pollGroup;

    /**
     * A long id stored next to the pollGroup string; both are kept as given, and nothing here
     * keeps them consistent.
     */
    @SerializedName("poll_group_id")
    private long pollGroupId;

    @SerializedName("is_poll_read")
    private String isPollRead;

    @SerializedName("isPollOwner")
    private String isPollOwner;

    // Required empty constructor
    public PollPost() {}

    // Parcelable constructor
    protected PollPost(Parcel in) {
        // Base fields are read first to match super.writeToParcel; each read below must keep the
        // same position and type as its write in writeToParcel, for example readLong for pollId
        // and pollGroupId, or every later value is misread.
        super(in);
        pollId = in.readLong();
        topic = in.readString();
        description = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        flat = in.readString();
        flatInfo = in.readString();
        ownerStatus = in.readInt();
        ownerImage = in.readString();
        // Uses PollChoice.CREATOR to rebuild each choice from what writeTypedList wrote; a null
        // list comes back as null.
        pollChoices = in.createTypedArrayList(PollChoice.CREATOR);
        pollVoted = in.readString();
        pollIVoted = in.readString();
        pollStatus = in.readString();
        pollExpiryStatus = in.readString();
        pollExpiryDate = in.readString();
        pollCanEdit = in.readString();
        pollAllowMultiple = in.readString();
        pollViewership = in.readString();
        pollCanVote = in.readString();
        pollRule = in.readString();
        flatMemberVoted = in.readString();
        pollGroup = in.readString();
        pollGroupId = in.readLong();
        isPollRead = in.readString();
        isPollOwner = in.readString();
    }

    public static final Creator<PollPost> CREATOR = new Creator<PollPost>() {
        @Override
        public PollPost createFromParcel(Parcel in) {
            return new PollPost(in);
        }

        @Override
        public PollPost[] newArray(int size) {
            return new PollPost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeLong(pollId);
        dest.writeString(topic);
        dest.writeString(description);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(flat);
        dest.writeString(flatInfo);
        dest.writeInt(ownerStatus);
        dest.writeString(ownerImage);
        // Each choice is written by PollChoice.writeToParcel and read back by PollChoice.CREATOR,
        // so those two PollChoice methods must stay in step for this list to round-trip.
        dest.writeTypedList(pollChoices);
        dest.writeString(pollVoted);
        dest.writeString(pollIVoted);
        dest.writeString(pollStatus);
        dest.writeString(pollExpiryStatus);
        dest.writeString(pollExpiryDate);
        dest.writeString(pollCanEdit);
        dest.writeString(pollAllowMultiple);
        dest.writeString(pollViewership);
        dest.writeString(pollCanVote);
        dest.writeString(pollRule);
        dest.writeString(flatMemberVoted);
        dest.writeString(pollGroup);
        dest.writeLong(pollGroupId);
        dest.writeString(isPollRead);
        dest.writeString(isPollOwner);
    }

    public long getPollId() {
        return pollId;
    }

    public void setPollId(long pollId) {
        this.pollId = pollId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getOwnerStatus() {
        return ownerStatus;
    }

    public void setOwnerStatus(int ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    /**
     * Returns the stored list itself, so edits to its PollChoice objects carry into later
     * parceling, and setIsVoted changes what getVotedIds returns.
     */
    public ArrayList<PollChoice> getPollChoices() {
        return pollChoices;
    }

    public void setPollChoices(ArrayList<PollChoice> pollChoices) {
        this.pollChoices = pollChoices;
    }

    public String getPollVoted() {
        return pollVoted;
    }

    public void setPollVoted(String pollVoted) {
        this.pollVoted = pollVoted;
    }

    public String getPollIVoted() {
        return pollIVoted;
    }

    public void setPollIVoted(String pollIVoted) {
        this.pollIVoted = pollIVoted;
    }

    public String getPollStatus() {
        return pollStatus;
    }

    public void setPollStatus(String pollStatus) {
        this.pollStatus = pollStatus;
    }

    public String getPollExpiryStatus() {
        return pollExpiryStatus;
    }

    public void setPollExpiryStatus(String pollExpiryStatus) {
        this.pollExpiryStatus = pollExpiryStatus;
    }

    public String getPollExpiryDate() {
        return pollExpiryDate;
    }

    public void setPollExpiryDate(String pollExpiryDate) {
        this.pollExpiryDate = pollExpiryDate;
    }

    public String getPollCanEdit() {
        return pollCanEdit;
    }

    public void setPollCanEdit(String pollCanEdit) {
        this.pollCanEdit = pollCanEdit;
    }

    public String getPollAllowMultiple() {
        return pollAllowMultiple;
    }

    public void setPollAllowMultiple(String pollAllowMultiple) {
        this.pollAllowMultiple = pollAllowMultiple;
    }

    public String getPollViewership() {
        return pollViewership;
    }

    public void setPollViewership(String pollViewership) {
        this.pollViewership = pollViewership;
    }

    public String getPollCanVote() {
        return pollCanVote;
    }

    public void setPollCanVote(String pollCanVote) {
        this.pollCanVote = pollCanVote;
    }

    public String getPollRule() {
        return pollRule;
    }

    public void setPollRule(String pollRule) {
        this.pollRule = pollRule;
    }

    public String getFlatMemberVoted() {
        return flatMemberVoted;
    }

    public void setFlatMemberVoted(String flatMemberVoted) {
        this.flatMemberVoted = flatMemberVoted;
    }

    public String getPollGroup() {
        return pollGroup;
    }

    public void setPollGroup(String pollGroup) {
        this.pollGroup = pollGroup;
    }

    public long getPollGroupId() {
        return pollGroupId;
    }

    public void setPollGroupId(long pollGroupId) {
        this.pollGroupId = pollGroupId;
    }

    public String getIsPollRead() {
        return isPollRead;
    }

    public void setIsPollRead(String isPollRead) {
        this.isPollRead = isPollRead;
    }

    public String getIsPollOwner() {
        return isPollOwner;
    }

    public void setIsPollOwner(String isPollOwner) {
        this.isPollOwner = isPollOwner;
    }

    /**
     * Walks the choices in list order and keeps the choiceId of each one whose isVoted is exactly
     * "yes". For the choices (1, "yes"), (2, "no") and (3, "yes") it returns [1, 3]; when no
     * choice is marked it returns an empty list.
     */
    public List<Integer> getVotedIds() {
        List<Integer> votedIds = new ArrayList<>();
        // Needs pollChoices to be set before the call; an empty list skips the loop.
        Iterator<PollChoice> iter = pollChoices.iterator();
        while (iter.hasNext()) {
            PollChoice nextChoice = iter.next();
            // Comparing from the literal side means a choice with a null isVoted counts as not
            // voted instead of failing.
            if ("yes".equals(nextChoice.getIsVoted())) {
                votedIds.add(nextChoice.getChoiceId());
            }
        }

        // Builds a new list on every call, unlike GalleryPost's cached file list, so the result
        // reflects the choices' current flags, and edits to the result do not affect the post.
        return votedIds;
    }
}
