/*
 * Presenter contract for the dues overview screen, bound to its view type.
 */
package com.bralenia.adda.myUnit.landing.dues

import com.bralenia.adda.mvpBaseElements.MvpPresenter

interface MyUnitDuesOverviewPresenter<V : MyUnitDuesOverviewView> : MvpPresenter<V>
