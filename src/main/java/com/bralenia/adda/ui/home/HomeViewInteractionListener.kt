/*
 * Routes taps from the home screen's list adapters and shortcut dialog to a destination: either a
 * tab of the fragment's navigation graph through NavigationHelper, or a separate activity. Each
 * listener is an object property created once, when this class is constructed, and handed to its
 * adapter or dialog. The handlers read fragment.context and the view's NavController only at tap
 * time, so a tap that arrives while either is missing opens nothing. The my-update and shortcut
 * handlers log an analytics event before routing. The panic-alert path runs asynchronously and
 * reports its outcome through alertMessage instead of navigating, and URL targets from shortcuts
 * and discover cards share openUrl.
 */
package com.bralenia.adda.ui.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.StringUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.atHome.AtHomeActivity
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity
import com.bralenia.adda.buzzar.addaservices.OrderHistoryActivity
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity
import com.bralenia.adda.data.MessageEvent
import com.bralenia.adda.data.NavData
import com.bralenia.adda.data.home.GetHelpAction
import com.bralenia.adda.data.home.MyUnitUpdateType
import com.bralenia.adda.data.home.MyUpdateAction
import com.bralenia.adda.data.home.ShortcutAction
import com.bralenia.adda.data.home.dataClasses.CommunityUpdate
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate
import com.bralenia.adda.data.home.dataClasses.GetHelp
import com.bralenia.adda.data.home.dataClasses.MyUnitUpdate
import com.bralenia.adda.data.home.dataClasses.MyUpdate
import com.bralenia.adda.data.home.dataClasses.Notice
import com.bralenia.adda.data.home.dataClasses.Shortcut
import com.bralenia.adda.direct_messages.DirectMessagesActivity
import com.bralenia.adda.facilityBooking.FacilitiesActivity
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.helpers.PanicAlertHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsActivity
import com.bralenia.adda.myUnit.staff.landing.StaffCategoryActivity
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailActivity
import com.bralenia.adda.myUnit.visitor.landing.GateUpdatesActivity
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailActivity
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity
import com.bralenia.adda.settings.gateBroadcast.GateBroadcastSettingActivity
import com.bralenia.adda.settings.gatekeeper.GatekeeperSettingsActivity
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.community.ShowNoticeActivity
import com.bralenia.adda.ui.community.ShowPostActivity
import com.bralenia.adda.ui.home.interfaces.DiscoverItemClickListener
import com.bralenia.adda.ui.home.listadapters.CommunityUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.DiscoverXOListAdapter
import com.bralenia.adda.ui.home.listadapters.GetHelpAdapter
import com.bralenia.adda.ui.home.listadapters.MyUnitUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.MyUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.NoticeListAdapter
import com.bralenia.adda.ui.home.listadapters.UpdatesTrainsAdapter
import com.bralenia.adda.utils.AppUtils

/**
 * Holds the fragment for its whole lifetime but never caches its context or view; every handler
 * asks for them again, so the listeners stay valid across view recreation.
 */
class HomeViewInteractionListener(private val fragment: HomeFragment) {

    /**
     * Observable channel for panic-alert results; onPanicAlertSuccess is the only writer. It uses
     * postValue, which is allowed from any thread, so the raisePanic callback may deliver on
     * whatever thread it runs on.
     */
    val alertMessage = MutableLiveData<MessageEvent>()

    /**
     * Handles the "view all" links and the admin banner on the updates trains.
     */
    val updateListInteractionListener = object : UpdatesTrainsAdapter.InteractionListener {

        override fun onGateUpdatesViewAllClick() {
            fragment.context?.let {
                // Opens gate updates for the signed-in user's current flat, preselecting the
                // visitor tab rather than parcels.
                GateUpdatesActivity.start(it, UserDataHelper.currentFlatId.toLong(), GateUpdatesActivity.VisitorTab.VISITOR)
            }
        }

        override fun onPostsViewAllClick() {
            fragment.view?.findNavController()?.let {
                NavigationHelper.goto(it, R.id.navigation_community)
            }
        }

        // The context is needed only to read the package name from resources;
        // AppUtils.openAppPackage does the launch itself.
        override fun onAdminBannerClick() {
            fragment.context?.let {
                val appPackage = it.getString(R.string.admin_package)
                AppUtils.openAppPackage(appPackage)
            }
        }

        override fun onNoticeViewAllClick() {
            fragment.context?.let {
                // Unlike the other community links, this one goes through MainActivity.start with
                // a NavData holding the community destination plus a "page" argument of "notices",
                // instead of using the NavController directly.
                val bundle = Bundle().apply {
                    putString("page", "notices")
                }
                MainActivity.start(it, NavData(R.id.navigation_community, bundle))
            }
        }
    }

