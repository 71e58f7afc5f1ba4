/*
 * Builds the home screen as a vertical list of section "trains", one row for each entry of the
 * section order received in submitUpdates. Each row hosts a nested list or pager backed by one of
 * the child adapters passed to the constructor. submitUpdates stores the order, pushes each
 * section's data into its child adapter and works out which section drops its top separator.
 * getItemViewType turns each section into a layout resource, which onCreateViewHolder inflates and
 * uses to pick the holder class. Holders attach their nested list to the shared child adapter
 * once, in init. Binding only refreshes headings, header and separator visibility, and impression
 * analytics, reading adapter fields that should be set before rows bind.
 */
package com.bralenia.adda.ui.home.listadapters

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.binaryfork.spanny.Spanny
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.UpdatesSectionType
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate
import com.bralenia.adda.data.home.dataClasses.HomeUpdates
import com.bralenia.adda.helpers.EmptyVH
import com.bralenia.adda.ui.home.interfaces.DiscoverItemClickListener
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration

/**
 * Each child adapter is a single instance held for the adapter's lifetime and handed to every
 * holder created for its section, so data pushed in submitUpdates reaches the nested lists without
 * rebinding them.
 */
class UpdatesTrainsAdapter(
        private val fragment: Fragment,
        private val myUnitUpdatesListAdapter: MyUnitUpdatesListAdapter,
        private val communityUpdatesListAdapter: CommunityUpdatesListAdapter,
        private val discoverUpdatesListAdapter: DiscoverUpdatesListAdapter,
        private val discoverXOListAdapter: DiscoverXOListAdapter,
        private val discoverPagerAdapter: DiscoverPagerAdapter,
        private val discoverDynamicAdapter: DiscoverDynamicAdapter,
        private val getHelpAdapter: GetHelpAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var interactionListener: InteractionListener? = null
    /**
     * Read by DiscoverAdVH at click time rather than captured at creation, so it can be set or
     * replaced after holders exist.
     */
    var discoverItemClickListener: DiscoverItemClickListener? = null
    /**
     * Appended after " • " to the My Updates heading on bind; when empty the heading stays alone.
     */
    var flatName: String = ""
    var gatekeeperPremium: Boolean = false
    /**
     * Recomputed at the end of every accepted submitUpdates; null while the order is unset or
     * empty, in which case every separator is shown.
     */
    private var trainWhereNoSeparatorToBeShown: UpdatesSectionType? = null
    /**
     * Section order from the latest HomeUpdates; null before the first accepted submit, which
     * makes the item count 0.
     */
    private var list: List<UpdatesSectionType>? = null
    var discoverAd: DiscoverUpdate? = null
    /**
     * Set in submitUpdates to true only when the discover train has no items.
     */
    var showDiscoverXoHeader: Boolean = false
    var discoverDynamicHeading = ""

    init {
        // Ids come from the section type's hashCode in getItemId, letting RecyclerView match rows
        // to holders across notifyDataSetChanged instead of treating every row as new.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the layout resource id produced by getItemViewType, so it is inflated
        // directly, and the same id then selects the holder class below.
        val view = fragment.layoutInflater.inflate(viewType, parent, false)
        return when (viewType) {

            R.layout.layout_item_view_get_help -> {
                // The separator choice is set when the holder is created and is recomputed
                // in bind.
                val shouldNotShowSeparator = trainWhereNoSeparatorToBeShown == UpdatesSectionType.GET_HELP
                GetHelpVH(view, getHelpAdapter, shouldNotShowSeparator)
            }

            R.layout.layout_train_cards_home_community_updates -> {
                val shouldNotShowSeparator = trainWhereNoSeparatorToBeShown == UpdatesSectionType.COMMUNITY_UPDATES
                CommunityUpdatesTrainVH(view, communityUpdatesListAdapter, shouldNotShowSeparator)
            }

            R.layout.layout_train_cards_home_discover_dynamic -> {
                val shouldNotShowSeparator = trainWhereNoSeparatorToBeShown == UpdatesSectionType.DISCOVER_DYN
                DiscoverDynamicTrainVH(view, discoverDynamicAdapter, shouldNotShowSeparator)
            }

            // The pager, XO and my-unit holders take no separator flag, and onBindViewHolder never
            // touches a separator on them.
            R.layout.layout_train_cards_home_discover_pager -> {
                DiscoverPagerVH(view, discoverPagerAdapter)
            }

            R.layout.layout_train_cards_home_discover_updates -> {
                val shouldNotShowSeparator = trainWhereNoSeparatorToBeShown == UpdatesSectionType.DISCOVER_UPDATES
                DiscoverUpdatesTrainVH(view, discoverUpdatesListAdapter, shouldNotShowSeparator)
            }

            R.layout.layout_train_cards_home_discover_xo -> {
                DiscoverXOTrainVH(view, discoverXOListAdapter)
            }

            R.layout.layout_train_cards_home_my_unit_updates -> {
                MyUnitUpdatesTrainVH(view, myUnitUpdatesListAdapter)
            }

            else -> EmptyVH(view)
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders with no per-bind data, such as GetHelpVH and CommunityUpdatesTrainVH, are set up
        // in their init blocks apart from the separator, and are not matched here.
        when (holder) {
            is MyUnitUpdatesTrainVH -> holder.bind(flatName)
            is DiscoverUpdatesTrainVH -> holder.bind()
            is DiscoverPagerVH -> holder.bind(discoverPagerAdapter.itemCount)
            is DiscoverDynamicTrainVH -> holder.bind(discoverDynamicHeading)
            is DiscoverXOTrainVH -> holder.bind(showDiscoverXoHeader)
        }
        // The separator is reset on every bind because a recycled holder may have been created
        // under an earlier order in which another section came first. Example: with order
        // [DISCOVER_PAGER, COMMUNITY_UPDATES, GET_HELP], the community row hides its separator and
        // the get-help row shows it.
        if (holder is GetHelpVH || holder is CommunityUpdatesTrainVH || holder is DiscoverDynamicTrainVH || holder is DiscoverUpdatesTrainVH)
            holder.itemView.findViewById<View>(R.id.view_separator).visibility =
                    if (getItem(position) == trainWhereNoSeparatorToBeShown) View.GONE else View.VISIBLE
        // The bottom-scroll event fires whenever the last row is bound, so it can repeat after
        // scrolling back down or after notifyDataSetChanged.
        list?.let {
            if (position == it.size - 1)
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("home_scroll_till_bottom")
        }
    }

    /**
     * Returns a layout resource id as the view type. Section types not listed fall to
     * item_view_empty, which onCreateViewHolder wraps in EmptyVH; when getItem yields null the
     * result is 0.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.let {
            when (it) {

                UpdatesSectionType.MY_UNIT_UPDATES -> R.layout.layout_train_cards_home_my_unit_updates

                UpdatesSectionType.COMMUNITY_UPDATES -> R.layout.layout_train_cards_home_community_updates

                UpdatesSectionType.DISCOVER_UPDATES -> R.layout.layout_train_cards_home_discover_updates

                UpdatesSectionType.DISCOVER_XO -> R.layout.layout_train_cards_home_discover_xo

                UpdatesSectionType.DISCOVER_PAGER -> R.layout.layout_train_cards_home_discover_pager

                UpdatesSectionType.DISCOVER_DYN -> R.layout.layout_train_cards_home_discover_dynamic

                UpdatesSectionType.GET_HELP -> R.layout.layout_item_view_get_help

                else -> R.layout.item_view_empty
            }
        } ?: 0
    }

    private fun getItem(position: Int): UpdatesSectionType? {
        // Callers pass positions below getItemCount; with no list every lookup yields null.
        return list?.get(position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Enum constants use identity hash codes, so these ids stay stable while the process runs
        // but can differ between launches.
        return getItem(position)?.hashCode()?.toLong() ?: 0
    }

    /**
     * A null argument or a null sectionsOrder returns early, leaving the order, child adapters and
     * separator choice unchanged.
     */
    fun submitUpdates(updates: HomeUpdates?) {
        updates?.let {
            it.sectionsOrder?.let {
                list = it
                // notifyDataSetChanged only schedules a rebind for the next layout pass, so the
                // child lists, showDiscoverXoHeader and the separator choice set below are already
                // in place when rows bind.
                notifyDataSetChanged()
                myUnitUpdatesListAdapter.currentFlat = updates.currentFlat
                myUnitUpdatesListAdapter.submitList(updates.myUnitUpdates)
                communityUpdatesListAdapter.submitList(updates.communityUpdates.toMutableList())
                discoverUpdatesListAdapter.submitList(updates.discover)
                discoverXOListAdapter.submitList(updates.discoverXO)
                discoverPagerAdapter.submitList(updates.discoverPager)
                discoverDynamicAdapter.submitList(updates.discoverDynamic)
                getHelpAdapter.submitList(updates.getHelpList)
                // The XO header is shown only when the discover train is empty.
                showDiscoverXoHeader = updates.discover.isEmpty()
                trainWhereNoSeparatorToBeShown = getTrainWhereNoSeparatorToBeShown()
            }
        }
    }

    // The first train gets no separator; a leading pager is skipped.
    private fun getTrainWhereNoSeparatorToBeShown(): UpdatesSectionType? {
        // Examples: a null list gives size -1 and an empty list gives 0, and both return null.
        // [DISCOVER_PAGER, GET_HELP] returns GET_HELP. [DISCOVER_PAGER] alone returns the pager,
        // whose holder has no separator, so no separator is hidden.
        var element: UpdatesSectionType? = null
        val size = list?.size ?: -1
        if (size > 0) {
            element = list?.get(0)
            if (element == UpdatesSectionType.DISCOVER_PAGER && size > 1)
                element = list?.get(1)
        }
        return element
    }

    /**
     * Declared inner so the click handler can read the adapter's discoverAd and
     * discoverItemClickListener.
     */
    inner class DiscoverAdVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivImage: ImageView = view.findViewById(R.id.iv_ad_image)

        init {
            view.setOnClickListener {
                // The click reports whatever discoverAd holds at click time, and does nothing
                // while it or the listener is null.
                discoverAd?.let { discoverItemClickListener?.onServiceClick(it) }
            }
        }

        /**
         * A null item leaves the image untouched and sends nothing. Otherwise each bind loads the
         * image, using the default icon as both placeholder and error image, and logs one
         * impression carrying type and banner id as strings.
         */
        fun bind(item: DiscoverUpdate?, fragment: Fragment) {
            item?.let {
                val image = it.image
                ImageUtils.loadImage(fragment, image, ivImage, R.drawable.default_image_icon, R.drawable.default_image_icon)
                val bundle = Bundle()
                bundle.putString("type", it.type.toString())
                bundle.putString("banner_id", it.bannerId.toString())
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_solo_card_impression", bundle)
            }
        }
    }

    class DiscoverDynamicTrainVH(view: View, discoverDynamicAdapter: DiscoverDynamicAdapter, shouldNotShowSeparator: Boolean)
        : RecyclerView.ViewHolder(view) {

        private val separator: View = view.findViewById(R.id.view_separator)

        init {
            separator.visibility = if (shouldNotShowSeparator) View.GONE else View.VISIBLE
            val rvUpdates = view.findViewById<RecyclerView>(R.id.rv_discover_updates)
            // Nested scrolling is turned off so drag and fling are handled by the outer home list
            // rather than by the inner list.
            rvUpdates.isNestedScrollingEnabled = false
            rvUpdates.addItemDecoration(DividerItemDecoration(15f.dp()))
            rvUpdates.adapter = discoverDynamicAdapter
        }

        /**
         * heading comes from the adapter's discoverDynamicHeading, and each bind also logs an
         * impression.
         */
        fun bind(heading: String) {
            itemView.findViewById<TextView>(R.id.tv_label_discover_updates).text = heading
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_dynamic_card_impression")
        }
    }

    class GetHelpVH(view: View, getHelpAdapter: GetHelpAdapter, shouldNotShowSeparator: Boolean)
        : RecyclerView.ViewHolder(view) {

        private val separator: View = view.findViewById(R.id.view_separator)

        init {
            separator.visibility = if (shouldNotShowSeparator) View.GONE else View.VISIBLE
            val rvGetHelp = view.findViewById<RecyclerView>(R.id.rv_get_help)
            rvGetHelp.isNestedScrollingEnabled = false
            rvGetHelp.addItemDecoration(DividerItemDecoration(15f.dp()))
            // The nested help list gets an explicit vertical LinearLayoutManager here, unlike the
            // other trains.
            val layoutManager = LinearLayoutManager(view.context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            rvGetHelp.layoutManager = layoutManager
            rvGetHelp.adapter = getHelpAdapter
        }
    }

    class DiscoverPagerVH(view: View, discoverPagerAdapter: DiscoverPagerAdapter)
        : RecyclerView.ViewHolder(view) {

        private val discoverPager: ViewPager2 = view.findViewById(R.id.vp_discover_pager)
        private val pagerTabs: TabLayout = view.findViewById(R.id.tabs_discover_pager)

        init {
            val layoutParams = discoverPager.layoutParams
            // The pager height is 35% of the screen width, truncated to whole pixels. For example,
            // a 1080 px wide screen gives 378 px.
            layoutParams.height = (view.resources.displayMetrics.widthPixels * 0.35).toInt()
            discoverPager.setPageTransformer(MarginPageTransformer(16f.dp()))
            discoverPager.adapter = discoverPagerAdapter
            pagerTabs.layoutParams.height = 24f.dp()

            // Tabs only serve as page indicators, so they need no configuration
            TabLayoutMediator(pagerTabs, discoverPager) { _, _ -> }.attach()
        }

        /**
         * pageCount is the pager adapter's item count at bind time. With 0 or 1 page the indicator
         * row is hidden, and only 2 or more pages show it.
         */
        fun bind(pageCount: Int) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_pager_card_impression")
            pagerTabs.visibility = if (pageCount > 1) View.VISIBLE else View.GONE
        }
    }

    class DiscoverXOTrainVH(view: View, discoverXOListAdapter: DiscoverXOListAdapter)
        : RecyclerView.ViewHolder(view) {

        private val discoverHeader: LinearLayout = view.findViewById(R.id.ll_discover_xo_header)

        init {
            val rvCommunityUpdates = view.findViewById<RecyclerView>(R.id.rv_discover_xo)
            rvCommunityUpdates.isNestedScrollingEnabled = false
            rvCommunityUpdates.addItemDecoration(DividerItemDecoration(12f.dp()))
            rvCommunityUpdates.adapter = discoverXOListAdapter
        }

        fun bind(showDiscoverXoHeader: Boolean) {
            // The header follows the adapter's showDiscoverXoHeader, so it appears only when the
            // discover train is empty.
            discoverHeader.visibility = if (showDiscoverXoHeader) View.VISIBLE else View.GONE
        }
    }

    class DiscoverUpdatesTrainVH(view: View, discoverUpdatesListAdapter: DiscoverUpdatesListAdapter, shouldNotShowSeparator: Boolean)
        : RecyclerView.ViewHolder(view) {

        private val separator: View = view.findViewById(R.id.view_separator)

        init {
            separator.visibility = if (shouldNotShowSeparator) View.GONE else View.VISIBLE
            val rvUpdates = view.findViewById<RecyclerView>(R.id.rv_discover_updates)
            rvUpdates.isNestedScrollingEnabled = false
            rvUpdates.addItemDecoration(DividerItemDecoration(12f.dp()))
            rvUpdates.adapter = discoverUpdatesListAdapter
        }

        fun bind() {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_train_card_impression")
        }
    }

    /**
     * Has no bind method: after init, only the separator visibility set by onBindViewHolder
     * changes on this row.
     */
    class CommunityUpdatesTrainVH(view: View, communityUpdatesListAdapter: CommunityUpdatesListAdapter, shouldNotShowSeparator: Boolean)
        : RecyclerView.ViewHolder(view) {

        private val separator: View = view.findViewById(R.id.view_separator)

        init {
            separator.visibility = if (shouldNotShowSeparator) View.GONE else View.VISIBLE
            val rvCommunityUpdates = view.findViewById<RecyclerView>(R.id.rv_community_updates)
            rvCommunityUpdates.isNestedScrollingEnabled = false
            rvCommunityUpdates.addItemDecoration(DividerItemDecoration(12f.dp()))
            rvCommunityUpdates.adapter = communityUpdatesListAdapter
        }
    }

    class NoticesTrainVH(view: View, noticeListAdapter: NoticeListAdapter, interactionListener: InteractionListener?)
        : RecyclerView.ViewHolder(view) {

        init {
            val rvUpdates = view.findViewById<RecyclerView>(R.id.rv_notices)
            rvUpdates.isNestedScrollingEnabled = false
            rvUpdates.addItemDecoration(DividerItemDecoration(16f.dp()))
            rvUpdates.adapter = noticeListAdapter

            view.findViewById<TextView>(R.id.tv_view_all).setOnClickListener {
                // The tap is ignored while the holder has no adapter position, such as during
                // removal or before layout.
                if (adapterPosition != RecyclerView.NO_POSITION) interactionListener?.onNoticeViewAllClick()
            }
        }
    }

    class ShortcutsTrainVH(view: View, shortcutsListAdapter: ShortcutsListAdapter)
        : RecyclerView.ViewHolder(view) {

        private val shortcutsRv: RecyclerView = view.findViewById(R.id.rv_shortcuts)
        private val ivMore: ImageView = view.findViewById(R.id.iv_more)

        init {
            shortcutsRv.isNestedScrollingEnabled = false
            shortcutsRv.addItemDecoration(DividerItemDecoration(24f.dp()))
            shortcutsRv.adapter = shortcutsListAdapter

            // Reads whatever layout manager the list already has. When none is set it is null, the
            // arrow tap does nothing and the visibility check falls back to position 0.
            val linearLayoutManager = shortcutsRv.layoutManager as LinearLayoutManager?

            ivMore.setOnClickListener {
                // Scrolls to the last shortcut, index itemCount - 1.
                linearLayoutManager?.smoothScrollToPosition(shortcutsRv, null, shortcutsListAdapter.itemCount - 1)
            }

            // Show the "more" arrow only if some shortcuts don't fit on screen
            Handler().postDelayed({
                // The 100 ms delay gives the list time to lay out, so that visible positions are
                // known. Example: with 8 shortcuts and index 4 as the last fully visible one, 8 >
                // 5 and the arrow shows. If no item is fully visible the call returns -1, so any
                // non-empty list shows the arrow.
                val lastPosition = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                if (shortcutsRv.adapter?.itemCount ?: 0 > lastPosition + 1)
                    ivMore.visibility = View.VISIBLE
                else
                    ivMore.visibility = View.GONE
            }, 100)
        }
    }

    class GateUpdatesTrainVH(view: View, gateUpdatesListAdapter: GateUpdatesListAdapter, interactionListener: InteractionListener?)
        : RecyclerView.ViewHolder(view) {

        init {
            val rvGateUpdates = view.findViewById<RecyclerView>(R.id.rv_gate_updates)
            rvGateUpdates.setHasFixedSize(true)
            rvGateUpdates.isNestedScrollingEnabled = false
            rvGateUpdates.addItemDecoration(DividerItemDecoration(12f.dp()))
            rvGateUpdates.adapter = gateUpdatesListAdapter

            view.findViewById<TextView>(R.id.tv_view_all).setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) interactionListener?.onGateUpdatesViewAllClick()
            }
        }

        fun bind(gatekeeperPremium: Boolean, flatName: String) {
            // Spanny makes the fixed title bold, and the flat name after " • " is appended only
            // when it is non-empty.
            itemView.findViewById<TextView>(R.id.tv_label_gate_updates).text = Spanny("GATE UPDATES", StyleSpan(Typeface.BOLD)).apply {
                if (flatName.isNotEmpty()) append(" • ").append(flatName)
            }

            // The view-all link is shown only for premium gatekeeper setups.
            itemView.findViewById<TextView>(R.id.tv_view_all).visibility = if (gatekeeperPremium) View.VISIBLE else View.GONE
        }
    }

    class MyUnitUpdatesTrainVH(view: View, myUnitUpdatesListAdapter: MyUnitUpdatesListAdapter)
        : RecyclerView.ViewHolder(view) {

        init {
            val rvMyUnitUpdates = view.findViewById<RecyclerView>(R.id.rv_my_unit_updates)
            rvMyUnitUpdates.isNestedScrollingEnabled = false
            rvMyUnitUpdates.addItemDecoration(DividerItemDecoration(12f.dp()))
            rvMyUnitUpdates.adapter = myUnitUpdatesListAdapter
        }

        fun bind(flatName: String) {
            itemView.findViewById<TextView>(R.id.tv_label_my_unit_updates).text = Spanny("MY UPDATES", StyleSpan(Typeface.BOLD)).apply {
                if (flatName.isNotEmpty()) append(" • ").append(flatName)
            }
        }
    }

    class AdminBannerVH(view: View, interactionListener: InteractionListener?)
        : RecyclerView.ViewHolder(view) {

        private val tvText: TextView = view.findViewById(R.id.tv_text)

        init {
            tvText.run {
                // Builds a three-part label in which only "Admin Tasks" is coloured and bold; the
                // newline puts "on the Go" on a second line.
                text = Spanny("Manage ")
                        .append("Admin Tasks", ForegroundColorSpan(ColorUtils.getColor(R.color.green_blue)), StyleSpan(Typeface.BOLD))
                        .append("\non the Go")
            }
            view.setOnClickListener { interactionListener?.onAdminBannerClick() }
        }
    }

    /**
     * Callbacks that the holders' click handlers invoke. Each call is skipped when the holder
     * received a null listener.
     */
    interface InteractionListener {

        fun onNoticeViewAllClick()

        fun onAdminBannerClick()

        fun onGateUpdatesViewAllClick()

        fun onPostsViewAllClick()
    }

}
