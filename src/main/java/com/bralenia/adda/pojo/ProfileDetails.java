/*
 * Holds the signed-in user's profile as Gson fills it from the JSON keys in the annotations. Every
 * value is a String kept as received, and no method here converts, checks or combines values.
 * Fields are declared among their accessors, not grouped at the top. The class is neither
 * Parcelable nor Serializable, so it cannot be put into an Intent as it is.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

public class ProfileDetails {

    @SerializedName("of_isowner")
    private String ofIsowner;

    /**
     * Has a getter but no setter, so only Gson or code inside this class can fill it.
     */
    @SerializedName("flat_intercom")
    private String flatIntercom;

    public String getFlatIntercom() {
        return flatIntercom;
    }

    @SerializedName("owner_id")
    private String ownerId;
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @SerializedName("owner_image_name")
    private String ownerImageName;


    public String getOwnerImageName() {
        return ownerImageName;
    }

    public void setOwnerImageName(String ownerImageName) {
        this.ownerImageName = ownerImageName;
    }

    /**
     * The key in the annotation, not the field name, decides which JSON value is read; here
     * "ao_designation" fills designation.
     */
    @SerializedName("ao_designation")
    private String designation;


    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    @SerializedName("flat_block")
    private String flatBlock;

    @SerializedName("flat_aptno")
    private String flatAptno;

    @SerializedName("owner_occupation")
    private String ownerOccupation;

    @SerializedName("owner_phone")
    private String ownerPhone;

    /**
     * The hide flags are stored as text; getOwnerPhone and getOwnerEmail return their values
     * whatever these flags hold.
     */
    @SerializedName("owner_hide_phone")
    private String ownerHidePhone;

    @SerializedName("owner_email")
    private String ownerEmail;

    @SerializedName("owner_hide_email")
    private String ownerHideEmail;

    /**
     * Languages and Hobbies start with a capital letter; their setters assign without this, which
     * works because the parameter names differ in case.
     */
    @SerializedName("owner_languages")
    private String Languages;

    @SerializedName("owner_hobbies")
    private String Hobbies;

    @SerializedName("owner_url")
    private String ownerUrl;

    @SerializedName("owner_social_network")
    private String ownerSocialNetwork;

    @SerializedName("owner_firstname")
    private String ownerFirstname;

    @SerializedName("owner_lastname")
    private String ownerLastname;

    /**
     * Read from its own "name" key; it is not built from ownerFirstname and ownerLastname.
     */
    @SerializedName("name")
    private String name;

    public String getFlatBlock() {
        return flatBlock;
    }

    public void setFlatBlock(String flatBlock) {
        this.flatBlock = flatBlock;
    }

    public String getFlatAptno() {
        return flatAptno;
    }

    public void setFlatAptno(String flatAptno) {
        this.flatAptno = flatAptno;
    }

    public String getOwnerOccupation() {
        return ownerOccupation;
    }

    public void setOwnerOccupation(String ownerOccupation) {
        this.ownerOccupation = ownerOccupation;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerHidePhone() {
        return ownerHidePhone;
    }

    public void setOwnerHidePhone(String ownerHidePhone) {
        this.ownerHidePhone = ownerHidePhone;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerHideEmail() {
        return ownerHideEmail;
    }

    public void setOwnerHideEmail(String ownerHideEmail) {
        this.ownerHideEmail = ownerHideEmail;
    }

    public String getLanguages() {
        return Languages;
    }

    public void setLanguages(String languages) {
        // Assigns directly; the lowercase parameter does not hide the field, so this is needed.
        Languages = languages;
    }

    public String getHobbies() {
        return Hobbies;
    }

    public void setHobbies(String hobbies) {
        Hobbies = hobbies;
    }

    public String getOwnerUrl() {
        return ownerUrl;
    }

    public void setOwnerUrl(String ownerUrl) {
        this.ownerUrl = ownerUrl;
    }

    public String getOwnerSocialNetwork() {
        return ownerSocialNetwork;
    }

    public void setOwnerSocialNetwork(String ownerSocialNetwork) {
        this.ownerSocialNetwork = ownerSocialNetwork;
    }

    public String getOwnerFirstname() {
        return ownerFirstname;
    }

    public void setOwnerFirstname(String ownerFirstname) {
        this.ownerFirstname = ownerFirstname;
    }

    public String getOwnerLastname() {
        return ownerLastname;
    }

    public void setOwnerLastname(String ownerLastname) {
        this.ownerLastname = ownerLastname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw flag text; any meaning is decided by the caller.
     */
    public String getOfIsowner() {
        return ofIsowner;
    }

    public void setOfIsowner(String ofIsowner) {
        this.ofIsowner = ofIsowner;
    }
}