    /**
     * Routes "my update" cards by their action; locked cards get an upsell dialog instead of
     * navigation.
     */
    val myUpdatesItemClickListener = object : MyUpdatesListAdapter.ItemClickListener {
        override fun onItemClick(myUpdate: MyUpdate) {
            val bundle = Bundle().apply {
                putString("card_content", myUpdate.title)
                putString("action", myUpdate.action.toString())
            }
            // Logged before the context and view checks, so the event is sent even when the
            // fragment can no longer navigate.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("myupdate_card_clicked", bundle)

            // Both the context and the NavController must be present, even for branches that only
            // start an activity; if the view is gone, nothing opens.
            fragment.context?.let { context ->
                fragment.view?.findNavController()?.let { navController ->
                    when (myUpdate.action) {
                        MyUpdateAction.OPEN_MY_UNIT -> NavigationHelper.goto(navController, R.id.navigation_my_unit)
                        MyUpdateAction.OPEN_NOTICES -> NavigationHelper.goto(navController, R.id.navigation_community)
                        // Same gate updates screen as the "view all" link, but opened on the
                        // parcel tab.
                        MyUpdateAction.OPEN_PARCELS -> GateUpdatesActivity.start(context, UserDataHelper.currentFlatId.toLong(), GateUpdatesActivity.VisitorTab.PARCEL)
                        MyUpdateAction.OPEN_VISITOR_ENTRY -> GatekeeperSettingsActivity.start(context)
                        MyUpdateAction.OPEN_HELPDESK_PERSONAL -> NavigationHelper.goto(navController, R.id.navigation_helpdesdk)
                        MyUpdateAction.OPEN_MY_ENQUIRIES -> OrderHistoryActivity.start(context)

                        MyUpdateAction.ADD_MEMBER -> MyFlatMembersLandingActivity.start(context, UserDataHelper.currentFlatId.toLong())
                        MyUpdateAction.ADD_VEHICLE -> ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.VEHICLES, null, "Vehicles")
                        MyUpdateAction.ADD_EXPECTED_VISITOR -> CreateExpectedVisitorLandingActivity.start(context, UserDataHelper.currentFlatId.toLong())
                        MyUpdateAction.OPEN_GATE_BROADCAST -> GateBroadcastSettingActivity.start(context)
                        MyUpdateAction.ADD_ATHOME_NUMBER -> AtHomeActivity.start(context)
                        else -> {}
                    }
                }
            }
        }

