package com.bralenia.adda.myadda.pojos;

/**
 * One audience a post or poll can go to: its filter id (0 all members, 1 owners, 2 the committee, or a
 * group's id) and the text shown for it.
 */
public class ForumPostFilters {

    private int id;
    private String text;

    public ForumPostFilters(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
