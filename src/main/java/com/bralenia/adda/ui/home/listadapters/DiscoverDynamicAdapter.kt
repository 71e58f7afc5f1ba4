/*
 * Feeds a RecyclerView with discover cards, each showing one image loaded from a DiscoverUpdate. A
 * caller passes a whole list to submitList, which replaces the shared list and redraws every row.
 * onBindViewHolder and getItemId then read from that list by position. Each view holder gets one
 * click handler when it is created. That handler looks up the row's current item, routes it by
 * type to itemClickListener and logs the click to analytics.
 */
package com.bralenia.adda.ui.home.listadapters

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.DiscoverUpdateType
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate
import com.bralenia.adda.ui.home.interfaces.DiscoverItemClickListener
import com.bralenia.adda.utils.ImageUtils

class DiscoverDynamicAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<DiscoverDynamicAdapter.ServiceVH>() {

    /**
     * Stays null until the first non-null submitList. Until then getItemCount reports 0 and
     * getItem returns null.
     */
    private var list: List<DiscoverUpdate>? = null

    var itemClickListener: DiscoverItemClickListener? = null

    init {
        // Stable IDs let RecyclerView match rows to existing views across the full refresh in
        // submitList. This only works if getItemId returns the same number for the same item every
        // time.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {

        val view = fragment.layoutInflater.inflate(R.layout.list_item_home_discover_dynamic, parent, false)
        // The click handler is attached once at creation rather than on every bind. A recycled
        // holder therefore keeps a single listener and looks up its item only when clicked.
        return ServiceVH(view).also { hold ->
            setItemClickListener(hold)
        }
    }

    override fun onBindViewHolder(holder: ServiceVH, position: Int) {
        val item = getItem(position)
        item?.also {
            holder.bind(item, fragment)
        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    private fun getItem(position: Int): DiscoverUpdate? {
        return list?.get(position)
    }

    override fun getItemId(position: Int): Long {
        val discoverUpdate = getItem(position)
        // Prefers a positive id, then falls back to the url's hash, then 0. For example, id 42
        // gives 42. Id 0 with a url gives that url's hashCode, which may be negative. Items with
        // neither all share 0.
        return discoverUpdate?.let { it.id.takeIf { id -> id > 0L } }
            //If API doesn't have unique IDs for all the entries of the list these IDs might clash
            ?: discoverUpdate?.let { it.url?.hashCode()?.toLong() } ?: 0L
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(it: List<DiscoverUpdate>?) {
        // A null list is ignored, so the rows already shown stay in place.
        if (it != null) {
            list = it
            notifyDataSetChanged()
        }
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time. It is NO_POSITION while a pending change has
            // not yet been laid out, and such clicks are dropped.
            val position: Int = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val discoverUpdate = getItem(position)
                discoverUpdate?.also {
                    // Types without a branch reach no callback but are still logged below.
                    when (discoverUpdate.type) {
                        DiscoverUpdateType.SERVICE_CATEGORY -> {
                            itemClickListener?.onServiceCategoryClick(discoverUpdate)
                        }

                        DiscoverUpdateType.OPEN_CLASSIFIED -> {
                            itemClickListener?.onClassifiedClick(discoverUpdate)
                        }

                        DiscoverUpdateType.POST_CLASSIFIED -> {
                            itemClickListener?.onPostClassifiedClick()
                        }

                        DiscoverUpdateType.SERVICE -> {
                            itemClickListener?.onServiceClick(discoverUpdate)
                        }

                        DiscoverUpdateType.OPEN_COUPONS -> {
                            itemClickListener?.onOpenCouponClick(discoverUpdate)
                        }

                        else -> {
                            //NO_OP
                        }
                    }
                    // Sent for every click that resolved to an item, whether or not a callback
                    // ran. The position goes in as text.
                    val bundle = Bundle()
                    bundle.putString("card_position", position.toString())
                    bundle.putString("banner_id", discoverUpdate.bannerId.toString())
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_dynamic_card_clicked", bundle)
                }

            }
        }
    }

    class ServiceVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivImage: ImageView = view.findViewById(R.id.image_iv)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            // The same placeholder drawable is passed for both trailing arguments of loadImage.
            item.image.also { imageUrl ->
                ImageUtils.loadImage(
                    fragment,
                    imageUrl,
                    ivImage,
                    R.drawable.default_image_icon,
                    R.drawable.default_image_icon
                )
            }
        }
    }
}
