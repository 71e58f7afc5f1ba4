/*
 * Backs a paged carousel of discover cards, one image per DiscoverUpdate, held in a list that only
 * submitList replaces. Binding, stable IDs and item lookup all read that list by adapter position.
 * Each holder's click handler is attached once, when the holder is created. On click it resolves
 * the current item, calls the matching itemClickListener method for its type, and sends an
 * analytics event that also records the image's file name.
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

class DiscoverPagerAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<DiscoverPagerAdapter.ServiceVH>() {

    /**
     * Null until a non-null list is submitted. While null, the pager reports no pages and getItem
     * yields null.
     */
    private var list: List<DiscoverUpdate>? = null

    var itemClickListener: DiscoverItemClickListener? = null

    init {
        // Needed so RecyclerView can keep page views matched to items through
        // notifyDataSetChanged. It depends on getItemId being stable per item.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceVH {

        val view = fragment.layoutInflater.inflate(R.layout.list_item_home_discover_page, parent, false)
        // Wiring the click here means each holder has exactly one listener, which finds its item
        // when tapped rather than when bound.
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
        // An id above 0 is used directly. Otherwise the url's hashCode becomes the ID, and with no
        // url it is 0. So id 0 plus url gives a hash-based, possibly negative ID, and several such
        // items without urls collide on 0.
        return discoverUpdate?.let { it.id.takeIf { id -> id > 0L } }
            //If API doesn't have unique IDs for all the entries of the list these IDs might clash
            ?: discoverUpdate?.let { it.url?.hashCode()?.toLong() } ?: 0L
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(it: List<DiscoverUpdate>?) {
        // Passing null leaves the current pages untouched instead of clearing them.
        if (it != null) {
            list = it
            notifyDataSetChanged()
        }
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            // Reading adapterPosition at click time follows moves. NO_POSITION shows up during an
            // unapplied layout change, and the click is then ignored.
            val position: Int = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val discoverUpdate = getItem(position)
                discoverUpdate?.also {
                    // OPEN_COUPONS has no branch here. Like any unlisted type, it falls to the
                    // else case and only the analytics below runs.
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

                        else -> {
                            //NO_OP
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("card_position", position.toString())
                    bundle.putString("banner_id", discoverUpdate.bannerId.toString())
                    // Logs only the last path segment of the image. For "banners/home/b1.png" the
                    // value is "b1.png". A string with no '/' is logged whole, because it is also
                    // the fallback argument.
                    discoverUpdate.image.also { url ->
                        bundle.putString("image", url.substringAfterLast('/', url))
                    }
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_pager_card_clicked", bundle)
                }

            }
        }
    }

    class ServiceVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivImage: ImageView = view.findViewById(R.id.image_iv)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            // Both the loading and the error placeholder use the default image icon.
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
