/*
 * Binds a submitted list of shortcut boxes into cells, and hands the tapped box to one listener
 * set from outside. The diff callback treats boxes with the same id as the same cell and rebinds
 * it only when its count or name changes. Each title is a string resource formatted with the count
 * and name, then parsed as HTML.
 */
package com.bralenia.adda.ui.myUnit

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.myUnit.landing.MyflatBox

/**
 * Grid of the unit's shortcut boxes: count and name, with an icon chosen by the box id.
 */
class UnitBoxAdapter(private val inflater: LayoutInflater) :
    ListAdapter<MyflatBox, UnitBoxAdapter.BoxVH>(DIFF) {

    private var onItemClickListener: ((MyflatBox) -> Unit)? = null

    fun setOnItemClickListener(listener: (MyflatBox) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoxVH {
        return BoxVH(inflater.inflate(R.layout.layout_unit_box, parent, false))
    }

    override fun onBindViewHolder(holder: BoxVH, position: Int) {
        val box = getItem(position)
        // The formatted result is parsed as HTML, so markup in the resource and in the inserted
        // name is rendered, not shown as text.
        holder.tvTitle.text = Html.fromHtml(
            holder.itemView.context.getString(R.string.UnitBoxString, box.count, box.name)
        )
        holder.ivIcon.setImageResource(getImageForBox(box))
        // The listener is read at click time, so one set after binding still applies; with none
        // set, a click does nothing.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(box) }
    }

    /**
     * An id outside these six gives 0, which leaves the icon without an image.
     */
    private fun getImageForBox(box: MyflatBox): Int = when (box.id) {
        "member" -> R.drawable.ic_members_new
        "vehicle" -> R.drawable.ic_vehicles_new
        "visitor" -> R.drawable.ic_visitors_new
        "document" -> R.drawable.ic_docs
        "staff" -> R.drawable.ic_res_new
        "ticket" -> R.drawable.ic_helpdesk_new
        else -> 0
    }

    class BoxVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.label_tv)
        val ivIcon: ImageView = itemView.findViewById(R.id.logo_iv)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<MyflatBox>() {
            override fun areItemsTheSame(oldItem: MyflatBox, newItem: MyflatBox) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MyflatBox, newItem: MyflatBox) =
                oldItem.count == newItem.count && oldItem.name == newItem.name
        }
    }
}
