/*
 * Holds one resident row from the server. Gson fills the annotated fields, while isInvited is
 * local tick state, starts false, and is set by the invite list.
 */
package com.bralenia.adda.myadda.groups.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupInvitee implements Serializable {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("aptNo")
    public String aptNo;
    @Expose
    @SerializedName("isOwner")
    public String isOwner;
    @Expose
    @SerializedName("intercom")
    public String intercom;
    @Expose
    @SerializedName("invOwnerId")
    public String invOwnerId;
    public boolean isInvited;
}
