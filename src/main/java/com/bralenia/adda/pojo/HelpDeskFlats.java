package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A unit a ticket can be raised for; the name is what a spinner row or menu item shows.
 */
public class HelpDeskFlats {

    @SerializedName("flat_id")
    private String flatId;
    @SerializedName("name")
    private String name;

    public String getFlatId() {
        return flatId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
