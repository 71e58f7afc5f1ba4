/*
 * Presenter contract whose one operation submits the user's terms acceptance.
 */
package com.bralenia.adda.tnc;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface TermsPresenter<V extends TermsView> extends MvpPresenter<V> {

    void submitAcceptance();
}
