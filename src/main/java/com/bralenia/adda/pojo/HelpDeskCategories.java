package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A help-desk category or sub-category as the ticket forms list it; the name is what a spinner row
 * shows.
 */
public class HelpDeskCategories {

    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        return categoryName;
    }
}
