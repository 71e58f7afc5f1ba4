/*
 * Shows a list of gate updates as cards and picks one of five layouts from each update's type.
 * getItemViewType returns the layout resource id itself as the view type, so onCreateViewHolder
 * can inflate it directly and choose the matching holder class. submitList swaps in a new list and
 * redraws every row, while getItemId supplies each update's id for stable ids. A click is looked
 * up against the holder's current position, passed to itemClickListener along with currentFlat's
 * id, and then logged as an analytics event. Times on the cards come from getDateString, which
 * uses the device's time zone.
 */
package com.bralenia.adda.ui.home.listadapters

import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.GateUpdateType
import com.bralenia.adda.data.home.dataClasses.GateUpdate
import com.bralenia.adda.pojo.updatePermission.globaldata.Flat
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.setLeftDrawable
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class GateUpdatesListAdapter(
    private val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a card is clicked, not when it is bound, so changing it affects later clicks
     * without a rebind; its id is passed as null while it is unset.
     */
    var currentFlat: Flat? = null

    /**
     * Stays null until the first non-null submitList, and getItemCount reports 0 until then.
     */
    private var list: List<GateUpdate>? = null
    var itemClickListener: ItemClickListener? = null

    init {
        // Stable ids need getItemId to give each row a distinct id, so this depends on
        // GateUpdate.id being unique within the list.
        setHasStableIds(true)
    }

    /**
     * Formats with the default locale, for example "3 Mar"; timePattern gives values such as "9:05
     * PM".
     */
    private val datePattern = DateTimeFormatter.ofPattern("d MMM")
    private val timePattern = DateTimeFormatter.ofPattern("h:mm a")

    /**
     * The returned layout id serves as both the view type and the layout that onCreateViewHolder
     * inflates.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.updateType) {
            GateUpdateType.PARCEL -> R.layout.list_item_home_gate_parcel
            GateUpdateType.VISITOR -> R.layout.list_item_home_gate_visitor
            GateUpdateType.STAFF -> R.layout.list_item_home_gate_staff
            GateUpdateType.LOCKED -> R.layout.list_item_home_gate_update_locked
            GateUpdateType.EMPTY -> R.layout.list_item_home_gate_update_empty
            null -> 0
        }
    }

    override fun getItemCount(): Int = list?.size ?: 0

    /**
     * Returns null only when no list has been submitted yet; an index outside the list throws, as
     * List.get does.
     */
    fun getItem(position: Int): GateUpdate? {
        return list?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position)?.id ?: 0L
    }

    /**
     * A null argument is ignored, so the previous list stays on screen; no diffing is done, and
     * every row rebinds.
     */
    fun submitList(it: List<GateUpdate>?) {
        if (it != null) {
            list = it
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is a layout id from getItemViewType, and any type not matched below, EMPTY
        // included, gets an EmptyItemVH.
        val view = fragment.layoutInflater.inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.list_item_home_gate_parcel -> ParcelItemVH(view)
            R.layout.list_item_home_gate_staff -> StaffItemVH(view)
            R.layout.list_item_home_gate_update_locked -> LockedItemVH(view)
            R.layout.list_item_home_gate_visitor -> VisitorItemVH(view)
            else -> EmptyItemVH(view)
        }
        // The listener is attached once per holder, so it has to look up the item again at click
        // time, because the holder is reused for other positions.
        setItemClickListener(holder)
        return holder
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            // Is NO_POSITION while the row is being removed or the layout is pending; such clicks
            // are dropped.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                getItem(position)?.let { gateUpdate ->
                    when (holder) {
                        is ParcelItemVH -> itemClickListener?.onParcelClick(gateUpdate,currentFlat?.id)
                        is VisitorItemVH -> itemClickListener?.onVisitorClick(gateUpdate,currentFlat?.id)
                        is StaffItemVH -> itemClickListener?.onStaffClick(gateUpdate,currentFlat?.id)
                        is EmptyItemVH -> itemClickListener?.onEmptyItemClick(gateUpdate,currentFlat?.id)
                        is LockedItemVH -> itemClickListener?.onLockedItemClick(gateUpdate)
                    }
                    // The event is logged even if itemClickListener is null, with the card's
                    // cardType as its only parameter.
                    val bundle = Bundle()
                    bundle.putString("card_type", gateUpdate.cardType)
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("gate_update_card_clicked", bundle)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding if no list is set; otherwise the holder's runtime type selects which bind
        // runs.
        val item = getItem(position) ?: return
        when (holder) {
            is ParcelItemVH -> holder.bind(item, fragment)
            is VisitorItemVH -> holder.bind(item, fragment)
            is StaffItemVH -> holder.bind(item, fragment)
            is LockedItemVH -> holder.bind(item, fragment)
            is EmptyItemVH -> holder.bind(item, fragment)
        }
    }

    /**
     * Converts to the device zone and compares with LocalDate.now() in the same zone. For example,
     * 21:05 today gives "9:05 PM, Today", the same time yesterday gives "9:05 PM, Yesterday", and
     * earlier dates give "9:05 PM, 3 Mar".
     */
    private fun getDateString(utcTime: Instant): String {
        val localDateTime = LocalDateTime.ofInstant(utcTime, ZoneId.systemDefault())
        val date = localDateTime.toLocalDate()
        val dateStr = when (date) {
            LocalDate.now() -> "Today"
            LocalDate.now().minusDays(1) -> "Yesterday"
            else -> date.format(datePattern)
        }
        return "${localDateTime.toLocalTime().format(timePattern)}, $dateStr"
    }

    inner class ParcelItemVH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvName = view.findViewById<TextView>(R.id.tv_name)
        private val tvStatus = view.findViewById<TextView>(R.id.tv_status)
        private val ivProfilePic = view.findViewById<ImageView>(R.id.iv_profile_pic)
        private val tvInfo = view.findViewById<TextView>(R.id.tv_info)

        fun bind(item: GateUpdate, fragment: Fragment) {
            // Falls back to the category when the company name is null or empty.
            tvName.text = item.companyName?.takeIf { it.isNotEmpty() }
                ?: item.category

            ImageUtils.loadImage(
                fragment,
                item.image,
                ivProfilePic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )
            tvStatus.text = item.approvalText
            // A status of 1 shows a warning icon and the bold OTP instead of a time, and any other
            // value shows a check mark, the time and a clock icon. Both branches set the status
            // icon, the info text and the info icon, so a recycled holder keeps nothing from the
            // other branch.
            if (item.currentStatus == 1) {
                tvStatus.setLeftDrawable(R.drawable.ic_tiny_warning_round_yellow)
                tvInfo.text = Spanny.spanText("OTP : ${item.otp}", StyleSpan(Typeface.BOLD))
                tvInfo.setLeftDrawable(0)
            } else {
                tvStatus.setLeftDrawable(R.drawable.ic_tiny_check_round_green)
                tvInfo.text = getDateString(item.utcTime)
                tvInfo.setLeftDrawable(R.drawable.ic_mini_clock)
            }
        }
    }

    inner class VisitorItemVH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvName = view.findViewById<TextView>(R.id.tv_name)
        private val ivProfilePic = view.findViewById<ImageView>(R.id.iv_profile_pic)
        private val tvInfo = view.findViewById<TextView>(R.id.tv_info)
        private val tvTime = view.findViewById<TextView>(R.id.tv_time)

        /**
         * Shows the photo with the default person image as fallback, followed by the name, the
         * category and the formatted time.
         */
        fun bind(item: GateUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment, item.image, ivProfilePic,
                R.drawable.image_person_default, R.drawable.image_person_default, true
            )
            tvName.text = item.name
            tvInfo.text = item.category
            tvTime.text = getDateString(item.utcTime)
        }
    }

    inner class StaffItemVH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvName = view.findViewById<TextView>(R.id.tv_name)
        private val ivProfilePic = view.findViewById<ImageView>(R.id.iv_profile_pic)
        private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        private val tvTime = view.findViewById<TextView>(R.id.tv_time)

        fun bind(item: GateUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment, item.image, ivProfilePic,
                R.drawable.image_person_default, R.drawable.image_person_default, true
            )
            tvName.text = item.name
            tvTitle.text = item.category
            tvTime.text = getDateString(item.utcTime)
            // A status of 1 shows the gate-in icon, and every other value shows gate-out.
            tvTime.setLeftDrawable(
                if (item.currentStatus == 1)
                    R.drawable.ic_mini_gate_in else R.drawable.ic_mini_gate_out
            )
        }
    }

    /**
     * Unlike the three holders above, this is a nested class rather than an inner one, so it
     * cannot call getDateString; it only loads the update's image into the banner view.
     */
    class EmptyItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBanner = view.findViewById<ImageView>(R.id.iv_more)
        fun bind(item: GateUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment, item.image, ivBanner,
                R.drawable.default_image_icon, R.drawable.default_image_icon
            )
        }
    }

    /**
     * Binds exactly as EmptyItemVH does, but its clicks go to onLockedItemClick, which receives no
     * flat id.
     */
    class LockedItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBanner = view.findViewById<ImageView>(R.id.iv_more)
        fun bind(item: GateUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment, item.image, ivBanner,
                R.drawable.default_image_icon, R.drawable.default_image_icon
            )
        }
    }

    /**
     * Exactly one of these is called per click, chosen by the holder type; flatId is currentFlat's
     * id at the moment of the click.
     */
    interface ItemClickListener {
        fun onParcelClick(gateUpdate: GateUpdate, flatId: String?)
        fun onVisitorClick(gateUpdate: GateUpdate, flatId: String?)
        fun onStaffClick(gateUpdate: GateUpdate, flatId: String?)
        fun onLockedItemClick(gateUpdate: GateUpdate)
        fun onEmptyItemClick(gateUpdate: GateUpdate, flatId: String?)
    }

}
