/*
 * View contract that adds the success callback carrying the reply's SMS text, code, date and flat
 * id.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface CreateCategoryExpectedVisitorView extends MvpView {

    void onVisitorAdded(String sms, String otp, String expectedDate, long flatId);

}
