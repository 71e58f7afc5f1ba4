package com.bralenia.adda.ui.home.interfaces

import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate

/**
 * Click callbacks from discover cards, with the card's item.
 */
interface DiscoverItemClickListener {
    fun onOpenCouponClick(list: DiscoverUpdate)

    fun onServiceClick(list: DiscoverUpdate)

    fun onClassifiedClick(list: DiscoverUpdate)

    fun onPostClassifiedClick()

    fun onServiceCategoryClick(list: DiscoverUpdate)

    fun viewAllServices()

    fun viewAllXo()
}
