/*
 * View contract the presenter uses to read the entered code and the old and new numbers, and to
 * store a saved number locally.
 */
package com.bralenia.adda.mobileVerification.verifyOtp;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface VerifyOtpFragmentView extends MvpView {
    void verifyOtp();

    void editNumber();

    void resendOtp();

    String getOtp();

    String getOldNumber(boolean withISDCode);

    String getNewNumber();

    void updateLocal(String number, String countryCode);
}
