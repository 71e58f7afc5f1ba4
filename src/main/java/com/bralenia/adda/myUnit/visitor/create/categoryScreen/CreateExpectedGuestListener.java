/*
 * Callbacks the guest fragments use to reach their host activity: choosing how to add guests,
 * passing the collected list, setting the toolbar text and reporting a saved visitor.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;

public interface CreateExpectedGuestListener {
    void addFromContacts();
    void addManually();
    void addExpectedVisitors(ArrayList<ExpectedVisitor> expectedVisitors);
    void setUpToolbarTitle(String title);
    void onVisitorAdded(String sms, long flatId, String otp, String expectedDate);
}
