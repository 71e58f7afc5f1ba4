/*
 * Drives the home screen of the app: section adapters are built once in onCreate, hosted inside a
 * single UpdatesTrainsAdapter on the rv_updates list, and given click listeners from a
 * HomeViewInteractionListener once the view is ready. Data flows one way from the activity-scoped
 * HomeViewModel, whose LiveData observers push the selected adda, loading state, home updates,
 * messages, marketing notifications and unread count into views and adapters. Swipe-to-refresh,
 * onStart and adda switching call back into the view model to reload. Preferences hold the chosen
 * adda id, whether the tutorial has run, and which in-app notifications were already seen.
 */
package com.bralenia.adda.ui.home

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.dataClasses.MarketingNotificationData
import com.bralenia.adda.helpers.NavigationHelper
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.SwitchAddaHelper
import com.bralenia.adda.helpers.TutorialHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.pojo.AddaData
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.home.listadapters.CommunityUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.DiscoverDynamicAdapter
import com.bralenia.adda.ui.home.listadapters.DiscoverPagerAdapter
import com.bralenia.adda.ui.home.listadapters.DiscoverUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.DiscoverXOListAdapter
import com.bralenia.adda.ui.home.listadapters.GetHelpAdapter
import com.bralenia.adda.ui.home.listadapters.MyUnitUpdatesListAdapter
import com.bralenia.adda.ui.home.listadapters.UpdatesTrainsAdapter
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.views.recyclerItemDecorations.RoundCorneredTopItemDecoration
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration

/**
 * Implements SwitchAddaDialog.InteractionListener so that the switch dialog it opens can hand the
 * picked adda back through onAddaSelected.
 */
class HomeFragment : BaseFragment(), SwitchAddaDialog.InteractionListener {
    /**
     * Scoped to the host activity, so selectedAdda, addaList and homeUpdates are shared with the
     * activity and outlive this fragment's view.
     */
    private val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Null until the first adda switch; showSwitchingProgress creates it and hideSwitchingProgress
     * cancels it.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * The adapters are assigned in onCreate, which runs before onViewReady reads them, so they
     * persist across view recreation while the fragment instance lives.
     */
    private lateinit var myUnitUpdatesAdapter: MyUnitUpdatesListAdapter
    private lateinit var communityUpdatesAdapter: CommunityUpdatesListAdapter
    private lateinit var discoverUpdatesAdapter: DiscoverUpdatesListAdapter
    private lateinit var discoverXOListAdapter: DiscoverXOListAdapter
    private lateinit var discoverPagerAdapter: DiscoverPagerAdapter
    private lateinit var discoverDynamicAdapter: DiscoverDynamicAdapter
    private lateinit var getHelpAdapter: GetHelpAdapter
    private lateinit var updatesAdapter: UpdatesTrainsAdapter
    /**
     * Assigned in onViewReady and read when the shortcuts button is tapped.
     */
    private lateinit var shortcutListener: ShortcutsDialog.ItemClickListener

