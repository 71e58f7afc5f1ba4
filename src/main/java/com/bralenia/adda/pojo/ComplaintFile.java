package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a help-desk ticket, a note on it, or an app-support ticket: its address, file
 * name and type (an image type or another document type).
 */
public class ComplaintFile implements Serializable {

    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
