/*
 * Presenter contract for the code screen: verify, resend, check verification, and save the new
 * number.
 */
package com.bralenia.adda.mobileVerification.verifyOtp;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface VerifyOtpFragmentPresenter<V extends VerifyOtpFragmentView> extends MvpPresenter<V> {
    void verifyOtp();

    void checkNumberVerified();

    void updateNumber();

    void triggerResendOtp();
}
