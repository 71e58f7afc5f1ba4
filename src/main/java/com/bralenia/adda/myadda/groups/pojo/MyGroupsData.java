/*
 * Adds four fields to GroupsData: gm_isApproved, gm_id, group_unapproved_members_cnt and
 * isGroup_moderator. Each has only a plain getter and setter.
 */
package com.bralenia.adda.myadda.groups.pojo;

public class MyGroupsData extends GroupsData {


    private boolean gm_isApproved;
    private long gm_id;
    private int group_unapproved_members_cnt;
    private boolean isGroup_moderator;


    public boolean isGm_isApproved() {
        return gm_isApproved;
    }

    public void setGm_isApproved(boolean gm_isApproved) {
        this.gm_isApproved = gm_isApproved;
    }

    public long getGm_id() {
        return gm_id;
    }

    public void setGm_id(long gm_id) {
        this.gm_id = gm_id;
    }

    public int getGroup_unapproved_members_cnt() {
        return group_unapproved_members_cnt;
    }

    public void setGroup_unapproved_members_cnt(int group_unapproved_members_cnt) {
        this.group_unapproved_members_cnt = group_unapproved_members_cnt;
    }

    public boolean isGroup_moderator() {
        return isGroup_moderator;
    }

    /**
     * The setter is named setGroup_moderator and the getter isGroup_moderator; both read or write
     * the isGroup_moderator field.
     */
    public void setGroup_moderator(boolean group_moderator) {
        this.isGroup_moderator = group_moderator;
    }
}
