/*
 * Dues overview presenter declaring no members; all behavior comes from BasePresenter.
 */
package com.bralenia.adda.myUnit.landing.dues

import com.bralenia.adda.mvpBaseElements.BasePresenter

class MyUnitDuesOverviewPresenterImpl<V : MyUnitDuesOverviewView> : BasePresenter<V>(),
    MyUnitDuesOverviewPresenter<V>