    /**
     * Receives the forum moderation broadcast while the fragment is alive.
     */
    private val forumModerationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Registers the local broadcast receiver, starts a non-forced permissions load and builds the
     * adapters; the receiver registration is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(forumModerationReceiver, IntentFilter("broad_forum_moderation"))
        }
        homeViewModel.reloadPermissions(false)
        myUnitUpdatesAdapter = MyUnitUpdatesListAdapter(this)
        communityUpdatesAdapter = CommunityUpdatesListAdapter(this)
        discoverUpdatesAdapter = DiscoverUpdatesListAdapter(this)
        discoverXOListAdapter = DiscoverXOListAdapter(this)
        discoverPagerAdapter = DiscoverPagerAdapter(this)
        discoverDynamicAdapter = DiscoverDynamicAdapter(this)
        getHelpAdapter = GetHelpAdapter(this)
        // The section adapters are passed in so that the updates list can host them as nested
        // sections; their click listeners are only set later in onViewReady.
        updatesAdapter = UpdatesTrainsAdapter(
            this,
            myUnitUpdatesAdapter,
            communityUpdatesAdapter,
            discoverUpdatesAdapter,
            discoverXOListAdapter,
            discoverPagerAdapter, discoverDynamicAdapter, getHelpAdapter
        )
    }

    /**
     * Returns false, so views in this fragment are looked up with findViewById rather than bound.
     */
    override fun isButterKnifeBindingRequired(): Boolean {
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Wiring order: the list adapter and decorations first, then click listeners, then LiveData
     * observers tied to viewLifecycleOwner so they stop when the view is destroyed.
     */
    override fun onViewReady(view: View) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("home_page_opened")

        val context = view.context

        // The listener hands the insets back unchanged, so the root view does not apply them to
        // itself.
        requireView().findViewById<CoordinatorLayout>(R.id.cl_root).setOnApplyWindowInsetsListener { _, insets ->
            insets
        }

        requireView().findViewById<RecyclerView>(R.id.rv_updates).adapter = updatesAdapter
        // Two decorations are stacked on the same list: a start offset of 20dp and rounded top
        // corners.
        requireView().findViewById<RecyclerView>(R.id.rv_updates)
            .addItemDecoration(StartOffsetItemDecoration(20f.dp()))
        requireView().findViewById<RecyclerView>(R.id.rv_updates).addItemDecoration(
            RoundCorneredTopItemDecoration(context)
        )

        // A pull forces both loads by passing true, whereas onStart and a change of adda pass
        // false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.sr_updates)
            .setOnRefreshListener {
                homeViewModel.reloadPermissions(true)
                homeViewModel.refreshData(true)
            }

        // Created for each view; its alertMessage LiveData is observed like the view model's one
        // and shown in the same dialog.
        val viewListener = HomeViewInteractionListener(this)

        viewListener.alertMessage.observe(viewLifecycleOwner, {
            it.getContent()?.let {msg->
                showAlertDialog(context, msg)
            }
        })

        // discoverItemClickListener is shared by the updates adapter and the three discover
        // adapters, so every discover click follows one path.
        updatesAdapter.interactionListener = viewListener.updateListInteractionListener
        updatesAdapter.discoverItemClickListener = viewListener.discoverItemClickListener
        myUnitUpdatesAdapter.itemClickListener = viewListener.myUnitUpdatesItemClickListener
        communityUpdatesAdapter.itemClickListener = viewListener.communityItemClickListener
        discoverUpdatesAdapter.itemClickListener = viewListener.discoverItemClickListener
        discoverXOListAdapter.itemClickListener = viewListener.discoverXOItemClickListener
        discoverPagerAdapter.itemClickListener = viewListener.discoverItemClickListener
        discoverDynamicAdapter.itemClickListener = viewListener.discoverItemClickListener
        getHelpAdapter.itemClickListener = viewListener.getHelpItemClickListener
        shortcutListener = viewListener.shortcutsItemClickListener

        requireView().findViewById<TextView>(R.id.tv_adda_name).setOnClickListener {
            showSwitchAddaPopup()
        }

        // Opens only after homeUpdates holds a non-null shortcuts list; the panic alert level
        // falls back to 0 when no updates are loaded.
        requireView().findViewById<ImageView>(R.id.iv_add_shortcuts).setOnClickListener {
            val shortcuts = homeViewModel.homeUpdates.value?.shortcuts
            if (shortcuts != null) {
                ShortcutsDialog.newInstance(
                    shortcuts,
                    homeViewModel.homeUpdates.value?.panicAlertLevel ?: 0
                ).setShortcutListener(shortcutListener)
                    .show(childFragmentManager, "ShortcutsDialog")
            }

        }

        homeViewModel.alertMessage.observe(viewLifecycleOwner, Observer { result ->
            result.getContent()?.let { msg ->
                showAlertDialog(context, msg)
            }
        })

        // The content is a pair whose first value picks the style: true shows it as a normal
        // message, false as an error.
        homeViewModel.message.observe(viewLifecycleOwner, Observer { message ->
            message.getContent()?.let {
                if (it.first)
                    showMessage(it.second)
                else
                    showErrorMessage(it.second)
            }
        })

        // A non-null adda triggers ACL and update loads and persists its id and domain. A null
        // adda means none is chosen yet, so the list of addas is fetched instead.
        homeViewModel.selectedAdda.observe(viewLifecycleOwner, Observer { adda ->
            if (adda != null) {
                homeViewModel.reloadPermissions(false)
                homeViewModel.refreshData(false)
                // Stored under "selected_adda" so that the choice survives
                // a restart.
                PreferenceHelper.getInstance().saveLong("selected_adda", adda.id)
                context?.let {
                    requireView().findViewById<TextView>(R.id.tv_adda_name)
                            .text = adda.name
                }
                // Notifications are fetched only in this branch, that is, once an adda is chosen.
                NotificationsHelper.getInstance(view.context).fetchNotifications()
            } else {
                context?.let {
                    requireView().findViewById<TextView>(R.id.tv_adda_name)
                            .text = it.getString(R.string.prompt_fetch_apartment)
                }
                homeViewModel.refreshData(false)
            }
        })

        // Comparing with true turns a null value into false.
        homeViewModel.gatekeeperPremium.observe(viewLifecycleOwner, {
            updatesAdapter.gatekeeperPremium = it == true
        })

        // The shimmer is rebuilt on every loading emission with base alpha 0, a 1000 ms duration,
        // dropoff 0.1 and intensity 0.35. A false value hides the refresh spinner and the shimmer
        // container; any other value shows both.
        homeViewModel.isLoading.observe(viewLifecycleOwner, {
            val shimmerBuilder = Shimmer.AlphaHighlightBuilder()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).setShimmer(
                shimmerBuilder.setBaseAlpha(0.0.toFloat()).setDuration(1000).setDropoff(0.1f)
                    .setIntensity(0.35f).build()
            )
            if (it == false) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sr_updates)
                    .setRefreshing(false)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                    .setVisibility(View.GONE)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                    .startShimmer()
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sr_updates).setRefreshing(true)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                    .startShimmer()
            }
        })

        // Null updates are ignored, so the list and banner keep their previous content.
        homeViewModel.homeUpdates.observe(viewLifecycleOwner, {
            if (it != null) {
                val bannerImage = it.bannerImage

                // banner_home serves as both placeholder and error image, so a missing or failed
                // banner URL still shows the default art.
                ImageUtils.loadImage(
                    this,
                    bannerImage,
                    requireView().findViewById(R.id.iv_banner),
                    R.drawable.banner_home,
                    R.drawable.banner_home,
                    false,
                    DiskCacheStrategy.RESOURCE
                )

                // A null flat name becomes an empty string.
                updatesAdapter.flatName = it.currentFlat.name ?: ""
                updatesAdapter.discoverDynamicHeading = it.discoverDynamicHeading
                // Visible only for a non-empty shortcut list, which keeps it consistent with the
                // click handler's null check.
                requireView().findViewById<ImageView>(R.id.iv_add_shortcuts)
                    .setVisibility(if (!it.shortcuts.isNullOrEmpty()) View.VISIBLE else View.GONE)
                updatesAdapter.submitUpdates(it)
            }
        })

        // The tutorial takes precedence: while "is_tutorial_shown" is false, emissions start the
        // tutorial and the notification list is ignored; a null list after that shows nothing.
        homeViewModel.marketingNotification.observe(viewLifecycleOwner, Observer { result ->
            if (!PreferenceHelper.getInstance().getBoolean("is_tutorial_shown")) {
                showTutorial()
            } else result?.let {
                showMarketingNotification(it, view)
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_notification_bell_diagnose)
            .setOnClickListener {
                it.findNavController().navigate(R.id.nav_notifications)
            }

        // A null or zero count hides the badge; any other count is shown as plain text, for
        // example 5 gives "5".
        homeViewModel.notificationCount.observe(viewLifecycleOwner, { unreadCount ->
            if (unreadCount != null && unreadCount != 0) {
                requireView().findViewById<TextView>(R.id.tv_unread_notification_count)
                    .setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_unread_notification_count)
                    .text = "$unreadCount"
            } else {
                requireView().findViewById<TextView>(R.id.tv_unread_notification_count)
                    .setVisibility(View.GONE)
            }
        })
    }

    /**
     * Refreshes without forcing each time the fragment becomes started, including on return from
     * other screens.
     */
    override fun onStart() {
        super.onStart()

        homeViewModel.refreshData(false)
    }

    /**
     * Waits one second, then rechecks that the fragment is still started and the tutorial flag is
     * still false, since the fragment may have stopped or an earlier post may already have run it.
     * TutorialHelper receives the sections order and whether any shortcuts exist.
     */
    private fun showTutorial() {
        Handler().postDelayed({
            if (isStarted && !PreferenceHelper.getInstance().getBoolean("is_tutorial_shown")) {
                activity.let {
                    if (it is MainActivity) {
                        TutorialHelper.start(
                            it, homeViewModel.homeUpdates.value?.sectionsOrder,
                            !homeViewModel.homeUpdates.value?.shortcuts.isNullOrEmpty()
                        )
                    }
                }
            }
        }, 1000)
    }

    /**
     * Unregisters the receiver added in onCreate before the base class tears down.
     */
    override fun onDestroy() {
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(forumModerationReceiver) }
        super.onDestroy()
    }

    /**
     * The blocking progress dialog stays up until SwitchAddaHelper invokes the completion lambda.
     */
    override fun onAddaSelected(adda: AddaData) {
        showSwitchingProgress()
        SwitchAddaHelper.switchAdda(adda.id) {
            hideSwitchingProgress()
        }
    }

    /**
     * Shows at most one notification per emission: the first whose id, as a string, is absent from
     * the seen set. For example, with seen {"3"} and ids 3 then 7, id 7 is shown. Nothing here
     * adds to the seen set.
     */
    private fun showMarketingNotification(list: List<MarketingNotificationData>, view: View) {
        val notificationSeen =
            PreferenceHelper.getInstance().getStringSet("in_app_notifications_shown")

        list.firstOrNull { !notificationSeen.contains(it.id.toString()) }?.let {
            showNotification(it, view)
        }
    }

    private fun showNotification(marketingNotification: MarketingNotificationData, view: View) {
        val bundle = Bundle().apply {
            putParcelable("data", marketingNotification)
        }
        // The notification travels to the marketing dialog destination as a parcelable under the
        // key "data".
        NavigationHelper.goto(view.findNavController(), R.id.nav_marketing_dialog, bundle)
    }

    private fun showAlertDialog(context: Context, message: String) {
        DialogUtils.showCustomOkDialog(context, message, null)
    }

    /**
     * The switch dialog opens only when more than one adda is known; with one or none, or before
     * the list loads, the tap does nothing.
     */
    private fun showSwitchAddaPopup() {
        homeViewModel.addaList.value?.let {
            if (it.size > 1) {
                SwitchAddaDialog.newInstance(
                    it,
                    homeViewModel.selectedAdda.value
                ).setInteractionListener(this).show(childFragmentManager, "switchApt")
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference; it is not cancellable, so the
     * user cannot dismiss it while the switch runs.
     */
    private fun showSwitchingProgress() {
        mProgressDialog = ProgressDialog(context)
        mProgressDialog!!.setMessage(getString(R.string.switching_apt))
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    /**
     * Cancels the dialog only when one exists and is still showing; otherwise the call does
     * nothing.
     */
    private fun hideSwitchingProgress() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.cancel()
        }
    }
}
