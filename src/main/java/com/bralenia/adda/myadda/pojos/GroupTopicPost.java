/*
 * Extends TopicPost's parcel form by appending the group id and name. writeToParcel lets the
 * superclass write first and then adds the two group fields, and the Parcel constructor reads them
 * in the same order after super(in). Gson fills the same two fields from group_id and group_name.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A conversation posted in a group: a TopicPost that also knows its group.
 */
public class GroupTopicPost extends TopicPost implements Parcelable {

    @SerializedName("group_id")
    private long groupId;

    @SerializedName("group_name")
    private String groupName;

    public GroupTopicPost() {
        super();
    }

    /**
     * super(in) must run first so the parent's fields are consumed before groupId and groupName;
     * otherwise the reads would line up with the wrong values.
     */
    protected GroupTopicPost(Parcel in) {
        super(in);
        groupId = in.readLong();
        groupName = in.readString();
    }

    public static final Parcelable.Creator<GroupTopicPost> CREATOR = new Parcelable.Creator<GroupTopicPost>() {
        @Override
        public GroupTopicPost createFromParcel(Parcel in) {
            return new GroupTopicPost(in);
        }

        @Override
        public GroupTopicPost[] newArray(int size) {
            return new GroupTopicPost[size];
        }
    };

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(groupId);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
