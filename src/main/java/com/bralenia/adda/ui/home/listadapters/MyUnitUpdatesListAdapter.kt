/*
 * Shows a list of MyUnitUpdate items as cards in a RecyclerView, using six row layouts.
 * getItemViewType maps each item's type to a layout resource id, and onCreateViewHolder inflates
 * that id directly and builds the matching holder. Each holder gets one click listener when it is
 * created. At click time the listener reads the item and sends it to the ItemClickListener method
 * for that holder's class. submitList swaps in a whole new list and redraws every row. Most
 * holders colour their card from the item's hexColor and load its image through ImageUtils; staff
 * and visitor rows also show a relative time from utcTime.
 */
package com.bralenia.adda.ui.home.listadapters

import android.graphics.Color
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny
import com.bralenia.adda.R
import com.bralenia.adda.data.home.MyUnitUpdateType
import com.bralenia.adda.data.home.dataClasses.MyUnitUpdate
import com.bralenia.adda.helpers.EmptyVH
import com.bralenia.adda.pojo.updatePermission.globaldata.Flat
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.utils.setLeftDrawable

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

import top.defaults.drawabletoolbox.DrawableBuilder

/**
 * The fragment supplies the layout inflater, the context for status drawables, and the host passed
 * to ImageUtils for image loading.
 */