        // No analytics here; the dialog receives the locked action and its message and is shown in
        // the child fragment manager, so it is tied to this fragment's lifecycle.
        override fun onLockedItemClick(myUpdate: MyUpdate) {
            UpSellDialog.newInstance(
                myUpdate.action,
                myUpdate.lockedMsg
            ).show(fragment.childFragmentManager)
        }
    }

    /**
     * Routes my-unit cards. Normal cards branch on type much like myUpdatesItemClickListener, and
     * visitor, staff and parcel cards open detail screens for a specific record.
     */
    val myUnitUpdatesItemClickListener = object : MyUnitUpdatesListAdapter.ItemClickListener {
        override fun onNormalItemClick(myUnitUpdate: MyUnitUpdate) {
            fragment.context?.let { context ->
                fragment.view?.findNavController()?.let { navController ->
                    when (myUnitUpdate.type) {
                        MyUnitUpdateType.OPEN_MY_UNIT -> NavigationHelper.goto(navController, R.id.navigation_my_unit)
                        MyUnitUpdateType.OPEN_NOTICES -> NavigationHelper.goto(navController, R.id.navigation_community)
                        MyUnitUpdateType.OPEN_PARCELS -> GateUpdatesActivity.start(context, UserDataHelper.currentFlatId.toLong(), GateUpdatesActivity.VisitorTab.PARCEL)
                        MyUnitUpdateType.OPEN_VISITOR_ENTRY -> GatekeeperSettingsActivity.start(context)
                        MyUnitUpdateType.OPEN_HELPDESK_PERSONAL -> NavigationHelper.goto(navController, R.id.navigation_helpdesdk)

                        MyUnitUpdateType.ADD_MEMBER -> MyFlatMembersLandingActivity.start(context, UserDataHelper.currentFlatId.toLong())
                        MyUnitUpdateType.ADD_VEHICLE -> ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.VEHICLES, null, "Vehicles")
                        MyUnitUpdateType.ADD_EXPECTED_VISITOR -> CreateExpectedVisitorLandingActivity.start(context, UserDataHelper.currentFlatId.toLong())
                        MyUnitUpdateType.OPEN_GATE_BROADCAST -> GateBroadcastSettingActivity.start(context)
                        MyUnitUpdateType.ADD_ATHOME_NUMBER -> AtHomeActivity.start(context)

                        // The facilities tab is opened on its booking history sub-tab through the
                        // "selected_tab" argument; the empty-card and shortcut paths pass
                        // "facilities" instead.
                        MyUnitUpdateType.OPEN_FACILITY_HISTORY -> NavigationHelper.goto(navController, R.id.navigation_facilities, Bundle().apply { putString("selected_tab", "booking_history") })
                        // Started with a plain explicit Intent here, while the my-update path uses
                        // OrderHistoryActivity.start.
                        MyUnitUpdateType.OPEN_MY_ENQUIRIES -> context.startActivity(Intent(context, OrderHistoryActivity::class.java))
                        else -> {}
                    }
                }
            }
        }

        // The flat id from the card wins when it parses as a Long; a null or non-numeric value
        // falls back to the current flat. For example, "42" opens flat 42, while null or "abc"
        // opens the user's own flat.
        override fun onVisitorClick(myUnitUpdate: MyUnitUpdate, flatId: String?) {
            fragment.context?.let {
                VisitorDetailActivity.start(
                    it,
                    myUnitUpdate.id.toString(),
                    flatId?.toLongOrNull() ?: UserDataHelper.currentFlatId.toLong()
                )
            }
        }

        override fun onStaffClick(myUnitUpdate: MyUnitUpdate, flatId: String?) {
            fragment.context?.let {
                StaffDetailsActivity.start(
                    it,
                    myUnitUpdate.id.toString(),
                    flatId?.toLongOrNull() ?: UserDataHelper.currentFlatId.toLong(),
                    0
                )
            }
        }

        // Same flat fallback as onVisitorClick; the record id is passed on as a string.
        override fun onParcelClick(myUnitUpdate: MyUnitUpdate, flatId: String?) {
            fragment.context?.let {
                ParcelDetailActivity.start(
                    it,
                    myUnitUpdate.id.toString(),
                    flatId?.toLongOrNull() ?: UserDataHelper.currentFlatId.toLong()
                )
            }
        }

        // Empty placeholder cards lead to the screen where the first item would be created. Only
        // the NavController is checked, and fragment.context is handed unchecked to the start
        // methods, which therefore take a nullable Context.
        override fun onEmptyItemClick(myUnitUpdate: MyUnitUpdate, flatId: String?) {
            fragment.view?.findNavController()?.let { navController ->
                when (myUnitUpdate.type) {
                    MyUnitUpdateType.OPEN_FACILITY -> NavigationHelper.goto(navController, R.id.navigation_facilities, Bundle().apply { putString("selected_tab", "facilities") })
                    MyUnitUpdateType.HELPDESK_EMPTY -> NavigationHelper.goto(navController, R.id.navigation_helpdesdk)
                    // Uses the same flat id fallback as the detail handlers, so an empty visitor
                    // card for another flat creates the visitor for that flat.
                    MyUnitUpdateType.VISITOR_EMPTY -> CreateExpectedVisitorLandingActivity.start(fragment.context, flatId?.toLongOrNull() ?: UserDataHelper.currentFlatId.toLong())
                    MyUnitUpdateType.STAFF_EMPTY -> StaffCategoryActivity.start(fragment.context, flatId?.toLongOrNull() ?: UserDataHelper.currentFlatId.toLong())
                    else -> {}
                }
            }
        }

        // All four locked types open the same LockedStateActivity, passing the card's own type and
        // learn-more link; any other type is ignored.
        override fun onLockedItemClick(myUnitUpdate: MyUnitUpdate) {
            when (myUnitUpdate.type) {
                MyUnitUpdateType.VISITOR_LOCKED -> LockedStateActivity.start(fragment.context, myUnitUpdate.type, myUnitUpdate.knowMoreLink)
                MyUnitUpdateType.STAFF_LOCKED -> LockedStateActivity.start(fragment.context, myUnitUpdate.type, myUnitUpdate.knowMoreLink)
                MyUnitUpdateType.FACILITY_LOCKED -> LockedStateActivity.start(fragment.context, myUnitUpdate.type, myUnitUpdate.knowMoreLink)
                MyUnitUpdateType.HELPDESK_LOCKED -> LockedStateActivity.start(fragment.context, myUnitUpdate.type, myUnitUpdate.knowMoreLink)
                else -> {}
            }
        }
    }

    /**
     * Handles the shortcut dialog: normal shortcuts, locked shortcuts and the two outcomes of the
     * panic alert flow.
     */
    val shortcutsItemClickListener = object : ShortcutsDialog.ItemClickListener {
        override fun onShortcutClick(shortcut: Shortcut) {
            val bundle = Bundle().apply {
                putString("name", shortcut.name)
                putString("action", shortcut.action.toString())
            }
            // As with my-update cards, the event is sent before checking whether the fragment can
            // still navigate.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("shortcut_clicked", bundle)

            fragment.context?.let { context ->
                fragment.view?.findNavController()?.let { navController ->
                    when (shortcut.action) {
                        ShortcutAction.DOORBOT -> FacilitiesActivity.start(context, true)

                        // The shortcut's inApp flag decides between the in-app web view and an
                        // external app; see openUrl.
                        ShortcutAction.URL -> openUrl(context, shortcut.url, shortcut.inApp)

                        ShortcutAction.SHARE -> CreatePostActivity.start(context)
                        // Switches to the community tab with "should_open_fab" set to true, rather
                        // than opening CreatePostActivity as SHARE does.
                        ShortcutAction.POST -> NavigationHelper.goto(navController, R.id.navigation_community, Bundle().apply { putBoolean("should_open_fab", true) })
                        ShortcutAction.CHAT -> DirectMessagesActivity.start(context)
                        ShortcutAction.POLLS -> ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.NEW_POLL, null, "Create a poll")
                        ShortcutAction.PHOTOS -> ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.CREATE_NEW_ALBUM, null, "Upload Photos")

                        ShortcutAction.NEW_HELPDESK -> NewHelpDeskTicket.start(context)
                        ShortcutAction.BOOK_FACILITY -> NavigationHelper.goto(navController, R.id.navigation_facilities, Bundle().apply { putString("selected_tab", "facilities") })
                        ShortcutAction.ADD_VISITOR -> CreateExpectedVisitorLandingActivity.start(context, UserDataHelper.currentFlatId.toLong())

                        // Classifieds live on the discover tab, selected through "page" =
                        // "buzzar".
                        ShortcutAction.CLASSIFIED -> NavigationHelper.goto(navController, R.id.navigation_discover, Bundle().apply { putString("page", "buzzar") })
                        else -> {}
                    }
                }
            }
        }

        // Locked shortcut actions are translated to the matching MyUnitUpdateType locked values,
        // so LockedStateActivity receives the same types as the locked my-unit cards.
        override fun onLockedItemClick(shortcut: Shortcut) {
            fragment.context?.let { context ->
                when (shortcut.action) {
                    ShortcutAction.ADD_VISITOR_LOCKED -> LockedStateActivity.start(context, MyUnitUpdateType.VISITOR_LOCKED, shortcut.knowMoreLink)
                    ShortcutAction.HELPDESK_LOCKED -> LockedStateActivity.start(context, MyUnitUpdateType.HELPDESK_LOCKED, shortcut.knowMoreLink)
                    ShortcutAction.FACILITY_LOCKED -> LockedStateActivity.start(context, MyUnitUpdateType.FACILITY_LOCKED, shortcut.knowMoreLink)
                    else -> {}
                }
            }
        }

        // Raises the panic alert for the current flat; the callback receives a Result rather than
        // returning anything, and the outcome reaches the fragment only through alertMessage.
        override fun onPanicAlertSuccess() {
            PanicAlertHelper().raisePanic(
                UserDataHelper.currentFlatId
            ) {
                // getOrThrow cannot throw inside this branch because the Result is a success; its
                // value becomes the message.
                if (it.isSuccess) {
                    alertMessage.postValue(
                        MessageEvent(
                            it.getOrThrow()
                        )
                    )
                }

                // A failed Result carries the exception, turned into user-facing text by
                // StringUtils.getErrorString. A Result is either success or failure, so each call
                // posts exactly one message. The inner it shadows the outer Result.
                it.exceptionOrNull()?.let {
                    alertMessage.postValue(
                        MessageEvent(
                            StringUtils.getErrorString(
                                it
                            )
                        )
                    )
                }
            }
        }

        // Cancelling the panic confirmation does not raise an alert; it opens
        // PanicAlertHelpActivity with the level the dialog reports.
        override fun onPanicAlertCancel(panicAlertLevel: Int) {
            fragment.context?.let {
                PanicAlertHelpActivity.start(it, panicAlertLevel)
            }
        }
    }

    val noticeItemClickListener = object : NoticeListAdapter.ItemClickListener {
        override fun onNoticeClick(notice: Notice) {
            fragment.context?.let {
                // Notice cards open by their own id.
                ShowNoticeActivity.start(it, notice.id)
            }
        }
    }

    val communityItemClickListener = object : CommunityUpdatesListAdapter.ItemClickListener {
        override fun onNoticeClick(communityUpdate: CommunityUpdate) {
            fragment.context?.let {
                // Community notices open by convoId, while the post handlers below use targetId.
                ShowNoticeActivity.start(it, communityUpdate.convoId)
            }
        }

        override fun onForumPostClick(communityUpdate: CommunityUpdate) {
            fragment.context?.let {
                // Forum posts and group posts both open the conversations view; only group posts
                // also pass subTargetId.
                ShowPostActivity.start(it, ShowPostActivity.FragmentType.CONVERSATIONS, communityUpdate.action, communityUpdate.targetId)
            }
        }

        override fun onGroupPostClick(communityUpdate: CommunityUpdate) {
            fragment.context?.let {
                ShowPostActivity.start(it, ShowPostActivity.FragmentType.CONVERSATIONS, communityUpdate.action, communityUpdate.targetId, communityUpdate.subTargetId)
            }
        }

        override fun onAlbumPostClick(communityUpdate: CommunityUpdate) {
            fragment.context?.let {
                // Album and poll posts differ from forum posts only in the FragmentType handed to
                // ShowPostActivity.
                ShowPostActivity.start(it, ShowPostActivity.FragmentType.ALBUM, communityUpdate.action, communityUpdate.targetId)
            }
        }

        override fun onPollClick(communityUpdate: CommunityUpdate) {
            fragment.context?.let {
                ShowPostActivity.start(it, ShowPostActivity.FragmentType.POLL, communityUpdate.action, communityUpdate.targetId)
            }
        }

        override fun onViewAllClick() {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_community)
            }
        }
    }

    /**
     * Handles the XO section: both actions switch to the discover tab with "page" = "xo".
     */
    val discoverXOItemClickListener = object : DiscoverXOListAdapter.ItemClickListener {
        override fun onViewAllClick() {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_discover, Bundle().apply { putString("page", "xo") })
            }
        }

        override fun onServiceClick(discoverUpdate: DiscoverUpdate) {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_discover, Bundle().apply {
                    putString("page", "xo")
                    // Adds the tapped card's id so the discover screen receives which item was
                    // tapped, not just the page.
                    putLong("selected_item_id", discoverUpdate.id)
                })
            }
        }
    }

    /**
     * Handles the discover section: classifieds, services, service categories, coupons and "view
     * all" links.
     */
    val discoverItemClickListener = object : DiscoverItemClickListener {
        override fun onClassifiedClick(discoverUpdate: DiscoverUpdate) {
            // An id of 0 stands for a card without a specific listing, which opens the buzzar page
            // of the discover tab. Any other id opens that classified, for example id 815 opens
            // ClassifiedItemDetailActivity for 815.
            if (discoverUpdate.id == 0L) {
                fragment.view?.findNavController()?.let { navController ->
                    NavigationHelper.goto(
                        navController,
                        R.id.navigation_discover,
                        Bundle().apply { putString("page", "buzzar") })
                }
            } else {
                fragment.context?.let {
                    ClassifiedItemDetailActivity.start(it, discoverUpdate.id)
                }
            }
        }

        override fun onPostClassifiedClick() {
            fragment.context?.let {
                PostClassifiedMainActivity.start(it, null)
            }
        }

        override fun onServiceClick(discoverUpdate: DiscoverUpdate) {
            openDiscoverService(discoverUpdate)
        }

        // A category with an empty URL opens the native category list, with the id passed as a
        // string under "categoryID". A category with a URL is opened as a link instead, using its
        // inApp flag.
        override fun onServiceCategoryClick(discoverUpdate: DiscoverUpdate) {
            fragment.context?.let { context ->
                if (discoverUpdate.url.isEmpty()) {
                    Intent(context, CategoryServicesActivity::class.java).run {
                        putExtra("categoryID", discoverUpdate.id.toString())
                        // Started through the fragment rather than the context, as
                        // openDiscoverService does.
                        fragment.startActivity(this)
                    }
                } else {
                    openUrl(context, discoverUpdate.url, discoverUpdate.inApp)
                }
            }
        }

        // The tapped coupon is not passed on; the handler only switches to the XO page.
        override fun onOpenCouponClick(discoverUpdate: DiscoverUpdate) {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_discover, Bundle().apply { putString("page", "xo") })
            }
        }

        // No arguments are passed, so the discover tab opens on whatever page it shows by default.
        override fun viewAllServices() {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_discover)
            }
        }

        override fun viewAllXo() {
            fragment.view?.findNavController()?.let { navController ->
                NavigationHelper.goto(navController, R.id.navigation_discover, Bundle().apply { putString("page", "xo") })
            }
        }
    }

    /**
     * Routes get-help items: the open action switches to the helpdesk tab, and the locked action
     * opens the locked-state screen with the item's learn-more link.
     */
    val getHelpItemClickListener = object : GetHelpAdapter.ItemClickListener {
        override fun onGetHelpClick(item: GetHelp) {
            fragment.context?.let {
                fragment.view?.findNavController()?.let { navController ->
                    when (item.action) {
                        GetHelpAction.OPEN_HELPDESK -> NavigationHelper.goto(navController, R.id.navigation_helpdesdk)
                        GetHelpAction.HELPDESK_LOCKED -> LockedStateActivity.start(fragment.context, MyUnitUpdateType.HELPDESK_LOCKED, item.knowMoreLink)
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Shared by service cards: an empty URL means a native service, opened in
     * ServiceDetailsActivity with the id as a string under "service_id". Otherwise the URL is
     * opened through openUrl.
     */
    private fun openDiscoverService(discoverUpdate: DiscoverUpdate) {
        fragment.context?.let { context ->
            if (discoverUpdate.url.isEmpty()) {
                Intent(context, ServiceDetailsActivity::class.java).run {
                    putExtra("service_id", discoverUpdate.id.toString())
                    fragment.startActivity(this)
                }
            } else {
                openUrl(context, discoverUpdate.url, discoverUpdate.inApp)
            }
        }
    }

    /**
     * inApp true keeps the user inside the app's WebViewActivity; false hands the link to whatever
     * external app handles ACTION_VIEW for that URI.
     */
    private fun openUrl(context: Context, url: String, inApp: Boolean) {
        if (inApp) {
            WebViewActivity.start(context, Uri.parse(url), false, true)
        } else {
            // Only launch when some installed app can handle the link
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).run {
                // resolveActivity returns null when no installed activity matches, and
                // startActivity would then throw ActivityNotFoundException; in that case the tap
                // is silently dropped.
                val resolvedActivity: ComponentName? = resolveActivity(context.packageManager)
                if (resolvedActivity != null) {
                    context.startActivity(this)
                }
            }
        }
    }
}
