/*
 * Presenter contract whose confirm saves the number confirmation for the attached view.
 */
package com.bralenia.adda.mobileVerification.traiVerification;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface TraiConfirmationPresenter<V extends TraiConfirmationView> extends MvpPresenter<V> {
    void confirm();
}