class MyUnitUpdatesListAdapter(
    private val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read when a row is clicked, not when it is bound, so changing it affects later clicks
     * without rebinding. Its id goes to the parcel, empty, staff and visitor callbacks, and is
     * null when no flat is set.
     */
    var currentFlat: Flat? = null
    /**
     * While this is null, clicks on rows do nothing.
     */
    var itemClickListener: ItemClickListener? = null

    /**
     * Stays null until the first non-null submitList, so getItemCount is 0 until then.
     */
    private var list: List<MyUnitUpdate>? = null

    /**
     * Formats a date as day of month then abbreviated month name, used for days before yesterday.
     */
    private val datePattern = DateTimeFormatter.ofPattern("d MMM")
    /**
     * Formats a 12-hour time with an AM/PM marker, for example 9:05 PM.
     */
    private val timePattern = DateTimeFormatter.ofPattern("h:mm a")

    /**
     * viewType is the layout resource id returned by getItemViewType, so it is inflated as is. The
     * same id also chooses the holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = fragment.layoutInflater.inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.list_item_home_my_unit_update_normal -> NormalItemVH(view)
            R.layout.list_item_home_my_unit_update_parcel -> ParcelItemVH(view)
            R.layout.list_item_home_my_unit_update_locked -> LockedItemVH(view)
            R.layout.list_item_home_my_unit_update_empty -> EmptyItemVH(view)
            R.layout.list_item_home_my_unit_update_staff -> StaffItemVH(view)
            R.layout.list_item_home_my_unit_update_visitor -> VisitorItemVH(view)
            // Unknown view types are not clickable
            else -> return EmptyVH(view)
        }
        // The listener is attached once per holder, not in bind, so the row's position and item
        // are looked up only when it is clicked.
        setItemClickListener(holder)
        return holder
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            // NO_POSITION means the holder is no longer tied to an adapter row, for example during
            // removal, so the click is dropped.
            val position = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            // getItem gives null only before any list is set. An index outside the list would make
            // List.get throw.
            val item = getItem(position) ?: return@setOnClickListener

            // The holder's class decides the callback. Four of the callbacks also receive the
            // current flat id.
            when(holder) {
                is NormalItemVH -> { itemClickListener?.onNormalItemClick(myUnitUpdate = item) }
                is ParcelItemVH -> { itemClickListener?.onParcelClick(item, currentFlat?.id) }
                is LockedItemVH -> { itemClickListener?.onLockedItemClick(item) }
                is EmptyItemVH -> { itemClickListener?.onEmptyItemClick(item, currentFlat?.id) }
                is StaffItemVH -> { itemClickListener?.onStaffClick(item, currentFlat?.id) }
                is VisitorItemVH -> { itemClickListener?.onVisitorClick(item, currentFlat?.id) }
            }
        }
    }

    override fun getItemCount() = list?.size ?: 0

    /**
     * Binding is dispatched by holder class. A holder of any other class gets nothing bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        when(holder) {
            is NormalItemVH -> holder.bind(item, fragment)
            is ParcelItemVH -> holder.bind(item, fragment)
            is LockedItemVH -> holder.bind(item, fragment)
            is EmptyItemVH -> holder.bind(item, fragment)
            is StaffItemVH -> holder.bind(item, fragment)
            is VisitorItemVH -> holder.bind(item, fragment)
        }
    }

    /**
     * Returns null only while no list has been submitted. Out-of-range positions throw from
     * List.get instead of returning null.
     */
    fun getItem(position: Int) = list?.get(position)

    /**
     * The layout resource id is used as the view type, so each MyUnitUpdateType shares recycling
     * with others that use the same layout. For example, VISITOR_LOCKED and STAFF_LOCKED both
     * reuse locked-layout holders.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return 0
        val type = item.type

        // This when is used as a value and has no else, so it must list every MyUnitUpdateType
        // constant. A new constant will not compile until it is mapped to a layout.
        return when(type) {
            MyUnitUpdateType.OPEN_MY_UNIT,
            MyUnitUpdateType.OPEN_NOTICES,
            MyUnitUpdateType.OPEN_PARCELS,
            MyUnitUpdateType.OPEN_VISITOR_ENTRY,
            MyUnitUpdateType.OPEN_HELPDESK_PERSONAL,
            MyUnitUpdateType.ADD_MEMBER,
            MyUnitUpdateType.ADD_VEHICLE,
            MyUnitUpdateType.ADD_EXPECTED_VISITOR,
            MyUnitUpdateType.OPEN_GATE_BROADCAST,
            MyUnitUpdateType.ADD_ATHOME_NUMBER,
            MyUnitUpdateType.OPEN_FACILITY_HISTORY,
            MyUnitUpdateType.OPEN_MY_ENQUIRIES -> R.layout.list_item_home_my_unit_update_normal

            MyUnitUpdateType.PARCEL_NORMAL -> R.layout.list_item_home_my_unit_update_parcel

            MyUnitUpdateType.VISITOR_LOCKED,
            MyUnitUpdateType.STAFF_LOCKED,
            MyUnitUpdateType.FACILITY_LOCKED,
            MyUnitUpdateType.HELPDESK_LOCKED -> R.layout.list_item_home_my_unit_update_locked

            // OPEN_FACILITY uses the empty layout and so calls onEmptyItemClick, not
            // onNormalItemClick.
            MyUnitUpdateType.VISITOR_EMPTY,
            MyUnitUpdateType.STAFF_EMPTY,
            MyUnitUpdateType.OPEN_FACILITY,
            MyUnitUpdateType.HELPDESK_EMPTY -> R.layout.list_item_home_my_unit_update_empty

            MyUnitUpdateType.STAFF_NORMAL -> R.layout.list_item_home_my_unit_update_staff

            MyUnitUpdateType.VISITOR_NORMAL -> R.layout.list_item_home_my_unit_update_visitor
        }
    }

    /**
     * A null argument is ignored and the previous list is kept. A non-null list replaces the old
     * one wholesale, and notifyDataSetChanged rebinds every row with no per-item diffing or
     * animation.
     */
    fun submitList(newList: List<MyUnitUpdate>?) {
        newList?.let {
            list = it
            notifyDataSetChanged()
        }
    }

    /**
     * Card for a visitor entry: profile picture, name, category, tag and a relative time. Its view
     * lookups are done once, when the holder is built.
     */
    inner class VisitorItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val clCard: ConstraintLayout = view.findViewById(R.id.cl_card_bg)
        private val ivProfilePic: ImageView = view.findViewById(R.id.iv_profile_pic)
        private val tvName: TextView = view.findViewById(R.id.tv_name)
        private val tvInfo: TextView = view.findViewById(R.id.tv_info)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val tvTag: TextView = view.findViewById(R.id.tv_tag)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            // hexColor must be six hex digits with no '#'. For example, "1E88E5" gives a 1dp
            // #1E88E5 border and a #0d1E88E5 fill, which is the same colour at alpha 0x0d (13 of
            // 255). An eight-digit value would make the fill string ten digits long, and
            // Color.parseColor throws on that.
            clCard.background = DrawableBuilder()
                .rectangle()
                .strokeWidth(1f.dp())
                .strokeColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .solidColor(Color.parseColor("#0d" + myUnitUpdate.hexColor))
                .cornerRadius(12f.dp())
                .build()

            // The tag pill uses the same colour at full opacity, with 18dp corners.
            tvTag.background = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .cornerRadius(18f.dp())
                .build()

            // Both the placeholder and the error image are the default person drawable.
            ImageUtils.loadImage(
                fragment,
                myUnitUpdate.image,
                ivProfilePic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )

            tvTag.text = myUnitUpdate.tagText
            tvName.text = myUnitUpdate.name
            tvInfo.text = myUnitUpdate.category

            // When utcTime is null the text is set to null, so a recycled row does not keep a
            // previous item's time.
            tvTime.text = myUnitUpdate.utcTime?.let { getDateString(it) }
        }
    }

    /**
     * Staff card, laid out like the visitor card plus an In/Out status pill.
     */
    inner class StaffItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val clCard: ConstraintLayout = view.findViewById(R.id.cl_card_bg)
        private val ivProfilePic: ImageView = view.findViewById(R.id.iv_profile_pic)
        private val tvName: TextView = view.findViewById(R.id.tv_name)
        private val tvInfo: TextView = view.findViewById(R.id.tv_info)
        private val tvStaffStatus: TextView = view.findViewById(R.id.tv_staff_status)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val tvTag: TextView = view.findViewById(R.id.tv_tag)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            clCard.background = DrawableBuilder()
                .rectangle()
                .strokeWidth(1f.dp())
                .strokeColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .solidColor(Color.parseColor("#0d" + myUnitUpdate.hexColor))
                .cornerRadius(12f.dp())
                .build()

            tvTag.background = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .cornerRadius(18f.dp())
                .build()

            tvTag.text = myUnitUpdate.tagText

            ImageUtils.loadImage(
                fragment,
                myUnitUpdate.image,
                ivProfilePic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )

            tvName.text = myUnitUpdate.name
            tvInfo.text = myUnitUpdate.category

            // Only a currentStatus of exactly 1 shows "In" on a green pill. Any other value shows
            // "Out" on red. If the fragment has no context, the pill's background is set to null.
            if(myUnitUpdate.currentStatus == 1) {
                tvStaffStatus.text = "In"
                tvStaffStatus.background =
                    fragment.context?.let {
                        ContextCompat.getDrawable(it, R.drawable.shape_rect_rounded_green_18dp)
                    }
            } else {
                tvStaffStatus.text = "Out"
                tvStaffStatus.background =
                    fragment.context?.let {
                        ContextCompat.getDrawable(it, R.drawable.shape_rect_rounded_red_18dp)
                    }
            }

            tvTime.text = myUnitUpdate.utcTime?.let { getDateString(it) }
        }
    }

    /**
     * Locked rows show only a banner image. Text, colour and the click callback all come from
     * elsewhere.
     */
    inner class LockedItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBanner = view.findViewById<ImageView>(R.id.iv_banner)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment = fragment,
                url = myUnitUpdate.image,
                imageView = ivBanner,
                placeHolder = R.drawable.default_image_icon,
                errorRes = R.drawable.default_image_icon
            )
        }
    }

    /**
     * Parcel card: company or category name, an approval line and an OTP shown only for status 1.
     */
    inner class ParcelItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val clCard: ConstraintLayout = view.findViewById(R.id.cl_card_bg)
        private val ivProfilePic: ImageView = view.findViewById(R.id.iv_profile_pic)
        private val tvName: TextView = view.findViewById(R.id.tv_name)
        private val tvInfo: TextView = view.findViewById(R.id.tv_info)
        private val tvOtp: TextView = view.findViewById(R.id.tv_otp)
        private val tvTag: TextView = view.findViewById(R.id.tv_tag)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            clCard.background = DrawableBuilder()
                .rectangle()
                .strokeWidth(1f.dp())
                .strokeColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .solidColor(Color.parseColor("#0d" + myUnitUpdate.hexColor))
                .cornerRadius(12f.dp())
                .build()

            tvTag.background = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .cornerRadius(18f.dp())
                .build()

            tvTag.text = myUnitUpdate.tagText
            // companyName is used only when it is non-null and non-empty. Otherwise category is
            // shown, so a companyName of "" falls back to category.
            tvName.text = myUnitUpdate.companyName.takeIf { it?.isNotEmpty() == true } ?: myUnitUpdate.category

            ImageUtils.loadImage(
                fragment,
                myUnitUpdate.image,
                ivProfilePic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )

            tvInfo.text = myUnitUpdate.approvalText

            // Status 1 shows a yellow warning icon and the OTP, for example "OTP : 4821". Any
            // other status shows a green check and hides the OTP. Hiding it in the else branch
            // matters because holders are recycled from rows that showed one.
            if(myUnitUpdate.currentStatus == 1) {
                tvInfo.setLeftDrawable(R.drawable.ic_tiny_warning_round_yellow)
                tvOtp.isVisible = true
                tvOtp.text =
                    Spanny.spanText(
                        "OTP : " + myUnitUpdate.otp,
                        StyleSpan(Typeface.NORMAL)
                    )
            } else {
                tvInfo.setLeftDrawable(R.drawable.ic_tiny_check_round_green)
                tvOtp.isVisible = false
            }
        }
    }

    /**
     * Shortcut-style card with an icon and a title, used for the OPEN_* and ADD_* types.
     */
    inner class NormalItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)
        private val tvTag: TextView = view.findViewById(R.id.tv_tag)
        private val clCard: ConstraintLayout = view.findViewById(R.id.cl_card_bg)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            clCard.background = DrawableBuilder()
                .rectangle()
                .strokeWidth(1f.dp())
                .strokeColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .solidColor(Color.parseColor("#0d" + myUnitUpdate.hexColor))
                .cornerRadius(12f.dp())
                .build()

            tvTag.background = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor("#" + myUnitUpdate.hexColor))
                .cornerRadius(18f.dp())
                .build()

            tvTag.text = myUnitUpdate.tagText

            ImageUtils.loadImage(
                fragment = fragment,
                url = myUnitUpdate.image,
                imageView = ivIcon,
                placeHolder = R.drawable.default_image_icon,
                errorRes = R.drawable.default_image_icon
            )
            tvTitle.text = myUnitUpdate.title
        }
    }

    /**
     * Same banner-only binding as LockedItemVH. Only the layout and the click callback differ.
     */
    inner class EmptyItemVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivBanner: ImageView = view.findViewById(R.id.iv_banner)

        fun bind(myUnitUpdate: MyUnitUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment = fragment,
                url = myUnitUpdate.image,
                imageView = ivBanner,
                placeHolder = R.drawable.default_image_icon,
                errorRes = R.drawable.default_image_icon
            )
        }
    }

    /**
     * Converts the instant to local date and time in the device's default zone, then compares the
     * date with today and yesterday in that zone. For example, an instant that falls on the
     * previous local day at 21:05 gives "Yesterday, 9:05 PM". An older one gives the day and short
     * month, then the time.
     */
    private fun getDateString(instant: Instant): String {
        val localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
        val date = localDateTime.toLocalDate()

        val dateString = when(date) {
            LocalDate.now() -> "Today"
            LocalDate.now().minusDays(1) -> "Yesterday"
            else -> date.format(datePattern)
        }

        return dateString + ", " + localDateTime.toLocalTime().format(timePattern)
    }

    /**
     * Has one callback per holder kind. Normal and locked rows get only the item; parcel, visitor,
     * staff and empty rows also get currentFlat's id, which may be null.
     */
    interface ItemClickListener {
        fun onNormalItemClick(myUnitUpdate: MyUnitUpdate)
        fun onLockedItemClick(myUnitUpdate: MyUnitUpdate)
        fun onParcelClick(myUnitUpdate: MyUnitUpdate, flatId: String?)
        fun onVisitorClick(myUnitUpdate: MyUnitUpdate, flatId: String?)
        fun onStaffClick(myUnitUpdate: MyUnitUpdate, flatId: String?)
        fun onEmptyItemClick(myUnitUpdate: MyUnitUpdate, flatId: String?)
    }
}
