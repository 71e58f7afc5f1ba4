/*
 * Holds the staff profile that Gson reads from the JSON keys in the annotations, plus a list of
 * reviews that has no annotations and is filled only through the setters. The single-review setter
 * places the user's own review first, while the list setter appends entries in the order given.
 */
package com.bralenia.adda.myUnit.staff.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReview;
import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;

public class StaffReviewDetails implements ItemData {
      @SerializedName("staff_dob")
      @Expose
      public String staffDob;
      @SerializedName("staff_notes")
      @Expose
      public String staffNotes;
      @SerializedName("staff_languages")
      @Expose
      public String staffLanguages;
      @SerializedName("staff_id")
      @Expose
      public String staffId;
      @SerializedName("staff_moved")
      @Expose
      public String staffMoved;
      @SerializedName("staff_bankdetails")
      @Expose
      public String staffBankDetailsUrl;
      @SerializedName("staff_active")
      @Expose
      public String staffActive;
      @SerializedName("staff_mobile")
      @Expose
      public String staffMobile;
      @SerializedName("staff_rfid")
      @Expose
      public String staffRfid;
      @SerializedName("staff_address")
      @Expose
      public String staffAddress;
      @SerializedName("staff_badge")
      @Expose
      public String staffBadge;
      @SerializedName("staff_name")
      @Expose
      public String staffName;
      @SerializedName("staff_qualification")
      @Expose
      public String staffQualification;
      @SerializedName("staff_image")
      @Expose
      public String staffImage;
      @SerializedName("staff_skills")
      @Expose
      public String staffSkills;
      @SerializedName("staff_apt_id")
      @Expose
      public String staffAptId;
      @SerializedName("staff_gender")
      @Expose
      public String staffGender;
      @SerializedName("staff_category")
      @Expose
      public String staffCategory;
      @SerializedName("staff_idcard")
      @Expose
      public String staffIdProofUrl;
      @SerializedName("staff_image_url")
      @Expose
      public String staffImageUrl;
      @SerializedName("dob")
      @Expose
      public String dob;
      /**
       * The capitalised key must match the JSON key exactly, so the field name was left as it is.
       */
      @SerializedName("Flats")
      @Expose
      public String Flats;

      public ArrayList<StaffReview> staffReviewArrayList ;

      public StaffReviewDetails() {
        super();
        // Gson uses a no-arg constructor when there is one, so the list already exists after
        // deserialization and the setters can add to it without a null check.
        staffReviewArrayList = new ArrayList<>();
      }

      public ArrayList<StaffReview> getStaffReviewArrayList() {
        return staffReviewArrayList;
      }

      // The user's own review is kept at the top of the list
      public void setStaffReviewArrayList(StaffReview staffReview) {
        // Example: with the list [A, B], adding own review M gives [M, A, B], and then adding C
        // gives [M, A, B, C]; a second own review would go in ahead of M.
        if (staffReview.is_my_review)
          this.staffReviewArrayList.add(0,staffReview);
        else
          this.staffReviewArrayList.add(staffReview);
      }

      public void setStaffReviewArrayList(ArrayList<StaffReview> staffReviewArrayList) {
        // Appends to the existing list rather than replacing it, and does not apply the
        // own-review-first ordering of the single-review overload.
        this.staffReviewArrayList.addAll(staffReviewArrayList);
      }
}
