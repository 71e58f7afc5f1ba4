/*
 * Shows discover items and a view-all card, each built from a DiscoverUpdate. getItemViewType
 * returns a layout id: the view-all layout for XO_VIEW_ALL items, the item layout for any other
 * type, and 0 when no list is set. onCreateViewHolder inflates that id and attaches the click
 * listener only to ItemVH and ViewAllVH. A click reads the holder's current position and calls the
 * nested ItemClickListener. Data enters only through submitList, which swaps the list and redraws
 * every row.
 */
package com.bralenia.adda.ui.home.listadapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.data.home.DiscoverUpdateType
import com.bralenia.adda.data.home.dataClasses.DiscoverUpdate
import com.bralenia.adda.helpers.EmptyVH
import com.bralenia.adda.utils.ImageUtils

class DiscoverXOListAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: List<DiscoverUpdate>? = null
    var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = fragment.layoutInflater.inflate(viewType, parent, false)
        // Any other view type gets an EmptyVH with no click listener, and onBindViewHolder leaves
        // it unbound.
        return when (viewType) {
            R.layout.list_item_home_discover_xo -> ItemVH(view).also { setItemClickListener(it) }
            R.layout.list_item_home_view_all -> ViewAllVH(view).also { setItemClickListener(it) }
            else -> EmptyVH(view)
        }
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val position = holder.adapterPosition
                // A click that arrives while the holder has no adapter position is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    val item = getItem(position)
                    if (item != null) {
                        when (holder) {
                            is ItemVH -> itemClickListener?.onServiceClick(item)
                            is ViewAllVH -> itemClickListener?.onViewAllClick()
                        }
                    }
                }
            }
        })
    }

    /**
     * Both branches skip binding when no list is set, and EmptyVH matches neither branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemVH -> holder.bind(getItem(position) ?: return)
            is ViewAllVH -> getItem(position)?.let { holder.bind(it) }
        }
    }

    override fun getItemCount() = (list?.size) ?: 0

    fun getItem(position: Int) = list?.get(position)

    override fun getItemViewType(position: Int): Int {
        getItem(position)?.let {
            return when (it.type) {
                DiscoverUpdateType.XO_VIEW_ALL -> R.layout.list_item_home_view_all
                else -> R.layout.list_item_home_discover_xo
            }
        }
        // This is reached only when list is null, and then getItemCount is 0.
        return 0
    }

    /**
     * A null argument keeps the existing list; a non-null one replaces it and redraws every row.
     */
    fun submitList(it: List<DiscoverUpdate>?) {
        it?.let {
            list = it
            notifyDataSetChanged()
        }
    }

    /**
     * The holders are inner classes so that bind can use the adapter's fragment for image loading.
     */
    inner class ItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)

        fun bind(item: DiscoverUpdate) {
            ImageUtils.loadImage(fragment, item.image, ivImage, R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    inner class ViewAllVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivViewAll = view.findViewById<ImageView>(R.id.iv_view_all)

        fun bind(item: DiscoverUpdate) {
            ImageUtils.loadImage(fragment, item.image, ivViewAll, R.drawable.default_image_icon, R.drawable.default_image_icon)
        }
    }

    /**
     * The host implements these callbacks. onServiceClick receives the tapped item, while
     * onViewAllClick takes no arguments.
     */
    interface ItemClickListener {
        fun onServiceClick(discoverUpdate: DiscoverUpdate)
        fun onViewAllClick()
    }
}
