/*
 * Shows notice cards with a topic, a description and an optional document icon and pin. A tap both
 * tells the listener and logs an analytics event. Rows come from the host fragment's inflater and
 * get one click listener each at creation, which resolves the notice from the holder's current
 * adapter position. submitList replaces the whole list and redraws everything. Stable ids taken
 * from each notice's id let RecyclerView match rows across that redraw.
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
import com.bralenia.adda.data.home.dataClasses.Notice
import com.bralenia.adda.utils.ImageUtils

class NoticeListAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<NoticeListAdapter.ItemVH>() {

    private var list: List<Notice>? = null
    var itemClickListener: ItemClickListener? = null

    init {
        // setHasStableIds may only be called while the adapter has no registered observers, which
        // is why it runs in init.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
        val view =
            fragment.layoutInflater.inflate(R.layout.list_item_home_notice, parent, false)
        return ItemVH(view).apply {
            setInteractionListener(this)
        }
    }

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        val notice = getItem(position)
        notice?.let {
            holder.bind(it, fragment)
        }
    }

    private fun setInteractionListener(itemVH: ItemVH) {
        itemVH.itemView.setOnClickListener {
            val position = itemVH.adapterPosition
            // Taps on a row with no known position, such as one being removed, are dropped.
            if (position != RecyclerView.NO_POSITION) {
                val notice = getItem(position)
                notice?.let {
                    // The listener is told first, then the analytics event is sent; both happen
                    // only when a notice exists at that position.
                    itemClickListener?.onNoticeClick(it)
                    val bundle = Bundle()
                    bundle.putString("from", "home")
                    // The 0-based adapter position as text, e.g. the third card sends "2".
                    bundle.putString("card_position", position.toString())
                    bundle.putString("topic", it.topic)
                    FirebaseAnalyticsHelper.getInstance()
                        .sendAnalytics("notices_card_clicked", bundle)
                }
            }
        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    private fun getItem(position: Int) = list?.get(position)

    /**
     * Falls back to 0 when no list is set; two notices with the same id would be treated by
     * RecyclerView as the same row.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.id ?: 0

    /**
     * Null is ignored and the old notices stay shown; any non-null list, even an empty one,
     * replaces them.
     */
    fun submitList(items: List<Notice>?) {
        items?.let {
            list = items
            notifyDataSetChanged()
        }
    }

    class ItemVH(view: View) : RecyclerView.ViewHolder(view) {

        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val ivPin: ImageView = view.findViewById(R.id.iv_pin)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)
        private val tvDesc: TextView = view.findViewById(R.id.tv_desc)

        fun bind(notice: Notice, fragment: Fragment) {

            tvTitle.text = notice.topic

            // showDoc controls the icon and the pin together; when it is false both are GONE and
            // take no space.
            if (notice.showDoc) {
                ivIcon.visibility = View.VISIBLE
                ivPin.visibility = View.VISIBLE

                // An empty image URL shows the bundled document icon instead of starting a load.
                if (notice.image.isNotEmpty()) {
                    ImageUtils.loadImage(fragment, notice.image, ivIcon, R.drawable.default_image_icon,
                        R.drawable.default_image_icon)

                } else {
                    ivIcon.setImageResource(R.drawable.icon_notice_doc)
                }

            } else {
                ivIcon.visibility = View.GONE
                ivPin.visibility = View.GONE
            }


            tvDesc.text = notice.description
        }
    }

    interface ItemClickListener {
        fun onNoticeClick(notice: Notice)
    }
}
