/*
 * Presenter contract for the confirm step: triggers an OTP for a number.
 */
package com.bralenia.adda.mobileVerification.confirmMobile;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface ConfirmMobileFragmentPresenter<V extends ConfirmMobileFragmentView> extends MvpPresenter<V> {
    void triggerOtp(String mobileNumber);
}
