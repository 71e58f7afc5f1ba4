/*
 * View contract for the confirmation screen; the presenter calls dismiss after a successful save.
 */
package com.bralenia.adda.mobileVerification.traiVerification;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface TraiConfirmationView extends MvpView {
    void confirmNumber();

    void updateNumber();

    void dismiss();
}
