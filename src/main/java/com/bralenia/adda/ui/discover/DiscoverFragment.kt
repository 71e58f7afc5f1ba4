/*
 * Builds a tabbed Discover screen whose pages come from a JSON list of module keys stored in
 * preferences. onCreate turns that list into page fragments, in list order, and records each key's
 * pager index in discoverTabHashMap. onViewReady then either wires the pager, tabs, page listener
 * and add button, or hides the tabs and shows an empty view. The wiring happens only when the user
 * has a Buzzar dashboard item and at least one tab was built. Page selection toggles the add
 * button and sends analytics events. onDestroyView detaches the adapter and releases the support
 * action bar.
 */
package com.bralenia.adda.ui.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.bralenia.adda.CustomWidgets.EmptyView
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.buzzar.addaservices.BuzzarFragment
import com.bralenia.adda.buzzar.addaservices.ServicesCategoryListFragment
import com.bralenia.adda.data.RepositoryFactory
import com.bralenia.adda.dealsOffers.XOFragment
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.mvpBaseElements.tab.BaseTabsAdapter
import com.bralenia.adda.staticmembers.ActionType
import com.bralenia.adda.utils.JsonUtils

class DiscoverFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    private var tabsAdapter: BaseTabsAdapter? = null
    /**
     * The same list instance is handed to BaseTabsAdapter in onCreate, so an index here is also a
     * pager position and a value in discoverTabHashMap.
     */
    private val fragments = mutableListOf<BaseFragment>()

    /**
     * Maps a tab key to its pager index. For example, stored modules ["xo","services"] give xo→0
     * and services→1. A repeated key adds a second page, and its entry is overwritten with the
     * later index.
     */
    private val discoverTabHashMap: HashMap<String, Int> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val childFragmentManager = childFragmentManager

        // The "[]" default yields an empty list, so no tabs are built and onViewReady falls back
        // to the empty view.
        val json = PreferenceHelper.getInstance().getString(
            "discover_modules",
            "[]"
        )
        // A TypeToken is needed because Gson cannot see the generic element type of ArrayList at
        // runtime.
        val invites = JsonUtils.gsonAdapter
            .fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String?>?>() {}.type)

        tabsAdapter = BaseTabsAdapter(childFragmentManager, fragments)

        var position = 0

        fragments.clear()
        discoverTabHashMap.clear()

        // Keys that match none of the four constants are skipped and do not advance position, so
        // indices stay contiguous.
        for (module in invites) {

            if (module == TAB_SERVICES) {
                discoverTabHashMap[TAB_SERVICES] = position
                position++

                val fragment = childFragmentManager.fragments.firstOrNull {
                    // Reuses a fragment the child fragment manager already holds, for example
                    // after the activity is recreated, instead of stacking a duplicate. The title
                    // check is what tells apart pages of the same class.
                    it is ServicesCategoryListFragment && it.pageTitle == "Services"
                } as BaseFragment? ?: ServicesCategoryListFragment().also { it.pageTitle = "Services" }

                fragments.add(fragment)
            }

            if (module == TAB_XO) {
                discoverTabHashMap[TAB_XO] = position
                position++

                val fragment = childFragmentManager.fragments.firstOrNull {
                    it is XOFragment && it.pageTitle == "XO"
                } as BaseFragment? ?: XOFragment().also { it.pageTitle = "XO" }
                // Forward the selected item id, if this fragment was given arguments.
                val dealId = arguments?.getLong("selected_item_id", 0L)
                // dealId is null only when this fragment has no arguments, giving an empty bundle.
                // If arguments exist but lack the key, 0 is forwarded.
                fragment.arguments = Bundle().apply { dealId?.let { putLong("selected_item_id", it) } }
                fragments.add(fragment)
            }



            if (module == TAB_REAL_ESTATE) {
                discoverTabHashMap[TAB_REAL_ESTATE] = position
                position++

                val fragment = childFragmentManager.fragments.firstOrNull {
                    // Real Estate and Buzzar are both BuzzarFragment instances, so pageTitle alone
                    // decides which one is reused.
                    it is BuzzarFragment && it.pageTitle == "Real Estate"
                } as BaseFragment? ?: BuzzarFragment().also { it.pageTitle = "Real Estate" }
                // Tell the BuzzarFragment it renders the Real Estate tab.
                fragment.arguments = Bundle().apply { putBoolean("is_tab_real_state", true) }
                fragments.add(fragment)
            }

            if (module == TAB_BUZZAR) {

                discoverTabHashMap[TAB_BUZZAR] = position
                position++

                val fragment = childFragmentManager.fragments.firstOrNull {
                    it is BuzzarFragment && it.pageTitle == "Buzzar"
                } as BaseFragment? ?: BuzzarFragment().also { it.pageTitle = "Buzzar" }
                // False marks this BuzzarFragment as the plain Buzzar tab.
                fragment.arguments = Bundle().apply { putBoolean("is_tab_real_state", false) }
                fragments.add(fragment)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_discover, container, false)
    }

    override fun onViewReady(view: View) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_page_opened")

        // Applies the system top inset as top padding while keeping the other paddings. Consuming
        // the insets stops them from being applied again further down the view tree.
        view.setOnApplyWindowInsetsListener { v, insets ->
            val top = insets.systemWindowInsetTop
            val left = v.paddingLeft
            val right = v.paddingRight
            val bottom = v.paddingBottom
            v.setPadding(left, top, right, bottom)
            v.onApplyWindowInsets(insets)
            insets.consumeSystemWindowInsets()
        }

        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
            (activity as AppCompatActivity).title = ""

        }

        (requireView().findViewById<TextView>(R.id.tv_title)
            .text) = getString(R.string.title_discover)

        val dashboardItems =
            RepositoryFactory.menuDataRepository.getFlattenedDashboardItemList()

        // Gate on the user actually having the Buzzar module.
        val hasBuzzarAccess = dashboardItems.any {
            it.action == ActionType.buzzar
        }

        // Both a Buzzar dashboard item and at least one configured tab are required; otherwise the
        // adapter is never attached.
        if (hasBuzzarAccess && (discoverTabHashMap.isNotEmpty())) {

            // Fixed mode spreads the tabs across the full width instead of letting them scroll.
            requireView().findViewById<TabLayout>(R.id.tab_layout).tabMode =
                TabLayout.MODE_FIXED

            requireView().findViewById<ViewPager>(R.id.vp_discover_pages).adapter = tabsAdapter

            // Runs after the adapter is set so the tab layout can build its tabs from the
            // adapter's pages.
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_discover_pages))

            // A Services first page reports this event on open, since onPageSelected is not called
            // for the initial page.
            if (fragments.firstOrNull() is ServicesCategoryListFragment) {
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_page_opened")
            }

            // Set callback for Position Change
            requireView().findViewById<ViewPager>(R.id.vp_discover_pages)
                .addOnPageChangeListener(this)

            // Open the tab named by the `page` argument, if any.
            // discoverTabHashMap maps tab key → pager index.
            arguments?.getString("page")?.let { key ->
                discoverTabHashMap[key]?.let { index ->
                    requireView().findViewById<ViewPager>(R.id.vp_discover_pages).currentItem = index
                }
            }

            // The add button works for both BuzzarFragment tabs (Buzzar and Real Estate).
            // onPageSelected hides it on Services and XO pages.
            requireView().findViewById<FloatingActionButton>(R.id.fab_add)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val position =
                            requireView().findViewById<ViewPager>(R.id.vp_discover_pages)
                                .currentItem
                        // Relies on fragments being in the same order as the pager pages.
                        val fragment = fragments[position]
                        if (fragment is BuzzarFragment) {
                            fragment.onAddButtonClicked()
                        }
                    }
                })
        } else {
            // The else branch is reached when the user lacks Buzzar access or discover_modules
            // produced no tabs.
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .setVisibility(View.GONE)
            requireView().findViewById<EmptyView>(R.id.empty_view)
                .visibility = View.VISIBLE
            requireView().findViewById<EmptyView>(R.id.empty_view)
                .hideLoading("No Access")

        }

    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the view still exists. Detaching the adapter
        // drops the pager's hold on the page fragments.
        requireView().findViewById<ViewPager>(R.id.vp_discover_pages).adapter = null
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).setSupportActionBar(null)
        }
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Called on each page change after the first. With modules ["buzzar","services"], selecting
     * index 1 hides the add button and sends services_page_opened.
     */
    override fun onPageSelected(position: Int) {
        val fragment = fragments[position]
        if (fragment is ServicesCategoryListFragment || fragment is XOFragment) {
            requireView().findViewById<FloatingActionButton>(R.id.fab_add).hide()
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.fab_add).show()
        }

        if (fragment is ServicesCategoryListFragment) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_page_opened")
        }else{
            if (fragment is BuzzarFragment) {
                // The realestate or buzzar event is chosen by the fragment's own isRealEstate, not
                // by the tab key. XO pages send no event here.
                if(fragment.isRealEstate){
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("realestate_page_opened")
                }else{
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("buzzar_page_opened")
                }
            }
        }
    }

    companion object {

        const val SELECTED_ITEM_ID = "selected_item_id"
        /**
         * The TAB_* values are the keys expected in the discover_modules JSON and in the page
         * argument used to open a tab.
         */
        const val TAB_BUZZAR = "buzzar"
        const val TAB_REAL_ESTATE = "real_estate"

        const val TAB_SERVICES = "services"
        const val TAB_XO = "xo"



    }
}
