/*
 * Shows a list of GetHelp entries as rows with a name and an icon, and reports taps to an optional
 * listener. The host fragment's layout inflater builds each row. submitList swaps in a whole new
 * list and redraws every row. Each bound row forwards its click together with the item it was
 * bound to. The listener field is read when the tap happens, so it can be set before or after data
 * arrives.
 */
package com.bralenia.adda.ui.home.listadapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.data.home.GetHelpAction
import com.bralenia.adda.data.home.dataClasses.GetHelp

class GetHelpAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<GetHelpAdapter.GetHelpItemVH>() {

    /**
     * Null until the first non-null submitList; while it is null the item count is 0, so no row is
     * ever bound.
     */
    private var list: List<GetHelp>? = null
    var itemClickListener: GetHelpAdapter.ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GetHelpItemVH {
        val view =
            fragment.layoutInflater.inflate(R.layout.item_view_home_get_help, parent, false)
        return GetHelpItemVH(view)

    }

    override fun onBindViewHolder(holder: GetHelpItemVH, position: Int) {
        val getHelp = getItem(position)
        getHelp?.let {
            holder.bind(getHelp)

        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    private fun getItem(position: Int) = list?.get(position)

    /**
     * A null argument is ignored and the current rows stay; otherwise the list is replaced and
     * every row is redrawn without per-item diffing.
     */
    fun submitList(items: List<GetHelp>?) {
        items?.let {
            list = items
            notifyDataSetChanged()
        }
    }

    /**
     * Inner so that the row's click handler can read the adapter's current itemClickListener.
     */
    inner class GetHelpItemVH(view: View) : RecyclerView.ViewHolder(view) {

        private val disPlayText: TextView = view.findViewById(R.id.tv_display_text)
        private val ivGetHelp: ImageView = view.findViewById(R.id.iv_get_help)

        fun bind(item: GetHelp) {

            disPlayText.text = item.name
            // Both helpdesk actions get the same icon; any other action leaves the image view as
            // it was.
            when (item.action) {
                GetHelpAction.OPEN_HELPDESK -> {
                    ivGetHelp.setImageDrawable(
                        ContextCompat.getDrawable(itemView.context,
                            R.drawable.ic_community_helpdesk)
                    )
                }
                GetHelpAction.HELPDESK_LOCKED -> ivGetHelp.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context,
                        R.drawable.ic_community_helpdesk)
                )
                else -> {
                }
            }

            // Set on every bind, so a recycled row always reports the item it is showing now.
            itemView.setOnClickListener {
                itemClickListener?.onGetHelpClick(item)
            }
        }
    }

    interface ItemClickListener {
        fun onGetHelpClick(item: GetHelp)
    }

}
