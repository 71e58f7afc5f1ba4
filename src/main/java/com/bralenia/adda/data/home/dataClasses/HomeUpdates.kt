package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.UpdatesSectionType
import com.bralenia.adda.pojo.updatePermission.globaldata.Flat

/**
 * The parser drops the items its mappers cannot map, so no list holds null elements.
 */
data class HomeUpdates(
    val bannerImage: String,
    val panicAlertLevel: Int,
    val currentFlat: Flat,
    val sectionsOrder: List<UpdatesSectionType>,
    val myUnitUpdates: List<MyUnitUpdate>,
    val shortcuts: List<Shortcut>,
    val communityUpdates: List<CommunityUpdate>,
    val discover: List<DiscoverUpdate>,
    val discoverXO: List<DiscoverUpdate>,
    val discoverPager: List<DiscoverUpdate>,
    val discoverDynamic: List<DiscoverUpdate>,
    val discoverDynamicHeading: String,
    val getHelpList: List<GetHelp>,
    val inAppMarketingNotifications :List<MarketingNotificationData>
)
