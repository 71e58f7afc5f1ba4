package com.bralenia.adda.myUnit.landing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "myflat_boxes": a shortcut box of the unit page. id names the box
 * (member, vehicle, visitor, document, staff, ticket, parcel); count is shown with name.
 */
public class MyflatBox {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
