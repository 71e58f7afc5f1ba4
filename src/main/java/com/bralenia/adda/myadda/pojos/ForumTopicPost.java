/*
 * Adds a forum_type string to TopicPost and carries it through the Parcel after the fields that
 * TopicPost writes.
 */
package com.bralenia.adda.myadda.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ForumTopicPost extends TopicPost implements Parcelable {

    @SerializedName("forum_type")
    private String forumType;

    public ForumTopicPost() {
        super();
    }


    /**
     * super(in) must run first, because TopicPost's fields come first in the Parcel; forumType is
     * the last value read.
     */
    protected ForumTopicPost(Parcel in) {
        super(in);
        forumType = in.readString();
    }


    public static final Parcelable.Creator<ForumTopicPost> CREATOR = new Parcelable.Creator<ForumTopicPost>() {
        @Override
        public ForumTopicPost createFromParcel(Parcel in) {
            return new ForumTopicPost(in);
        }

        @Override
        public ForumTopicPost[] newArray(int size) {
            return new ForumTopicPost[size];
        }
    };

    public String getForumType() {
        return forumType;
    }

    public void setForumType(String forumType) {
        this.forumType = forumType;
    }

    /**
     * Writes the parent's data first and then forumType, matching the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(forumType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
