/*
 * Dues overview view contract, declaring callbacks for already-paid and pay-now clicks.
 */
package com.bralenia.adda.myUnit.landing.dues

import com.bralenia.adda.mvpBaseElements.MvpView

interface MyUnitDuesOverviewView : MvpView {

    fun onAlreadyPaidClicked()

    fun onPayNowClicked()

}
