/*
 * Represents one conversation entry in the feed, built by Gson from JSON and passed between
 * Android components as a Parcelable. Only the id, the type and the two raw date strings travel in
 * the Parcel. The getters rebuild the parsed ZonedDateTime values on demand after unparcelling.
 * getFeedType turns the text in convoType into a FeedType code, and equality rests on convoId
 * alone.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import org.threeten.bp.ZonedDateTime;

public class AddaPost implements FeedItem, Parcelable {

    @SerializedName("convo_id")
    private long convoId;

    /**
     * Package-private, unlike the other fields. getFeedType reads it to choose the feed type.
     */
    @SerializedName("convo_type")
    String convoType;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("updated_date")
    private String updatedDate;

    /**
     * transient keeps this field out of Gson and Java serialization, so after either one it is
     * parsed again from startDate on the first getStartedDate call.
     */
    private transient ZonedDateTime startedDate;
    /**
     * Not transient, unlike startedDate. setUpdatedDateTime can fill it directly, and
     * getUpdatedDateTime then returns that value without parsing updatedDate.
     */
    private ZonedDateTime updatedDateTime;

    public AddaPost() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: one long, then three strings.
     * Changing either side alone would shift every value that follows.
     */
    protected AddaPost(Parcel in) {
        convoId = in.readLong();
        convoType = in.readString();
        startDate = in.readString();
        updatedDate = in.readString();
    }

    public static final Parcelable.Creator<AddaPost> CREATOR = new Parcelable.Creator<AddaPost>() {
        @Override
        public AddaPost createFromParcel(Parcel in) {
            return new AddaPost(in);
        }

        @Override
        public AddaPost[] newArray(int size) {
            return new AddaPost[size];
        }
    };

    public ZonedDateTime getStartedDate() {
        if (startedDate == null) {
            startedDate = DateTimeUtil.parseUtcStandardDateTime(startDate);
        }
        return startedDate;
    }

    public ZonedDateTime getUpdatedDateTime() {
        if (updatedDateTime == null) {
            updatedDateTime = DateTimeUtil.parseUtcStandardDateTime(updatedDate);
        }
        return updatedDateTime;
    }

    @Override
    public long getId() {
        return convoId;
    }

    @Override
    public int getFeedType() {
        // Puts the literal first, so a null convoType simply fails each match. For example, "poll"
        // gives 12, while null or any unlisted string gives INVALID (-1).
        if ("group".equals(convoType))
            return FeedType.GROUP;
        if ("forum".equals(convoType))
            return FeedType.FORUM;
        if ("gallery".equals(convoType))
            return FeedType.GALLERY;
        if ("poll".equals(convoType))
            return FeedType.POLL;
        if ("offline".equals(convoType))
            return FeedType.OFFLINE;

        return FeedType.INVALID;
    }

    public long getConvoId() {
        return convoId;
    }

    public void setConvoId(long convoId) {
        this.convoId = convoId;
    }

    public String getConvoType() {
        return convoType;
    }

    public void setConvoType(String convoType) {
        this.convoType = convoType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUpdatedDateTime(ZonedDateTime updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AddaPost))
            return false;
        AddaPost n = (AddaPost) o;
        return convoId == n.convoId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, as Long.hashCode
        // does. For convoId 4294967297 (2^32 + 1), both halves are 1, so the hash is 0.
        return (int) (convoId ^ (convoId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convoId);
        dest.writeString(convoType);
        dest.writeString(startDate);
        dest.writeString(updatedDate);
    }
}
