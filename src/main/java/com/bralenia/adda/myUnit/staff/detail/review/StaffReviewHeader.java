package com.bralenia.adda.myUnit.staff.detail.review;

/**
 * Header row of a review list: how many reviews there are.
 */
public class StaffReviewHeader {
    public int count;
}
