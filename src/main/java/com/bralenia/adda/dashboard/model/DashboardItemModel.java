/*
 * Holds one dashboard entry: its category, sub-category and the ActionType to run, plus an id and
 * an offer flag.
 */
package com.bralenia.adda.dashboard.model;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.staticmembers.ActionType;

public class DashboardItemModel
{
    private int id;
    private String category;
    private String subCategory;
    private ActionType action;
    /**
     * Only Gson deserialization fills id and isOffer, with isOffer read from the "is_offer" key.
     * The constructor leaves them at 0 and false.
     */
    @SerializedName("is_offer")
    private boolean isOffer;

    public DashboardItemModel(String category, String subCategory, ActionType action)
    {
        this.category = category;
        this.subCategory = subCategory;
        this.action = action;
    }

    public String getCategory()
    {
        return category;
    }

    public String getSubCategory()
    {
        return subCategory;
    }

    public ActionType getAction()
    {
        return action;
    }

    public int getId()
    {
        return id;
    }

    public boolean isOffer()
    {
        return isOffer;
    }
}
