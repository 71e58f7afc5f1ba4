/*
 * Shows a RecyclerView of discover cards of several kinds, each backed by a DiscoverUpdate.
 * getItemViewType maps an item's type to a layout resource id, and onCreateViewHolder uses that id
 * both to inflate the row and to choose a holder class. onBindViewHolder then dispatches on the
 * holder class to load the item's image. Each holder gets one click listener at creation; it looks
 * up the item at the holder's current position, calls the matching DiscoverItemClickListener
 * callback and logs an analytics event. Items arrive only through submitList, which replaces the
 * whole list and redraws every row.
 */
package com.bralenia.adda.ui.home.listadapters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.DiscoverUpdateType
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate
import com.bralenia.adda.ui.home.interfaces.DiscoverItemClickListener
import com.bralenia.adda.utils.ImageUtils

class DiscoverUpdatesListAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids let RecyclerView match rows to items through getItemId across
        // notifyDataSetChanged. This must be set before the adapter gains observers, because
        // RecyclerView rejects the change afterwards, so it is done in init.
        setHasStableIds(true)
    }

    /**
     * This stays null until the first non-null submitList; until then getItemCount reports 0.
     */
    private var list: List<DiscoverUpdate>? = null
    var itemClickListener: DiscoverItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a layout id from getItemViewType, so it is inflated directly. attachToRoot
        // is false because RecyclerView adds the view itself.
        val view = fragment.layoutInflater.inflate(viewType, parent, false)
        // An unknown view type falls back to ServiceVH, which matches getItemViewType's own
        // fallback to the service layout.
        val holder = when (viewType) {
            R.layout.list_item_home_discover_service_category -> ServiceCategoryVH(view)
            R.layout.list_item_home_discover_service -> ServiceVH(view)
            R.layout.list_item_home_discover_create_classified -> PostClassifiedVH(view)
            R.layout.list_item_home_discover_classified -> ClassifiedVH(view)
            R.layout.list_item_home_discover_view_all -> ViewAllVH(view)
            R.layout.list_item_home_discover_xo_view_all -> XoViewAllVH(view)
            else -> ServiceVH(view)
        }
        // The listener is attached once per holder rather than on every bind. It reads the
        // position at click time, so a recycled holder reports its current item.
        setItemClickListener(holder)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem gives null only while no list is set, and in that case nothing is bound.
        val item = getItem(position) ?: return
        when (holder) {
            is ServiceCategoryVH -> holder.bind(item, fragment)
            is ServiceVH -> holder.bind(item, fragment)
            is PostClassifiedVH -> holder.bind(item, fragment)
            is ClassifiedVH -> holder.bind(item, fragment)
            is ViewAllVH -> holder.bind(item, fragment)
            is XoViewAllVH -> holder.bind(item, fragment)
        }
    }

    override fun getItemCount() = (list?.size) ?: 0

    /**
     * The returned value is a layout resource id that doubles as the view type. A missing item, a
     * null type or any unmatched type all map to the service layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item?.type) {
            DiscoverUpdateType.SERVICE -> R.layout.list_item_home_discover_service
            DiscoverUpdateType.POST_CLASSIFIED -> R.layout.list_item_home_discover_create_classified
            DiscoverUpdateType.OPEN_CLASSIFIED -> R.layout.list_item_home_discover_classified
            DiscoverUpdateType.SERVICES_VIEW_ALL -> R.layout.list_item_home_discover_view_all
            DiscoverUpdateType.SERVICE_CATEGORY -> R.layout.list_item_home_discover_service_category
            DiscoverUpdateType.XO_VIEW_ALL -> R.layout.list_item_home_discover_xo_view_all
            else -> R.layout.list_item_home_discover_service
        }
    }

    fun getItem(position: Int) = list?.get(position)

    /**
     * A positive id is used as is. Otherwise the url's hashCode is used, and an item with neither
     * gets 0L. For example, id 42 gives 42, while id 0 with a url gives url.hashCode().toLong().
     */
    override fun getItemId(position: Int): Long {
        getItem(position)?.let {
            it.id?.let { id -> if (id > 0) return id }
            it.url?.let { url -> return url.hashCode().toLong() }
        }
        return 0L
    }

    /**
     * A null argument leaves the current list and screen untouched. A non-null list replaces the
     * reference and redraws all rows without diffing.
     */
    fun submitList(it: List<DiscoverUpdate>?) {
        it?.let {
            list = it
            notifyDataSetChanged()
        }
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // adapterPosition can be NO_POSITION while the item is being removed or the data
                // is changing, and such clicks are ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = getItem(position)
                    item?.let {
                        // The holder class mirrors the layout chosen from the item type. The
                        // post-classified and view-all callbacks take no item.
                        when (holder) {
                            is ServiceCategoryVH -> itemClickListener?.onServiceCategoryClick(it)
                            is ServiceVH -> itemClickListener?.onServiceClick(it)
                            is PostClassifiedVH -> itemClickListener?.onPostClassifiedClick()
                            is ClassifiedVH -> itemClickListener?.onClassifiedClick(it)
                            is ViewAllVH -> itemClickListener?.viewAllServices()
                            is XoViewAllVH -> itemClickListener?.viewAllXo()
                        }
                        // The event is logged for every card kind, after the callback, even when
                        // no itemClickListener is set. card_position is the adapter position as a
                        // string, counted from 0.
                        val bundle = Bundle()
                        bundle.putString("card_position", position.toString())
                        bundle.putString("banner_id", it.bannerId.toString())
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_train_card_clicked", bundle)
                    }
                }
            }
        })
    }

    /**
     * Each holder looks up iv_image once at construction. bind only loads item.image, passing
     * default_image_icon for both drawable arguments.
     */
    class ServiceCategoryVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, item.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    class ServiceVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, item.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    class PostClassifiedVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, item.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    /**
     * This is the only holder that also shows the item's text, in tv_info.
     */
    class ClassifiedVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)
        private val tvInfo: TextView = view.findViewById(R.id.tv_info)

        fun bind(item: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, item.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
            tvInfo.text = item.text
        }
    }

    class ViewAllVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(update: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, update.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    class XoViewAllVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(update: DiscoverUpdate, fragment: Fragment) {
            ImageUtils.loadImage(fragment, update.image, ivImage,
                    R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }
}
