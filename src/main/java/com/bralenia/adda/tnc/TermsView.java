/*
 * View callback the terms presenter calls once acceptance is saved.
 */
package com.bralenia.adda.tnc;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface TermsView extends MvpView {

    void openDashboard();
}
