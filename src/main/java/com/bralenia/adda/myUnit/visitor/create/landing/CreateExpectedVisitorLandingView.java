/*
 * Declares the four click callbacks the landing screen handles, one for each visitor option.
 */
package com.bralenia.adda.myUnit.visitor.create.landing;

import com.bralenia.adda.mvpBaseElements.MvpView;

interface CreateExpectedVisitorLandingView extends MvpView {

    void onCabClicked();

    void onDeliveryClicked();

    void onServiceClicked();

    void onOtherClicked();
}
