/*
 * Shows a tabbed community screen: a ViewPager of child fragments (conversations, polls, albums,
 * groups, notices) and a floating action menu for creating posts, polls and albums. onCreate
 * builds the shared fragments list, reusing any instance the child fragment manager still holds
 * that matches by class and page title, and gives it to the tabs adapter. onViewReady then checks
 * dashboard access, wires the pager, tab bar, menu actions, search and back handling, and picks
 * the starting tab from the "page" argument. onPageSelected looks up the same list by position to
 * move the menu and log analytics, so list order and the tab indices must stay in step.
 */
package com.bralenia.adda.ui.community

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.google.android.material.tabs.TabLayout
import com.bralenia.adda.CustomWidgets.EmptyView
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.SearchActivity
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.mvpBaseElements.tab.BaseTabsAdapter
import com.bralenia.adda.myadda.albums.PhotosTab
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity
import com.bralenia.adda.myadda.groups.MyGroupsFragment
import com.bralenia.adda.staticmembers.ActionType
import com.bralenia.adda.ui.ShowFragmentActivity
import com.bralenia.adda.ui.community.conversations.ConversationsFragment
import com.bralenia.adda.ui.community.notice.NoticeListFragment
import com.bralenia.adda.ui.community.polls.PollsListFragment

class CommunityFragment : BaseFragment(), ViewPager.OnPageChangeListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    /**
     * Keys accepted in the "page" argument, plus the argument key that asks for the action menu to
     * open on arrival.
     */
    companion object {
        const val EXTRA_SHOULD_OPEN_FAB = "should_open_fab"
        const val TAB_WHATS_NEW = "whats_new"
        const val TAB_ALBUMS = "albums"
        const val TAB_NOTICES = "notices"
        const val TAB_GROUPS = "groups"
        const val TAB_POLLS = "polls"
    }

    /**
     * Created in onCreate and attached to the pager in onViewReady, so onCreate must run first.
     */
    private lateinit var tabsAdapter: BaseTabsAdapter

    /**
     * Tab order: the position onPageSelected receives indexes straight into this list.
     */
    private val fragments = mutableListOf<BaseFragment>()
    /**
     * The menu's y read near the end of onViewReady; onPageSelected animates translationY to this
     * value, or to this value plus 500 pixels to move it down.
     */
    private var fabAltitude = 0f
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var fTrans = childFragmentManager
        tabsAdapter = BaseTabsAdapter(fTrans, fragments)
        val isBuilderAdda = PreferenceHelper.getInstance().getBoolean("is_builder_adda")
        // The pacific customization counts only when is_admin is stored as exactly 1.
        val isCustomizationPacific = PreferenceHelper.getInstance().getBoolean("customization_pacific") && PreferenceHelper.getInstance().getInt("is_admin") == 1
        // Starts empty so the list holds only the tabs added below.
        fragments.clear()
        // Reuse fragments the manager still holds (e.g. after recreation) before creating new ones
        var fragment = fTrans.fragments.firstOrNull { f -> f is ConversationsFragment && f.pageTitle == "What's New!" } as BaseFragment? ?: ConversationsFragment().apply { pageTitle = "What's New!" }
        fragments.add(fragment)
        // In builder or pacific-admin mode What's New is the only tab, and the return skips the
        // other four.
        if(isBuilderAdda || isCustomizationPacific) {
            return
        }
        fragment = fTrans.fragments.firstOrNull { f -> f is PollsListFragment && f.pageTitle == "Polls" } as BaseFragment? ?: PollsListFragment().apply { pageTitle = "Polls" }
        // Polls always gets an empty arguments bundle, whether the fragment is reused or new.
        fragment.arguments = Bundle()
        fragments.add(fragment)
        // Albums, Groups and Notice take positions 2, 3 and 4, which the "page" mapping in
        // onViewReady relies on.
        fragment = fTrans.fragments.firstOrNull { f -> f is PhotosTab && f.pageTitle == "Albums" } as BaseFragment? ?: PhotosTab().apply { pageTitle = "Albums" }
        fragments.add(fragment)
        fragment = fTrans.fragments.firstOrNull { f -> f is MyGroupsFragment && f.pageTitle == "Groups" } as BaseFragment? ?: MyGroupsFragment().apply { pageTitle = "Groups" }
        fragments.add(fragment)
        fragment = fTrans.fragments.firstOrNull { f -> f is NoticeListFragment && f.pageTitle == "Notice" } as BaseFragment? ?: NoticeListFragment().apply { pageTitle = "Notice" }
        fragments.add(fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onViewReady(view: View) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("community_page_opened")
        // Pads the top by the status bar inset, lets the view run its own inset handling, then
        // consumes the system window insets so children do not apply them again.
        view.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingLeft, insets.systemWindowInsetTop, v.paddingRight, v.paddingBottom)
            v.onApplyWindowInsets(insets)
            insets.consumeSystemWindowInsets()
        }
        view.findViewById<TextView>(R.id.tv_title).text = getString(R.string.title_community)

        val itemList = RepositoryFactory.menuDataRepository.getFlattenedDashboardItemList()
        // Access gate: without a my_adda dashboard item, the tabs, search and menu are hidden, "No
        // Access" is shown, and the method returns before the adapter is attached.
        val item = itemList.firstOrNull { i -> i.action == ActionType.my_adda }
        if (item == null) {
            view.findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
            view.findViewById<FloatingActionsMenu>(R.id.fab_menu).visibility = View.GONE
            view.findViewById<EmptyView>(R.id.empty_view).visibility = View.VISIBLE
            view.findViewById<EmptyView>(R.id.empty_view).hideLoading("No Access")
            return
        }
        val isBuilderAdda = PreferenceHelper.getInstance().getBoolean("is_builder_adda")
        val isCustomizationPacific = PreferenceHelper.getInstance().getBoolean("customization_pacific") && PreferenceHelper.getInstance().getInt("is_admin") == 1
        // Search stays visible here; only the tab bar and the menu are hidden.
        if (isBuilderAdda || isCustomizationPacific) {
            view.findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
            view.findViewById<FloatingActionsMenu>(R.id.fab_menu).visibility = View.GONE
        }
        view.findViewById<ViewPager>(R.id.vp_community_feeds).adapter = tabsAdapter
        // The tab titles come from the adapter, so the pager needs its adapter first.
        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view.findViewById<ViewPager>(R.id.vp_community_feeds))
        // onPageSelected does not fire for the first page, so the What's New event is sent here;
        // with a nonzero start tab, onPageSelected logs that tab as well.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("whats_new_page_opened")
        view.findViewById<ViewPager>(R.id.vp_community_feeds).addOnPageChangeListener(this)
        view.findViewById<FloatingActionsMenu>(R.id.fab_menu).setOnFloatingActionsMenuUpdateListener(this)
        // Each menu button collapses the menu first. When the stored allow_forum_post flag is
        // true, a toast shows the stored message, or the default string, and no post screen opens.
        view.findViewById<FloatingActionButton>(R.id.fab_create_new_forum_post).setOnClickListener {
            view.findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            if (PreferenceHelper.getInstance().getBoolean("allow_forum_post")){
                val message = PreferenceHelper.getInstance().getString("allow_forum_post_message", getString(R.string.forum_post_disabled))
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }else{
                CreatePostActivity.start(activity)
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("create_conversation_clicked")
            }
        }
        // Same pattern as the post button, using the allow_poll flag and message.
        view.findViewById<FloatingActionButton>(R.id.fab_create_new_poll).setOnClickListener {
            view.findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            if (PreferenceHelper.getInstance().getBoolean("allow_poll")){
                val message = PreferenceHelper.getInstance().getString("allow_poll_message", getString(R.string.create_poll_disabled))
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }else{
                ShowFragmentActivity.start(it.context, ShowFragmentActivity.FragmentType.NEW_POLL, null, "Create a poll")
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("create_poll_clicked")
            }
        }
        // Same pattern, using the allow_photo_upload flag and message.
        view.findViewById<FloatingActionButton>(R.id.fab_create_new_album).setOnClickListener {
            view.findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
            if (PreferenceHelper.getInstance().getBoolean("allow_photo_upload")){
                val message = PreferenceHelper.getInstance().getString("allow_photo_upload_message", getString(R.string.album_disabled))
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }else{
                ShowFragmentActivity.start(it.context, ShowFragmentActivity.FragmentType.CREATE_NEW_ALBUM, null, "Upload Photos")
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("upload_photos_clicked")
            }
        }
        view.findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val i = Intent(activity, SearchActivity::class.java)
            i.putExtra("Search", "adda_search")
            startActivity(i)
        }
        // Bound to viewLifecycleOwner, so the callback goes away with the view. Back collapses an
        // expanded menu first and only otherwise navigates up.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (view.findViewById<FloatingActionsMenu>(R.id.fab_menu).isExpanded) {
                    view.findViewById<FloatingActionsMenu>(R.id.fab_menu).collapse()
                } else {
                    view.findNavController().navigateUp()
                }
            }
        })
        // Maps the "page" argument to a tab index, with missing or unknown values giving 0. For
        // example "groups" gives 3, the MyGroupsFragment position set in onCreate.
        val currentItem = (arguments?.getString("page"))?.let {
            when(it) {
                TAB_WHATS_NEW -> 0
                TAB_POLLS -> 1
                TAB_ALBUMS -> 2
                TAB_GROUPS -> 3
                TAB_NOTICES -> 4
                else -> 0
            }
        } ?: 0

        // The page listener is already attached, so a nonzero index here triggers onPageSelected
        // and its analytics.
        view.findViewById<ViewPager>(R.id.vp_community_feeds).currentItem = currentItem
        fabAltitude = view.findViewById<FloatingActionsMenu>(R.id.fab_menu).y
        // Expansion is posted 250 ms later, and only when the flag is true and the menu is not
        // already expanded.
        arguments?.getBoolean(EXTRA_SHOULD_OPEN_FAB, false)?.let {
            if (it && !view.findViewById<FloatingActionsMenu>(R.id.fab_menu).isExpanded) {
                view.findViewById<FloatingActionsMenu>(R.id.fab_menu).postDelayed({view.findViewById<FloatingActionsMenu>(R.id.fab_menu).expand()}, 250)
            }
        }
    }

    override fun isButterKnifeBindingRequired(): Boolean = false

    /**
     * Detaches the adapter before super tears the view down. Any exception from requireView or the
     * lookup is ignored, so super.onDestroyView still runs.
     */
    override fun onDestroyView() {
        try{
            requireView().findViewById<ViewPager>(R.id.vp_community_feeds).adapter = null
        }catch (e:Exception){

        }
        super.onDestroyView()
    }

    /**
     * Scroll callbacks are required by ViewPager.OnPageChangeListener and do nothing here.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Example: position 3 is MyGroupsFragment, so the menu collapses and slides to fabAltitude +
     * 500 over 200 ms. Position 1 (polls) slides it back to fabAltitude. The Notice tab moves the
     * menu down but logs no analytics event.
     */
    override fun onPageSelected(position: Int) {
        val fragment = fragments[position]
        val isGroups = fragment is MyGroupsFragment
        if (isGroups || fragment is NoticeListFragment) {
            view?.findViewById<FloatingActionsMenu>(R.id.fab_menu)?.collapse()
            view?.findViewById<FloatingActionsMenu>(R.id.fab_menu)?.animate()?.translationY(fabAltitude + 500)?.setDuration(200)
        } else {
            view?.findViewById<FloatingActionsMenu>(R.id.fab_menu)?.animate()?.translationY(fabAltitude)?.setDuration(200)
        }
        if(fragment is ConversationsFragment){

            FirebaseAnalyticsHelper.getInstance().sendAnalytics("whats_new_page_opened")
        }else if(fragment is PollsListFragment){

            FirebaseAnalyticsHelper.getInstance().sendAnalytics("polls_page_opened")
        }else if(fragment is PhotosTab){

            FirebaseAnalyticsHelper.getInstance().sendAnalytics("albums_page_opened")
        }else if(isGroups){

            FirebaseAnalyticsHelper.getInstance().sendAnalytics("groups_page_opened")
        }
    }

    /**
     * Menu expand and collapse callbacks come with the listener interface and do nothing.
     */
    override fun onMenuCollapsed() {
    }

    override fun onMenuExpanded() {
    }

}
