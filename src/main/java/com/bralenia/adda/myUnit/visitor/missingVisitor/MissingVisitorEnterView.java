/*
 * Screen operations the missing-visitor presenter calls: open the date picker, validate, read the
 * form and show the result.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface MissingVisitorEnterView extends MvpView {
    void showCalendar();
    boolean isFormValid();
    MissingVisitorEntryData getMissingVisitorData();
    void showDialog(long visitorId, String message);
}
