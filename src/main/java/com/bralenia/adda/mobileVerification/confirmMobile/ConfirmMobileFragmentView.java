/*
 * Callbacks the confirm presenter drives, plus the fragment's two click actions.
 */
package com.bralenia.adda.mobileVerification.confirmMobile;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface ConfirmMobileFragmentView extends MvpView {
    void gotoVerifyOtp(String updatedNumber);

    void showSuccess();

    String getOldNumber(boolean includeCountryCode);

    void editNumber();

    void confirmNumber();
}
