package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.ZonedDateTime;

/**
 * One hit of a community search: what kind of content it is (its case), where it lives (parent and
 * topic group), its title, text and when it was created. Parcelable, so a hit can be handed to the
 * screen that shows it.
 */
public class ADDASearchResponse implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("topic_group_id")
    private String topicGroupId;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("created_date")
    private ZonedDateTime createdDate;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTopicGroupId() {
        return topicGroupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ZonedDateTime getCreatedDate() {
        return createdDate;
    }

    /**
     * The text with its first letter in upper case, e.g. a hit's type "notice" shown as "Notice".
     */
    public String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    protected ADDASearchResponse(Parcel in) {
        id = in.readString();
        type = in.readString();
        parentId = in.readString();
        topicGroupId = in.readString();
        title = in.readString();
        content = in.readString();
        createdDate = (ZonedDateTime) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(parentId);
        dest.writeString(topicGroupId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeSerializable(createdDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ADDASearchResponse> CREATOR = new Creator<ADDASearchResponse>() {
        @Override
        public ADDASearchResponse createFromParcel(Parcel in) {
            return new ADDASearchResponse(in);
        }

        @Override
        public ADDASearchResponse[] newArray(int size) {
            return new ADDASearchResponse[size];
        }
    };
}
