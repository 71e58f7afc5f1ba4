/*
 * Holds the body of an invite request. The constructor fixes the visitor list and the flat id,
 * which then have getters only. Notes, reason, days, repeat days, delivery type and the
 * company-match flag are filled afterwards through setters. Nothing here checks that days and
 * repeat_days exclude each other or that either is set, so the caller decides which schedule goes
 * out. The lists are stored and returned as the same objects the caller passed, so later changes
 * to them show up here.
 */
package com.bralenia.adda.myUnit.visitor.create;

import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * What an invite sends: the visitors, the flat, notes and purpose, the dates (days) or week days
 * (repeat_days), and for deliveries where to leave it and whether the company must match.
 */
public class InviteExpectedVisitorPostData {

    private List<ExpectedVisitor> expectedVisitors;
    private String flatId;
    private String notes;
    private String reason;
    /**
     * Left null unless setDays is called; the same applies to repeat_days and its setter.
     */
    private ArrayList<String> days;
    private ArrayList<String> repeat_days;
    private String deliveryType;
    /**
     * An int rather than a boolean; it stays 0 unless setShouldMatchCompany is called.
     */
    private int shouldMatchCompany;

    public InviteExpectedVisitorPostData(List<ExpectedVisitor> expectedVisitors, String flatId) {
        this.expectedVisitors = expectedVisitors;
        this.flatId = flatId;
    }

    public List<ExpectedVisitor> getExpectedVisitors() {
        return expectedVisitors;
    }

    public String getFlatId() {
        return flatId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public ArrayList<String> getRepeat_days() {
        return repeat_days;
    }

    public void setRepeat_days(ArrayList<String> repeat_days) {
        this.repeat_days = repeat_days;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getShouldMatchCompany() {
        return shouldMatchCompany;
    }

    public void setShouldMatchCompany(int shouldMatchCompany) {
        this.shouldMatchCompany = shouldMatchCompany;
    }
}
