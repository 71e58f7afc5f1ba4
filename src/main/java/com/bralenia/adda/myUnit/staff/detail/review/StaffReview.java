package com.bralenia.adda.myUnit.staff.detail.review;

import java.io.Serializable;

/**
 * A review of a helper as the server lists it (Gson field names as sent); passed whole to the
 * all-reviews screen.
 */
public class StaffReview implements Serializable {
    public String sfeedback_id;
    public String sfeedback_comment;
    public String sfeedback_posted_on;
    public String staff_id;
    public boolean is_my_review;
    public String owner_firstname;
    public String owner_image_name;
    public String flat_block;
    public String flat_aptno;
}
