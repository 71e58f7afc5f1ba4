/*
 * Holds one note on a complaint as Gson maps it from JSON: conotes_ keys for the note itself, plus
 * note_date, flats, name, a nested file object and a block of owner_ keys, all kept as strings
 * except the ComplaintFile. Two fields carry no annotation. isUploading is a flag that starts
 * false and changes only through setUploading or a JSON key with the same name.
 * localisedConotesDate is a DateTime built from conotesDate on the first call to
 * getLocalisedConotesDate and then reused. Java serialization writes the ComplaintFile and the
 * cached DateTime too, so both types must be Serializable for it to succeed.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplainNotes implements Serializable{
    /**
     * Ids stay as the strings sent and are not parsed, so "007" and "7" are different values here.
     */
    @SerializedName("conotes_id") private String conotesId;
    @SerializedName("conotes_note") private String conotesNote;
    /**
     * conotesDate is the only source for getLocalisedConotesDate; noteDate below comes from a
     * separate key and is not used for it.
     */
    @SerializedName("conotes_date") private String conotesDate;
    @SerializedName("conotes_apt_id") private String conotesAptId;
    @SerializedName("conotes_complaint_id") private String conotesComplaintId;
    /**
     * Read from note_date and returned unchanged; nothing here converts it to a DateTime.
     */
    @SerializedName("note_date") private String noteDate;
    /**
     * The JSON key is flats, but the field and its accessors are named flatname.
     */
    @SerializedName("flats") private String flatname;
    /**
     * Nested object decoded into a ComplaintFile; it is null when the key is absent or the JSON
     * value is null.
     */
    @SerializedName("file") private ComplaintFile complaintFile;
    @SerializedName("name") private String name;
    @SerializedName("owner_address_city") private String ownerAddressCity;
    @SerializedName("owner_address_line1") private String ownerAddressLine1;
    @SerializedName("owner_address_line2") private String ownerAddressLine2;
    /**
     * The accessors keep this field's underscore: getOwner_addressState and setOwner_addressState.
     */
    @SerializedName("owner_address_state") private String owner_addressState;
    @SerializedName("owner_address_zip") private String ownerAddressZip;
    @SerializedName("owner_beta") private String ownerBeta;
    @SerializedName("owner_email") private String ownerEmail;
    @SerializedName("owner_email_type") private String ownerEmailtype;
    @SerializedName("owner_firstname") private String ownerFirstname;
    /**
     * The hide flags stay as strings; nothing here interprets them, so callers must decide whether
     * to show ownerEmail and ownerPhone.
     */
    @SerializedName("owner_hide_email") private String ownerHideEmail;
    @SerializedName("owner_hide_phone") private String ownerHidePhone;
    @SerializedName("owner_hobbies") private String ownerHobbies;
    @SerializedName("owner_id") private String ownerId;
    @SerializedName("owner_image_name") private String ownerImageName;
    @SerializedName("owner_languages") private String ownerLanguages;
    @SerializedName("owner_last_loggedin_date") private String ownerLastLoggedinDate;
    @SerializedName("owner_lastname") private String ownerLastname;
    /**
     * A count delivered as text and never parsed here, so any arithmetic needs a conversion first.
     */
    @SerializedName("owner_login_count") private String ownerLoginCount;
    @SerializedName("owner_occupation") private String ownerOccupation;
    @SerializedName("owner_outside") private String ownerOutside;
    @SerializedName("owner_password") private String ownerPassword;
    @SerializedName("owner_phone") private String ownerPhone;
    @SerializedName("owner_phone2") private String ownerPhone2;
    @SerializedName("owner_social_network") private String ownerSocialNetwork;
    @SerializedName("owner_url") private String ownerUrl;

    private boolean isUploading = false;
    /**
     * Cache for getLocalisedConotesDate; setConotesDate does not clear it, so the date must be set
     * before the first read.
     */
    private DateTime localisedConotesDate=null;

    public boolean isUploading() {
        return isUploading;
    }

    /**
     * Sets the flag only; nothing in this class reacts to the change.
     */
    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    public String getOwnerPassword() {
        return ownerPassword;
    }

    public void setOwnerPassword(String ownerPassword) {
        this.ownerPassword = ownerPassword;
    }

    public String getOwnerImageName() {
        return ownerImageName;
    }

    public void setOwnerImageName(String ownerImageName) {
        this.ownerImageName = ownerImageName;
    }

    public String getOwnerLastLoggedinDate() {
        return ownerLastLoggedinDate;
    }

    public void setOwnerLastLoggedinDate(String ownerLastLoggedinDate) {
        this.ownerLastLoggedinDate = ownerLastLoggedinDate;
    }

    public String getOwnerOccupation() {
        return ownerOccupation;
    }

    public void setOwnerOccupation(String ownerOccupation) {
        this.ownerOccupation = ownerOccupation;
    }

    public String getOwnerHobbies() {
        return ownerHobbies;
    }

    public void setOwnerHobbies(String ownerHobbies) {
        this.ownerHobbies = ownerHobbies;
    }

    public String getOwnerLanguages() {
        return ownerLanguages;
    }

    public void setOwnerLanguages(String ownerLanguages) {
        this.ownerLanguages = ownerLanguages;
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

    public String getOwnerLoginCount() {
        return ownerLoginCount;
    }

    public void setOwnerLoginCount(String ownerLoginCount) {
        this.ownerLoginCount = ownerLoginCount;
    }

    public String getOwnerAddressCity() {
        return ownerAddressCity;
    }

    public void setOwnerAddressCity(String ownerAddressCity) {
        this.ownerAddressCity = ownerAddressCity;
    }

    public String getOwnerOutside() {
        return ownerOutside;
    }

    public void setOwnerOutside(String ownerOutside) {
        this.ownerOutside = ownerOutside;
    }

    public String getOwnerBeta() {
        return ownerBeta;
    }

    public void setOwnerBeta(String ownerBeta) {
        this.ownerBeta = ownerBeta;
    }

    public String getOwnerHideEmail() {
        return ownerHideEmail;
    }

    public void setOwnerHideEmail(String ownerHideEmail) {
        this.ownerHideEmail = ownerHideEmail;
    }

    public String getOwnerEmailtype() {
        return ownerEmailtype;
    }

    public void setOwnerEmailtype(String ownerEmailtype) {
        this.ownerEmailtype = ownerEmailtype;
    }

    public String getOwnerAddressLine1() {
        return ownerAddressLine1;
    }

    public void setOwnerAddressLine1(String ownerAddressLine1) {
        this.ownerAddressLine1 = ownerAddressLine1;
    }

    public String getOwnerAddressLine2() {
        return ownerAddressLine2;
    }

    public void setOwnerAddressLine2(String ownerAddressLine2) {
        this.ownerAddressLine2 = ownerAddressLine2;
    }

    public String getOwner_addressState() {
        return owner_addressState;
    }

    public void setOwner_addressState(String owner_addressState) {
        this.owner_addressState = owner_addressState;
    }

    public String getOwnerAddressZip() {
        return ownerAddressZip;
    }

    public void setOwnerAddressZip(String ownerAddressZip) {
        this.ownerAddressZip = ownerAddressZip;
    }

    public String getOwnerPhone2() {
        return ownerPhone2;
    }

    public void setOwnerPhone2(String ownerPhone2) {
        this.ownerPhone2 = ownerPhone2;
    }

    /**
     * Gson can build instances through this no-arg constructor, so the field initializers above
     * run before the JSON fields are set.
     */
    public ComplainNotes(){

    }

    public String getConotesId() {
        return conotesId;
    }

    public void setConotesId(String conotesId) {
        this.conotesId = conotesId;
    }

    public String getConotesNote() {
        return conotesNote;
    }

    public void setConotesNote(String conotesNote) {
        this.conotesNote = conotesNote;
    }

    public String getConotesDate() {
        return conotesDate;
    }

    public void setConotesDate(String conotesDate) {
        this.conotesDate = conotesDate;
    }

    public String getConotesAptId() {
        return conotesAptId;
    }

    public void setConotesAptId(String conotesAptId) {
        this.conotesAptId = conotesAptId;
    }

    /**
     * Links the note to its complaint by the id string from conotes_complaint_id.
     */
    public String getConotesComplaintId() {
        return conotesComplaintId;
    }

    public void setConotesComplaintId(String conotesComplaintId) {
        this.conotesComplaintId = conotesComplaintId;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    /**
     * Filled from the plain name key; it is separate from ownerFirstname and ownerLastname, which
     * are not combined into it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The null test means the DateTime is created from conotesDate on the first call only; later
     * calls return that same object even if conotesDate has changed.
     */
    public DateTime getLocalisedConotesDate(){
        if (localisedConotesDate==null)
            localisedConotesDate = new DateTime(this.conotesDate);
        return localisedConotesDate;
    }

    public String getFlatname() {
        return flatname;
    }

    public void setFlatname(String flatname) {
        this.flatname = flatname;
    }

    /**
     * May return null when the JSON had no file entry.
     */
    public ComplaintFile getComplaintFile() {
        return complaintFile;
    }

    /**
     * Stores the reference as given, without copying it.
     */
    public void setComplaintFile(ComplaintFile complaintFile) {
        this.complaintFile = complaintFile;
    }
}
