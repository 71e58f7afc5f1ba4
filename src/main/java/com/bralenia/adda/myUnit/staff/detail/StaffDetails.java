/*
 * Gson-mapped holder for the "staff_detail" object in the staff response, and the activity reads
 * it to fill the header (name, category, image, in/out icon) and to copy the mobile number onto
 * its Staff. Every field is public and annotated, so the JSON keys, not the Java names, decide
 * what gets filled. It implements ItemData and Serializable.
 */
package com.bralenia.adda.myUnit.staff.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.pojo.ItemData;

import java.io.Serializable;

public class StaffDetails implements ItemData, Serializable {

    @Expose
    @SerializedName("staff_id")
    public String staffId;

    @Expose
    @SerializedName("staff_name")
    public String staffName;

    @Expose
    @SerializedName("staff_gender")
    public String staffGender;

    /**
     * "dob" and "staff_dob" are separate JSON keys, and each fills its own field.
     */
    @Expose
    @SerializedName("dob")
    public String dob;

    @Expose
    @SerializedName("staff_apt_id")
    public String staffAptId;

    @Expose
    @SerializedName("staff_category")
    public String staffCategory;

    @Expose
    @SerializedName("staff_mobile")
    public String staffMobile;

    @Expose
    @SerializedName("staff_image")
    public String staffImage;

    @Expose
    @SerializedName("staff_image_url")
    public String staffImageUrl;

    @Expose
    @SerializedName("staff_address")
    public String staffAddress;

    /**
     * The key "staff_idcard" fills staffIdProofUrl. Renaming the field is fine, but changing the
     * annotation value breaks the mapping.
     */
    @Expose
    @SerializedName("staff_idcard")
    public String staffIdProofUrl;

    @Expose
    @SerializedName("staff_bankdetails")
    public String staffBankDetailsUrl;

    @Expose
    @SerializedName("staff_moved")
    public String staffMoved;

    @Expose
    @SerializedName("staff_active")
    public String staffActive;

    @Expose
    @SerializedName("Flats")
    public String Flats;

    @Expose
    @SerializedName("staff_rfid")
    public String staffRfid;

    /**
     * The only int field. When the key is absent Gson leaves it at 0, and the activity treats
     * anything but 1 as "out" when picking the status icon.
     */
    @Expose
    @SerializedName("staff_status")
    public int staffStatus;

    @Expose
    @SerializedName("staff_badge")
    public String staffBadge;

    @Expose
    @SerializedName("staff_dob")
    public String staffDob;

    @Expose
    @SerializedName("staff_qualification")
    public String staffQualification;

    @Expose
    @SerializedName("staff_languages")
    public String staffLanguages;

    @Expose
    @SerializedName("staff_skills")
    public String staffSkills;

    @Expose
    @SerializedName("staff_notes")
    public String staffNotes;
}
