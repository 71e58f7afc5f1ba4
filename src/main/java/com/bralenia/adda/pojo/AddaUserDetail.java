/*
 * Describes one user for display: owner id, names, picture path, flat, online status and
 * typing-state codes. Gson fills the annotated fields from JSON, while a second constructor builds
 * one from a ProfileDetails object.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

public class AddaUserDetail {

    /**
     * getTypingStatus returns these int codes after comparing against the two strings below.
     */
    public static final int TYPING = 0;
    public static final int NOT_TYPING = 1;
    public static final String USER_NOT_TYPING = "stop";
    public static final String USER_TYPING = "start";
    @SerializedName("owner_id")
    private int ownerId;
    @SerializedName("name")
    private String userName;
    @SerializedName("first_name")
    private String userFirstName;
    @SerializedName("profile_path")
    private String profilePicture;
    @SerializedName("flat")
    private String flatNumber;

    /**
     * Filled only by Gson; neither constructor sets them.
     */
    @SerializedName("block")
    public String blockNo;
    @SerializedName("aptno")
    public String aptNo;
    @SerializedName("status")
    private String onlineStatus;
    private int aptId;

    private int isUserTyping;

    public AddaUserDetail(int ownerId, String userName, String userFirstName, String profilePicture, String flatNumber, String onlineStatus) {
        this.ownerId = ownerId;
        this.userName = userName;
        this.userFirstName = userFirstName;
        this.profilePicture = profilePicture;
        this.flatNumber = flatNumber;
        this.onlineStatus = onlineStatus;
    }

    public AddaUserDetail(ProfileDetails profileDetails) {
        // Integer.parseInt throws NumberFormatException when the owner id is null, empty or not a
        // whole number, so construction fails.
        this.ownerId = Integer.parseInt(profileDetails.getOwnerId());
        this.userName = profileDetails.getName();
        this.userFirstName = profileDetails.getOwnerFirstname();
        // Block "B" and number "204" give "B-204"; a null part is concatenated as the text "null".
        this.flatNumber = profileDetails.getFlatBlock() + "-" + profileDetails.getFlatAptno();
        this.profilePicture = profileDetails.getOwnerImageName();
    }

    public static int getTypingStatus(String status) {
        // "start" gives TYPING (0); any other text, including "stop", gives NOT_TYPING (1); a null
        // status throws NullPointerException.
        return status.equals(USER_TYPING) ? TYPING : NOT_TYPING;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getFlatNumber() {
        return flatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        this.flatNumber = flatNumber;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getAptId() {
        return aptId;
    }

    public void setAptId(int aptId) {
        this.aptId = aptId;
    }
}
