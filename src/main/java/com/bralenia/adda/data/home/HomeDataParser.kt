/*
 * Turns the home-screen JSON into one HomeUpdates value for the UI. A single call to parseUpdates
 * deserializes the payload into the private ResponseData shape, then maps each DTO list to its UI
 * model. It also writes the notification count to the notification repository and the panic-alert
 * settings to preferences. Finally it builds the ordered list of home sections from the server's
 * updates_order.
 */
package com.bralenia.adda.data.home

import com.google.gson.JsonObject
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.data.home.dataClasses.CommunityUpdate
import com.bralenia.adda.data.home.dataClasses.CommunityUpdateDTO
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdateDTO
import com.bralenia.adda.data.home.dataClasses.GetHelp
import com.bralenia.adda.data.home.dataClasses.GetHelpDTO
import com.bralenia.adda.data.home.dataClasses.HomeUpdates
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData
import com.bralenia.adda.data.home.dataClasses.MyUnitUpdate
import com.bralenia.adda.data.home.dataClasses.MyUnitUpdatesDTO
import com.bralenia.adda.data.home.dataClasses.PanicAlertConfiguration
import com.bralenia.adda.data.home.dataClasses.Shortcut
import com.bralenia.adda.data.home.dataClasses.ShortcutDTO
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.pojo.updatePermission.globaldata.Flat
import com.bralenia.adda.utils.JsonUtils
import com.bralenia.adda.utils.fromJson

/**
 * Holds no fields of its own, so calls share nothing through the object; the shared state is only
 * what parseUpdates writes to the repository and to preferences.
 */
object HomeDataParser {

    /**
     * Returns null only when deserialization yields nothing; every missing part otherwise falls
     * back to 0, an empty string or an empty list.
     */
    fun parseUpdates(dataJson: JsonObject): HomeUpdates? {
        // Returning here skips every later side effect, so neither the notification count nor the
        // panic settings are touched for an unreadable payload.
        val homeDTO = JsonUtils.gsonAdapter.fromJson<ResponseData>(dataJson)?:return null

        val notificationDataRepository  = RepositoryFactory.notificationDataRepository
        // A missing count is stored as 0, so a previous badge count is cleared rather than kept.
        notificationDataRepository.setNotificationCount(homeDTO.notification_count?:0)

        val backgroundImageUrl = homeDTO.landing_page_background_image?:""

        val flat = Flat(homeDTO.flat_id, homeDTO.flat_name)
        // Level 0 stands in when the configuration or its level is absent; the same value goes
        // both to preferences and into HomeUpdates.
        val homeAlertLevel = homeDTO.panic_alert_configuration?.panic_alert_level?:0
        val panicEncoders = homeDTO.panic_alert_configuration?.panic_encoders.toString()
        val otherMobile = homeDTO.panic_alert_configuration?.others_mobile.toString()

        // These keys are written before any list mapping, so they are saved on every payload that
        // deserializes, whatever the sections hold.
        PreferenceHelper.getInstance().apply {
            saveInt("panic_alert_level", homeAlertLevel)
            saveString("panic_encoders", panicEncoders)
            saveString("panic_contact_numbers", otherMobile)
        }

        // mapNotNull drops any item whose map(it) yields null, so the list can be shorter than the
        // server array.
        val myUnitUpdates: List<MyUnitUpdate> = homeDTO.updates?.mapNotNull {
            it.map(it)
        } ?: emptyList()

        val shortcuts: List<Shortcut> = homeDTO.shortcuts?.mapNotNull {
            it.map(it)
        } ?: emptyList()

        val communityUpdates: List<CommunityUpdate> = homeDTO.community_updates?.mapNotNull {
            it.map(it)
        } ?: emptyList()

        // The discover lists use plain map, so every item's result is kept as it is.
        val discoverUpdates = homeDTO.discover?.map {
            it.map(it)
        } ?: emptyList()

        val discoverXOUpdates = homeDTO.discover_xo?.map {
            it.map(it)
        } ?: emptyList()

        val discoverPager = homeDTO.discover_pager?.map {
            it.map(it)
        } ?: emptyList()

        val discoverDynamic = homeDTO.discover_dynamic?.map {
            it.map(it)
        } ?: emptyList()

        val getHelp: List<GetHelp> = homeDTO.get_help?.mapNotNull {
            it.map(it)
        } ?: emptyList()

        // Sections in server order, skipping unknown ones and those without content
        val updatesOrder = homeDTO.updates_order?.plus("admin")?.mapNotNull {
            // For example, with updates_order ["discover", "updates", "foo"], a non-empty discover
            // list and no unit updates, the result is [DISCOVER_UPDATES]. A repeated key yields
            // the section twice. A null updates_order gives no sections even when lists have
            // content.
            when (it) {
                "updates" -> if (myUnitUpdates.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.MY_UNIT_UPDATES
                }
                "community_updates" -> if (communityUpdates.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.COMMUNITY_UPDATES
                }
                "discover" -> if (discoverUpdates.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.DISCOVER_UPDATES
                }
                "discover_xo" -> if (discoverXOUpdates.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.DISCOVER_XO
                }
                "get_help" -> if (getHelp.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.GET_HELP
                }
                "discover_pager" -> if (discoverPager.isEmpty()) {
                    null
                } else {
                    UpdatesSectionType.DISCOVER_PAGER
                }
                "discover_dynamic" -> if (discoverDynamic.isEmpty()){
                    null
                }else{
                    UpdatesSectionType.DISCOVER_DYN
                }
                else -> null
            }
        } ?: emptyList()

        // Marketing notifications are passed through unmapped.
        val inAppMarketingNotification = homeDTO.in_app_marketing_notification ?: emptyList()

        val headingText = homeDTO.discover_dynamic_heading?:""

        // Arguments are positional, so their order must match the HomeUpdates constructor;
        // swapping two lists of the same type would still compile.
        return HomeUpdates(
            backgroundImageUrl,
            homeAlertLevel,
            flat,
            updatesOrder,
            myUnitUpdates,
            shortcuts,
            communityUpdates,
            discoverUpdates,
            discoverXOUpdates,
            discoverPager,
            discoverDynamic,
            headingText,
            getHelp,
            inAppMarketingNotification
        )
    }

    // Home response as deserialized from the server JSON
    private data class ResponseData(
        val flat_id: String?,
        val flat_name: String?,
        val landing_page_background_image: String?,
        val notification_count: Int?,
        val updates_order: List<String>?,
        val updates: List<MyUnitUpdatesDTO>?,
        val shortcuts: List<ShortcutDTO>?,
        val community_updates: List<CommunityUpdateDTO>?,
        val discover: List<DiscoverUpdateDTO>?,
        val discover_xo: List<DiscoverUpdateDTO>?,
        val discover_pager: List<DiscoverUpdateDTO>?,
        val discover_dynamic: List<DiscoverUpdateDTO>?,
        val discover_dynamic_heading: String?,
        val in_app_marketing_notification: List<MarketingNotificationData>?,
        val panic_alert_configuration: PanicAlertConfiguration?,
        val get_help: List<GetHelpDTO>?
    )

}
