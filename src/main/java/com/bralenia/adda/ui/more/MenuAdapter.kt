/*
 * Shows menu entries in a RecyclerView and forwards taps to a listener supplied by the caller.
 * Each item's action string picks one of three row layouts. getItemViewType returns a layout
 * resource id, which onCreateViewHolder both inflates and switches on to build the matching holder
 * and attach its click listener once, at creation. onBindViewHolder then fills only the menu and
 * settings rows. DiffUtil treats entries with equal actions as the same row.
 */
package com.bralenia.adda.ui.more

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.data.more.dataClasses.MenuItem

class MenuAdapter(
    private val fragment: Fragment,
    private val itemListener: ItemListener
) : ListAdapter<MenuItem, RecyclerView.ViewHolder>(
    DiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = fragment.layoutInflater
        // The view type is itself a layout id, so inflating it directly works because
        // getItemViewType only ever returns layout resources.
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.list_item_more_menu -> MenuVH(view).also {
                setListeners(it)
            }
            R.layout.list_item_more_settings -> SettingItemVH(view).also {
                setListeners(it)
            }
            R.layout.logout -> LogOutVH(view).also {
                setListeners(it)
            }
            else -> MenuVH(view).also {
                setListeners(it)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menuItem = getItem(position) ?: return
        // LogOutVH has no case here, so the logout row shows only its layout's static content.
        when (holder) {
            is MenuVH -> {
                holder.bind(menuItem)
            }
            is SettingItemVH -> {
                holder.bind(menuItem)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is on the exact string: "logout" gives R.layout.logout, while an unknown action
        // such as "profile" falls back to the plain menu row.
        return when (getItem(position).action) {
            "settings" -> R.layout.list_item_more_settings
            "logout" -> R.layout.logout
            else -> R.layout.list_item_more_menu
        }
    }

    private fun setListeners(holder: MenuVH) {
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind, so it follows later
            // list updates. It is NO_POSITION while the row is being removed or before layout.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val menuItem = getItem(pos)
                itemListener.onMenuItemClick(menuItem)
            }
        }
    }

    private fun setListeners(holder: SettingItemVH) {
        // Only the button reacts to taps, not the whole row, and no item is passed to the
        // listener.
        holder.btnSetting.setOnClickListener {
            itemListener.onSettingItemClick()
        }
    }

    private fun setListeners(holder: LogOutVH) {
        holder.layoutLogout.setOnClickListener {
            itemListener.onLogOutClicked()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MenuItem>() {
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
            // Items with the same action are the same item
            return oldItem.action == newItem.action
        }

        /**
         * Delegates to MenuItem's equals. When it returns false for an item with the same action,
         * the row is rebound in place instead of being removed and reinserted.
         */
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
            return oldItem == newItem
        }
    }

    class MenuVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val tvName: TextView = view.findViewById(R.id.tv_menu_name)

        fun bind(menuItem: MenuItem) {
            ivIcon.setImageResource(getIconFor(menuItem.action))
            tvName.text = menuItem.name
        }

        /**
         * Any action not listed gets the white settings icon.
         */
        @DrawableRes
        private fun getIconFor(action: String): Int {
            return when (action) {
                "my_gatekeeper" -> R.drawable.ic_more_menu_gk
                "directory" -> R.drawable.ic_more_menu_directory
                "helpdesk" -> R.drawable.ic_more_menu_helpdesk
                "facilities" -> R.drawable.ic_more_menu_facilities
                "documents" -> R.drawable.ic_more_menu_docs
                "activities" -> R.drawable.ic_more_menu_activities
                else -> R.drawable.ic_settings_white
            }
        }
    }

    class SettingItemVH(view: View) : RecyclerView.ViewHolder(view) {
        val btnSetting: Button = view.findViewById(R.id.tv_setting)

        fun bind(menuItem: MenuItem) {
            btnSetting.text = menuItem.name
        }
    }

    class LogOutVH(view: View) : RecyclerView.ViewHolder(view) {
        val layoutLogout: LinearLayout = view.findViewById(R.id.layout_logout)
    }

    interface ItemListener {
        fun onMenuItemClick(menuItem: MenuItem)
        fun onSettingItemClick()
        fun onLogOutClicked()
    }
}
