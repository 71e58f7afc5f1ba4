/*
 * Shows MyUpdate cards, each with a background image, a title and a tinted shadow, and routes taps
 * to either a normal or a locked callback. ListAdapter diffs each submitted list against the old
 * one with DiffCallback off the main thread and applies only the changes. Each card gets one click
 * listener when it is created, and that listener looks up the item by the holder's current adapter
 * position at tap time. An item counts as locked whenever its lockedMsg is not empty, and that
 * same rule picks both the click callback and the shadow colour.
 */
package com.bralenia.adda.ui.home.listadapters

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralenia.adda.R
import com.bralenia.adda.data.home.dataClasses.MyUpdate
import com.bralenia.adda.utils.ImageUtils

class MyUpdatesListAdapter(private val fragment: Fragment) :
    ListAdapter<MyUpdate, MyUpdatesListAdapter.ItemVH>(DiffCallback()) {

    var itemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
        val view =
            fragment.layoutInflater.inflate(R.layout.list_item_home_my_update, parent, false)
        return ItemVH(view).apply {
            setItemClickListener(this)
        }

    }

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.bind(item, fragment)
        }
    }

    private fun setItemClickListener(itemVH: ItemVH) {

        itemVH.itemView.setOnClickListener {
            // NO_POSITION comes back for a row whose item was removed or whose position is not yet
            // known after a data change; such taps are ignored.
            val position = itemVH.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val item = getItem(position)
                if (item.lockedMsg.isNotEmpty()) {
                    itemClickListener?.onLockedItemClick(item)
                } else {
                    itemClickListener?.onItemClick(item)
                }
            }
        }
    }

    class ItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBg: ImageView = view.findViewById(R.id.iv_bg)
        private val tvUpdate: TextView = view.findViewById(R.id.tv_update)

        fun bind(item: MyUpdate, fragment: Fragment) {

            // The RESOURCE strategy passed here is Glide's option to cache the decoded,
            // transformed image on disk rather than the source data.
            ImageUtils.loadImage(fragment, item.image, ivBg, R.drawable.default_image_icon,
                R.drawable.default_image_icon, diskCacheStrategy = DiskCacheStrategy.RESOURCE)

            tvUpdate.text = item.title
            // Locked items reset the shadow colour to the default and return early.
            if (item.lockedMsg.isNotEmpty()) {
                // outlineSpotShadowColor exists only from API 28, so older devices keep their
                // default shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    itemView.outlineSpotShadowColor = Color.BLACK
                }
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // hexColor is expected without the leading hash, e.g. "FF5722" becomes "#FF5722";
                // Color.parseColor throws IllegalArgumentException for text that is not in #RRGGBB
                // or #AARRGGBB form.
                itemView.outlineSpotShadowColor = Color.parseColor("#${item.hexColor}")
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MyUpdate>() {
        /**
         * Compares with equals, so any field that differs causes the card to be rebound.
         */
        override fun areContentsTheSame(oldItem: MyUpdate, newItem: MyUpdate): Boolean =
            oldItem == newItem

        /**
         * Identity is action plus title, so a changed title is handled as a removal and an
         * insertion rather than an update in place.
         */
        override fun areItemsTheSame(oldItem: MyUpdate, newItem: MyUpdate): Boolean =
            oldItem.action == newItem.action && oldItem.title == newItem.title

    }

    interface ItemClickListener {
        fun onItemClick(myUpdate: MyUpdate)
        fun onLockedItemClick(myUpdate: MyUpdate)
    }
}
