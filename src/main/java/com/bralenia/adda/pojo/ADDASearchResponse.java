package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.ZonedDateTime;

/**
 * One hit of a community search: what kind of content it is (its case), where it lives (parent and
 * topic group), its title, text and when it was created.
 */
public class ADDASearchResponse {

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
}
