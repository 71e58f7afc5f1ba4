/*
 * Carries the profile of one neighbour, filled by Gson from the JSON keys in the annotations and
 * passed between Android components as a Parcelable. Every field is a String kept exactly as
 * received, and no method here parses, joins or checks any value. Objects come from Gson, from the
 * empty constructor followed by setters, or from a Parcel. The Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NeighbourDetail implements Parcelable {

    @SerializedName("ao_admin_modules")
    private String aoAdminModules;

    /**
     * Stored as text; any owner or tenant meaning is decided by the callers that read it.
     */
    @SerializedName("of_isowner")
    private String ofIsowner;

    @SerializedName("owner_occupation")
    private String ownerOccupation;

    @SerializedName("ao_designation")
    private String aoDesignation;

    /**
     * Only the stored name is held; no path or URL is built from it here.
     */
    @SerializedName("owner_image_name")
    private String ownerImageName;

    @SerializedName("owner")
    private String owner;

    /**
     * Comes from its own key; nothing here builds it from ownerFirstname and ownerLastname, so the
     * values can differ if they are set separately.
     */
    @SerializedName("full_name")
    private String fullName;

    @SerializedName("owner_email")
    private String ownerEmail;

    @SerializedName("ao_owner_id")
    private String aoOwnerId;

    /**
     * Separate from flatBlock and flatAptno; none of the three is derived from the others.
     */
    @SerializedName("blockflat")
    private String blockflat;

    @SerializedName("owner_phone")
    private String ownerPhone;

    @SerializedName("owner_phone2")
    private String ownerPhone2;

    @SerializedName("owner_url")
    private String ownerUrl;

    /**
     * The hide flags are plain strings; getOwnerEmail and getOwnerPhone return their values
     * whatever these flags hold, so hiding must be applied by callers.
     */
    @SerializedName("owner_hide_email")
    private String ownerHideEmail;

    @SerializedName("owner_hide_phone")
    private String ownerHidePhone;

    @SerializedName("owner_firstname")
    private String ownerFirstname;

    @SerializedName("owner_lastname")
    private String ownerLastname;

    @SerializedName("owner_social_network")
    private String ownerSocialNetwork;

    @SerializedName("owner_languages")
    private String ownerLanguages;

    @SerializedName("owner_hobbies")
    private String ownerHobbies;

    @SerializedName("flat_block")
    private String flatBlock;

    @SerializedName("flat_aptno")
    private String flatAptno;

    @SerializedName("flat_id")
    private String flatId;

    /**
     * Needed so an empty object can be created and then filled through the setters.
     */
    public NeighbourDetail() {
    }

    /**
     * Reads all twenty-three strings in the order writeToParcel writes them; one missing or
     * swapped read shifts every later field.
     */
    protected NeighbourDetail(Parcel in) {
        aoAdminModules = in.readString();
        ofIsowner = in.readString();
        ownerOccupation = in.readString();
        aoDesignation = in.readString();
        ownerImageName = in.readString();
        owner = in.readString();
        fullName = in.readString();
        ownerEmail = in.readString();
        aoOwnerId = in.readString();
        blockflat = in.readString();
        ownerPhone = in.readString();
        ownerPhone2 = in.readString();
        ownerUrl = in.readString();
        ownerHideEmail = in.readString();
        ownerHidePhone = in.readString();
        ownerFirstname = in.readString();
        ownerLastname = in.readString();
        ownerSocialNetwork = in.readString();
        ownerLanguages = in.readString();
        ownerHobbies = in.readString();
        flatBlock = in.readString();
        flatAptno = in.readString();
        flatId = in.readString();
    }

    /**
     * Parcelable requires this static field, which the platform uses to rebuild objects and
     * arrays.
     */
    public static final Creator<NeighbourDetail> CREATOR = new Creator<NeighbourDetail>() {
        @Override
        public NeighbourDetail createFromParcel(Parcel in) {
            return new NeighbourDetail(in);
        }

        @Override
        public NeighbourDetail[] newArray(int size) {
            return new NeighbourDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor depends on.
        dest.writeString(aoAdminModules);
        dest.writeString(ofIsowner);
        dest.writeString(ownerOccupation);
        dest.writeString(aoDesignation);
        dest.writeString(ownerImageName);
        dest.writeString(owner);
        dest.writeString(fullName);
        dest.writeString(ownerEmail);
        dest.writeString(aoOwnerId);
        dest.writeString(blockflat);
        dest.writeString(ownerPhone);
        dest.writeString(ownerPhone2);
        dest.writeString(ownerUrl);
        dest.writeString(ownerHideEmail);
        dest.writeString(ownerHidePhone);
        dest.writeString(ownerFirstname);
        dest.writeString(ownerLastname);
        dest.writeString(ownerSocialNetwork);
        dest.writeString(ownerLanguages);
        dest.writeString(ownerHobbies);
        dest.writeString(flatBlock);
        dest.writeString(flatAptno);
        dest.writeString(flatId);
    }

    public String getAoDesignation() {
        return aoDesignation;
    }

    /**
     * Setters only assign; a change shows up in the next writeToParcel call.
     */
    public void setAoDesignation(String aoDesignation) {
        this.aoDesignation = aoDesignation;
    }

    public String getOwnerOccupation() {
        return ownerOccupation;
    }

    public void setOwnerOccupation(String ownerOccupation) {
        this.ownerOccupation = ownerOccupation;
    }

    public String getOwnerImageName() {
        return ownerImageName;
    }

    public void setOwnerImageName(String ownerImageName) {
        this.ownerImageName = ownerImageName;
    }

    public String getAoOwnerId() {
        return aoOwnerId;
    }

    /**
     * Holds the identifier as text, with no numeric parsing.
     */
    public void setAoOwnerId(String aoOwnerId) {
        this.aoOwnerId = aoOwnerId;
    }

    public String getOwnerSocialNetwork() {
        return ownerSocialNetwork;
    }

    public void setOwnerSocialNetwork(String ownerSocialNetwork) {
        this.ownerSocialNetwork = ownerSocialNetwork;
    }

    public String getOwnerLanguages() {
        return ownerLanguages;
    }

    public void setOwnerLanguages(String ownerLanguages) {
        this.ownerLanguages = ownerLanguages;
    }

    public String getOwnerHobbies() {
        return ownerHobbies;
    }

    public void setOwnerHobbies(String ownerHobbies) {
        this.ownerHobbies = ownerHobbies;
    }

    public String getOwnerFirstname() {
        return ownerFirstname;
    }

    public void setOwnerFirstname(String ownerFirstname) {
        this.ownerFirstname = ownerFirstname;
    }

    public String getFlatBlock() {
        return flatBlock;
    }

    /**
     * The block and apartment number are stored separately; nothing here combines them into a
     * label.
     */
    public void setFlatBlock(String flatBlock) {
        this.flatBlock = flatBlock;
    }

    public String getFlatAptno() {
        return flatAptno;
    }

    public void setFlatAptno(String flatAptno) {
        this.flatAptno = flatAptno;
    }

    public String getOwnerLastname() {
        return ownerLastname;
    }

    public void setOwnerLastname(String ownerLastname) {
        this.ownerLastname = ownerLastname;
    }

    public String getAoAdminModules() {
        return aoAdminModules;
    }

    public void setAoAdminModules(String aoAdminModules) {
        this.aoAdminModules = aoAdminModules;
    }

    public String getOfIsowner() {
        return ofIsowner;
    }

    /**
     * Takes any string, with no check against expected values.
     */
    public void setOfIsowner(String ofIsowner) {
        this.ofIsowner = ofIsowner;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getBlockflat() {
        return blockflat;
    }

    public void setBlockflat(String blockflat) {
        this.blockflat = blockflat;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    /**
     * Writes into ownerPhone, matching getOwnerPhone, so the two stay paired.
     */
    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    /**
     * Returns ownerPhone2, the field mapped to the "owner_phone2" key.
     */
    public String getOwnerPhone2() {
        return ownerPhone2;
    }

    /**
     * Writes into ownerPhone2, matching getOwnerPhone2.
     */
    public void setOwnerPhone2(String ownerPhone2) {
        this.ownerPhone2 = ownerPhone2;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    /**
     * Returns the raw flag text without turning it into a boolean.
     */
    public String getOwnerHideEmail() {
        return ownerHideEmail;
    }

    public void setOwnerHideEmail(String ownerHideEmail) {
        this.ownerHideEmail = ownerHideEmail;
    }

    public String getOwnerHidePhone() {
        return ownerHidePhone;
    }

    public void setOwnerHidePhone(String ownerHidePhone) {
        this.ownerHidePhone = ownerHidePhone;
    }

    public String getFlatId() {
        return flatId;
    }

    /**
     * The flat identifier is stored as given, and nothing here uses it for equality.
     */
    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }
}
