/*
 * Shows shortcut tiles, each an image with a name, and sends taps to a normal or a locked callback
 * depending on whether the shortcut's lockedMsg is empty. The host fragment's inflater builds each
 * tile. A click listener attached once at creation resolves the shortcut from the holder's current
 * adapter position. submitList replaces the list and redraws all tiles. Because ids are positions,
 * stable ids follow slots rather than particular shortcuts.
 */
package com.bralenia.adda.ui.home.listadapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralenia.adda.R
import com.bralenia.adda.data.home.dataClasses.Shortcut
import com.bralenia.adda.utils.ImageUtils

class ShortcutsListAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<ShortcutsListAdapter.ItemVH>() {

    private var list: List<Shortcut>? = null
    var itemClickListener: ItemClickListener? = null

    init {
        // The ids come from getItemId, which returns the row position.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
        val view =
            fragment.layoutInflater.inflate(R.layout.list_item_home_shortcut, parent, false)
        return ItemVH(view).apply {
            setInteractionListener(this)
        }

    }

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        val shortcut = getItem(position)
        shortcut?.let {
            holder.bind(it, fragment)
        }
    }

    private fun setInteractionListener(itemVH: ItemVH) {
        itemVH.itemView.setOnClickListener {
            val position = itemVH.adapterPosition
            // Taps on a tile whose position is unknown, such as during removal, are dropped.
            if (position != RecyclerView.NO_POSITION) {
                val shortcut = getItem(position)

                shortcut?.let {
                    // A lockedMsg of "" sends the tap to onShortcutClick, and any non-empty text
                    // sends it to onLockedItemClick.
                    if (it.lockedMsg.isNotEmpty()) {
                        itemClickListener?.onLockedItemClick(it)
                    } else {
                        itemClickListener?.onShortcutClick(it)
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    private fun getItem(position: Int) = list?.get(position)

    /**
     * The id is the row position, so every row in the list has its own id.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    /**
     * Null keeps the current tiles; any non-null list, even an empty one, replaces them and
     * redraws every tile.
     */
    fun submitList(items: List<Shortcut>?) {
        items?.let {
            list = items
            notifyDataSetChanged()
        }
    }

    class ItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val tvName: TextView = view.findViewById(R.id.tv_name)

        fun bind(shortcut: Shortcut, fragment: Fragment) {

            // The same default drawable is passed in both drawable slots, and the RESOURCE disk
            // cache strategy is handed to ImageUtils.
            ImageUtils.loadImage(fragment, shortcut.image, ivIcon, R.drawable.default_image_icon,
                R.drawable.default_image_icon, diskCacheStrategy = DiskCacheStrategy.RESOURCE)
            tvName.text = shortcut.name
        }
    }

    interface ItemClickListener {
        fun onShortcutClick(shortcut: Shortcut)
        fun onLockedItemClick(shortcut: Shortcut)
    }
}
