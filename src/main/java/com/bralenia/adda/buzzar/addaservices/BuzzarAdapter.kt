/*
 * Renders a vertical list built from BuzzarHeader rows, followed by one footer row. Each header
 * becomes either a horizontal, start-snapping banner carousel, when its bannerList is non-null, or
 * a titled list of categories. getItemViewType returns layout ids, and onCreateViewHolder uses
 * them to choose the holder. The nested adapters are inner classes that share the outer fragment,
 * inflater and click listener, so banner, category and footer taps all reach the one
 * ItemClickListener. Taps that happen before setItemClickListener is called are ignored.
 */
package com.bralenia.adda.buzzar.addaservices

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner
import com.bralenia.adda.buzzar.addaservices.models.ServiceCategory
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.views.recyclerItemDecorations.EndOffsetItemDecoration

/**
 * The fragment is passed to ImageUtils.loadImage for every image, and its layoutInflater is
 * captured once when the adapter is built.
 */
class BuzzarAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mHeaderList = ArrayList<BuzzarHeader>()
    private val inflater: LayoutInflater = fragment.layoutInflater

    /**
     * Copies the given list into mHeaderList rather than keeping a reference to it. Because it
     * redraws everything through notifyDataSetChanged, no row-level animations run.
     */
    fun setBuzzarList(header: ArrayList<BuzzarHeader>) {
        mHeaderList.clear()
        mHeaderList.addAll(header)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_services_ads -> AdsViewHolder(inflater.inflate(
                R.layout.item_services_ads,
                parent,
                false
            )
            )
            R.layout.item_suggest_vendor -> FooterViewHolder(
                inflater.inflate(R.layout.item_suggest_vendor, parent, false)
            )
            else -> ItemViewHolder(inflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is AdsViewHolder) {
            // Only header rows are bound here; the footer row needs no data, because its click
            // handler is set in its own init.
            viewHolder.bind(mHeaderList[position])
        } else if (viewHolder is ItemViewHolder) {
            viewHolder.bind(mHeaderList[position])
        }
        // Only the footer sits at index mHeaderList.size, so this event fires each time the footer
        // row is bound, which can happen more than once.
        if (position == mHeaderList.size) {
            // User has reached to the bottom of the page
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_reached_to_bottom")
        }
    }

    override fun getItemCount(): Int {
        // The footer is only added when there is data. For example, 3 headers give 4 items:
        // positions 0 to 2 are headers and position 3 is the footer, while an empty list shows
        // nothing at all.
        return if (mHeaderList.isEmpty()) 0 else mHeaderList.size + 1
    }

    /**
     * Returning layout ids as view types lets the else branch in onCreateViewHolder inflate
     * viewType directly as the header layout.
     */
    override fun getItemViewType(position: Int): Int {

        if (position < mHeaderList.size) {
            // A non-null bannerList marks the row as a carousel even if its categories are also
            // set.
            if (mHeaderList[position].bannerList != null) {
                return R.layout.item_services_ads
            }
            return R.layout.item_services_header
        }
        return R.layout.item_suggest_vendor
    }

    interface ItemClickListener {
        fun onServiceBannerClick(serviceBanner: ServiceBanner)
        fun onServiceCategoryClick(serviceCategory: ServiceCategory)
        fun onFooterBannerClick()
    }

    /**
     * The inner holders read this at click time, so setting the listener after rows are bound
     * still takes effect.
     */
    private var mItemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        mItemClickListener = itemClickListener
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mAdapter: CategoryAdapter

        /**
         * Each holder builds its own CategoryAdapter once, and bind only swaps that adapter's
         * data. Because the ids are looked up with ?., a layout without categories_rv still gets
         * an adapter that is never shown.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.categories_rv)?.isNestedScrollingEnabled = false
            mAdapter = CategoryAdapter()
            itemView.findViewById<RecyclerView>(R.id.categories_rv)?.adapter = mAdapter
        }

        fun bind(header: BuzzarHeader) {
            itemView.findViewById<TextView>(R.id.header_tv).text = header.headerName
            mAdapter.setCategoryData(header.categories)
        }
    }

    inner class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var mAdapter: ServicesBannersAdapter

        /**
         * The decoration and snap helper are attached once per holder rather than in bind, so
         * recycling never stacks extra 10dp end offsets or extra snap helpers.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.ads_rv).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.ads_rv)
                .addItemDecoration(EndOffsetItemDecoration(10f.dp().toInt()))
            val snapHelper = GravitySnapHelper(Gravity.START)
            snapHelper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.ads_rv))
            mAdapter = ServicesBannersAdapter()
            itemView.findViewById<RecyclerView>(R.id.ads_rv).adapter = mAdapter
        }

        fun bind(buzzarHeader: BuzzarHeader) {
            // setBannerList does not refresh the carousel itself, so the notifyDataSetChanged on
            // the next line is what redraws it.
            mAdapter.setBannerList(buzzarHeader.bannerList)
            mAdapter.notifyDataSetChanged()
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { mItemClickListener?.onFooterBannerClick() }
        }
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryVH>() {

        var mCategories: List<ServiceCategory> = ArrayList()

        inner class CategoryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            init {
                itemView.setOnClickListener {

                    // While a change is still pending layout, adapterPosition can be NO_POSITION
                    // (-1). Without this guard, the lookup would read mCategories[-1] and throw.
                    val adapterPosition = adapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    // The category is read from the current mCategories at tap time, not captured
                    // when the holder was bound.
                    val category = mCategories[adapterPosition]
                    mItemClickListener?.onServiceCategoryClick(category)
                }
            }

            fun bind(serviceCategory: ServiceCategory, position: Int) {

                ImageUtils.loadImage(fragment, serviceCategory.categoryLogo, itemView.findViewById<ImageView>(R.id.ivCategoryImg), R.drawable.default_image_icon)
                itemView.findViewById<TextView>(R.id.tvCategoryName).text = serviceCategory.categoryName
                // When the offer text is empty or null, the tag is set to GONE, so a recycled view
                // never keeps an earlier offer.
                if (!TextUtils.isEmpty(serviceCategory.categoryOffer)) {
                    itemView.findViewById<TextView>(R.id.tag_tv).text = serviceCategory.categoryOffer
                    itemView.findViewById<TextView>(R.id.tag_tv).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tag_tv).visibility = View.GONE
                }

                // The last row hides its divider. For example, with 4 categories only position 3
                // has no divider.
                itemView.findViewById<View>(R.id.divider).visibility = if (position == mCategories.size - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): CategoryVH {
            return CategoryVH(inflater.inflate(R.layout.item_service_category, parent, false))
        }

        override fun onBindViewHolder(categoryVH: CategoryVH, position: Int) {
            categoryVH.bind(mCategories[position], position)
        }

        override fun getItemCount(): Int {
            return mCategories.size
        }

        /**
         * A null list clears the categories, so a recycled holder shows none from an
         * earlier header. The refresh still runs either way.
         */
        fun setCategoryData(categories: List<ServiceCategory>?) {
            mCategories = categories ?: ArrayList()
            notifyDataSetChanged()
        }
    }

    inner class ServicesBannersAdapter : RecyclerView.Adapter<ServicesBannersAdapter.BannerVH>() {

        private var bannerList: List<ServiceBanner> = ArrayList()

        inner class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            init {
                itemView.setOnClickListener {

                    val adapterPosition = adapterPosition
                    // The same guard as in CategoryVH keeps a tap during a pending update from
                    // indexing bannerList with -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val banner = bannerList[adapterPosition]
                    mItemClickListener?.onServiceBannerClick(banner)
                }
            }


            fun bind(serviceBanner: ServiceBanner) {
                ImageUtils.loadImage(fragment, serviceBanner.imageUrl, itemView.findViewById<ImageView>(R.id.photo_iv), R.drawable.default_image_icon)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, pos: Int): BannerVH {
            return BannerVH(inflater.inflate(R.layout.item_service_ad, viewGroup, false))
        }

        override fun onBindViewHolder(bannerVH: BannerVH, pos: Int) {
            bannerVH.bind(bannerList[pos])
        }

        override fun getItemCount(): Int {
            return bannerList.size
        }

        /**
         * A null list leaves the previous banners in place instead of clearing them.
         */
        fun setBannerList(bannerList: List<ServiceBanner>?) {
            if (bannerList != null) {
                this.bannerList = bannerList
            }
        }
    }
}
