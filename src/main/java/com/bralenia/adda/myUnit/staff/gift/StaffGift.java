/*
 * Plain gift record with public fields. It is Serializable so a list of gifts can travel as an
 * Intent extra to GiftPassGivenActivity. The date is kept as a String and is not parsed here.
 */
package com.bralenia.adda.myUnit.staff.gift;

import java.io.Serializable;

/**
 * StaffGift POJO data class
 */

public class StaffGift implements Serializable {
    public long gift_id;
    public long gift_flat_id;
    public long gift_owner_id;
    public long gift_staff_id;
    public long gift_apt_id;
    public String gift_date;
    public String gift_comment;
    public String gift_image_url;
    public String gift_owner_name;
}
