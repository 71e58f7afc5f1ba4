package com.bralenia.adda.myadda.groups.pojo;

/**
 * A group as the groups lists show it: id, name, picture and member count.
 */
public class GroupsData {

    private long id;
    private String name;
    private String image_name;
    private int members_count;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_name() {
        return image_name;
    }

    public int getMembers_count() {
        return members_count;
    }
}
