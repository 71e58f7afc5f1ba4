/*
 * Shows a mixed list of community updates in a RecyclerView, one card layout per conversation
 * type. getItemViewType maps each item's convoType to a layout resource, and that resource id also
 * serves as the view type. onCreateViewHolder inflates that layout and builds the matching holder,
 * and onBindViewHolder fills it from the item. Data enters only through submitList, which swaps in
 * the list and redraws every row. Click handling is attached once per holder when it is created;
 * each click is sent to ItemClickListener by holder type and then logged as an analytics event.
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
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.data.home.ConvoType
import com.bralenia.adda.data.home.dataClasses.CommunityUpdate
import com.bralenia.adda.helpers.EmptyVH
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.setLeftDrawable

/**
 * The fragment supplies the layout inflater, the resources for plural strings, the activity for
 * relative times, and the context passed to ImageUtils.loadImage.
 */
class CommunityUpdatesListAdapter(
    private val fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-null submitList, so the adapter reports zero items until
     * then. The list is stored by reference, so later changes to it show only after another notify
     * call.
     */
    private var list: MutableList<CommunityUpdate>? = null
    /**
     * May be null; clicks are then still logged to analytics but no callback runs.
     */
    var itemClickListener: ItemClickListener? = null

    init {
        // With stable ids, RecyclerView treats rows that return the same getItemId as the same
        // item, so each update needs a distinct convoId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = fragment.layoutInflater
        // viewType is the layout resource returned by getItemViewType, so it can be inflated
        // directly.
        val view = layoutInflater.inflate(viewType, parent, false)

        // The listener is set here and not in bind, so a recycled holder keeps a single listener
        // that looks up its current position at click time. Layouts not listed here, such as
        // item_view_empty, get an EmptyVH with no click handling.
        val holder = when (viewType) {
            R.layout.list_item_home_community_post -> PostVH(view).also {
                setItemClickListener(it)
            }
            R.layout.list_item_home_community_poll -> PollVH(view).also {
                setItemClickListener(it)
            }
            R.layout.list_item_home_community_album -> AlbumPostVH(view).also {
                setItemClickListener(it)
            }
            R.layout.list_item_home_community_notice -> CommunityNoticeVH(view).also {
                setItemClickListener(it)
            }
            R.layout.list_item_home_view_all -> ViewAllVH(view).also {
                setItemClickListener(it)
            }
            else -> EmptyVH(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (list != null)
            (list as List<CommunityUpdate>).size
        else
            0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null only while no list has been submitted. An EmptyVH matches no
        // branch, so nothing is bound for unknown types.
        if (item != null) {
            when (holder) {
                is PostVH -> holder.bind(item, fragment)
                is PollVH -> holder.bind(item, fragment)
                is AlbumPostVH -> holder.bind(item, fragment)
                is CommunityNoticeVH -> holder.bind(item)
                is ViewAllVH -> holder.bind(item, fragment)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // FORUM and GROUP share the post layout; the click handler uses convoType to tell them
        // apart again. A null or unlisted convoType falls through to item_view_empty.
        return when (getItem(position)?.convoType) {
            ConvoType.FORUM -> R.layout.list_item_home_community_post
            ConvoType.GROUP -> R.layout.list_item_home_community_post
            ConvoType.POLL -> R.layout.list_item_home_community_poll
            ConvoType.GALLERY -> R.layout.list_item_home_community_album
            ConvoType.NOTICE -> R.layout.list_item_home_community_notice
            ConvoType.COMMUNITY_VIEW_ALL -> R.layout.list_item_home_view_all
            else -> R.layout.item_view_empty
        }
    }

    fun getItem(position: Int): CommunityUpdate? {
        // Returns null only when no list is set; an index outside the list throws, as List.get
        // does.
        return list?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Falls back to 0 when there is no item.
        return getItem(position)?.convoId ?: 0
    }

    fun submitList(it: MutableList<CommunityUpdate>?) {
        // A null submission is ignored, and the current list stays on screen.
        if (it == null) {
            return
        }
        this.list = it
        // Rebinds every row with no diffing.
        notifyDataSetChanged()
    }

    private fun setItemClickListener(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            // The position is read at click time because the holder may have moved since it was
            // bound. It is NO_POSITION while the row is being removed or relaid out.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            val item = getItem(position) ?: return@setOnClickListener

            when (holder) {
                is PostVH -> {
                    // Both convo types use PostVH, so group posts and forum posts are separated
                    // here by convoType.
                    if (item.convoType == ConvoType.GROUP)
                        itemClickListener?.onGroupPostClick(item)
                    else
                        itemClickListener?.onForumPostClick(item)
                }
                is PollVH -> itemClickListener?.onPollClick(item)
                is AlbumPostVH -> itemClickListener?.onAlbumPostClick(item)
                is CommunityNoticeVH -> itemClickListener?.onNoticeClick(item)
                is ViewAllVH -> itemClickListener?.onViewAllClick()
            }

            // The event is sent after the callback and whether or not a listener is set.
            // card_position is the zero-based adapter position as a string, for example "3" for
            // the fourth card.
            val bundle = Bundle()
            bundle.putString("card_position", position.toString())
            bundle.putString("convo_type", item.convoType.toString())
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("community_buzz_card_clicked", bundle)
        }
    }


    class PostVH(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName: TextView
        private val tvInfo: TextView
        private val tvPost: TextView
        private val ivPic: ImageView
        private val tvLikes: TextView
        private val tvComments: TextView

        init {
            tvName = view.findViewById(R.id.tv_name)
            tvInfo = view.findViewById(R.id.tv_info)
            tvPost = view.findViewById(R.id.tv_post)
            ivPic = view.findViewById(R.id.iv_pic)
            tvLikes = view.findViewById(R.id.tv_likes)
            tvComments = view.findViewById(R.id.tv_comments)
        }

        fun bind(item: CommunityUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment,
                item.ownerImage,
                ivPic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )

            tvName.text = item.ownerName
            // Keeps only the text before the first comma of the relative time; a string with no
            // comma is kept whole.
            val date = DateTimeUtil.getRelativeTime(item.updatedDate.toEpochMilli(), fragment.activity)
            val time = date.split(",")[0]

            // For a flat "A-101" and a time "2 hours ago" this gives "A-101 • 2 hours ago". An
            // empty flat gives just the time, with no separator.
            val info = StringBuilder()
            info.append(item.ownerFlat)
            if (item.ownerFlat.isNotEmpty())
                info.append(" \u2022 ")
            info.append(time)
            tvInfo.text = info.toString()

            tvPost.text = item.topic

            // Counts above 1 take the plural word (2 gives "2 Likes"), exactly 1 gives "1 Like",
            // and 0 or less shows the bare label.
            tvLikes.text = when {
                item.likeCount > 1 -> "${item.likeCount} Likes"
                item.likeCount > 0 -> "${item.likeCount} Like"
                else -> "Like"
            }

            tvComments.text = when {
                item.replyCount > 1 -> "${item.replyCount} Replies"
                item.replyCount > 0 -> "${item.replyCount} Reply"
                else -> "Reply"
            }

            // The heart drawable is reset on every bind, so a recycled row never keeps the
            // previous item's liked state.
            tvLikes.setLeftDrawable(if (item.isLiked) R.drawable.ic_heart_red else R.drawable.ic_heart_empty)
        }
    }

    /**
     * The header is filled the same way as in PostVH; only the status line differs.
     */
    class PollVH(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName: TextView
        private val tvInfo: TextView
        private val tvPost: TextView
        private val ivPic: ImageView
        private val tvStatus: TextView

        init {
            tvName = view.findViewById(R.id.tv_name)
            tvInfo = view.findViewById(R.id.tv_info)
            tvPost = view.findViewById(R.id.tv_post)
            ivPic = view.findViewById(R.id.iv_pic)
            tvStatus = view.findViewById(R.id.tv_status)
        }

        fun bind(item: CommunityUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment,
                item.ownerImage,
                ivPic,
                R.drawable.image_person_default,
                R.drawable.image_person_default,
                true
            )

            tvName.text = item.ownerName
            val date = DateTimeUtil.getRelativeTime(item.updatedDate.toEpochMilli(), fragment.activity)
            val time = date.split(",")[0]

            val info = StringBuilder()
            info.append(item.ownerFlat)
            if (item.ownerFlat.isNotEmpty())
                info.append(" \u2022 ")
            info.append(time)
            tvInfo.text = info.toString()

            tvPost.text = item.topic

            // Every pollStatus other than -1, including 0, is shown as a live poll; only -1 shows
            // results.
            if (item.pollStatus != -1) {
                tvStatus.text = "LIVE POLL"
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_dot_wave, 0, 0, 0)
                tvStatus.setTextColor(ColorUtils.getColor(R.color.greenTeal))
            } else {
                tvStatus.text = "View Results"
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_poll_closed, 0, 0, 0)
                tvStatus.setTextColor(ColorUtils.getColor(R.color.text_color_light))
            }
        }
    }

    class AlbumPostVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivImage: ImageView
        private val tvInfo: TextView

        init {
            ivImage = view.findViewById(R.id.iv_image)
            tvInfo = view.findViewById(R.id.tv_info)
        }

        fun bind(item: CommunityUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment,
                item.galleryImageUrl,
                ivImage,
                R.drawable.default_image_icon,
                R.drawable.default_image_icon
            )

            // getQuantityString picks the plural form from imagesCount and fills in ownerName and
            // imagesCount as format arguments. " to " and the gallery name in quotes followed by
            // "Album" are then appended, with the name part in bold.
            val info = Spanny(
                fragment.resources.getQuantityString(
                    R.plurals.photo_added_to_album,
                    item.imagesCount,
                    item.ownerName,
                    item.imagesCount
                )
            )
                .append(" to ")
                .append("\"${item.galleryName}\" Album", StyleSpan(Typeface.BOLD))

            tvInfo.text = info
        }
    }

    class CommunityNoticeVH(view: View) : RecyclerView.ViewHolder(view) {
        private val tvDate: TextView
        private val tvTopic: TextView
        private val tvDescription: TextView
        private val tvTitle: TextView

        /**
         * A day-month-year date, three spaces, a bullet, then a 12-hour time with an AM/PM marker.
         */
        private val dateTimeFormatForNotice: String = "dd-MM-yyyy   \u2022 hh:mm a"

        init {
            tvDate = view.findViewById(R.id.tv_date)
            tvTopic = view.findViewById(R.id.tv_topic)
            tvDescription = view.findViewById(R.id.tv_description)
            tvTitle = view.findViewById(R.id.tv_title)
        }

        fun bind(update: CommunityUpdate) {
            // updatedDate is turned into epoch milliseconds and formatted in local time using the
            // pattern above.
            tvDate.text = DateTimeUtil.formatTimeAtLocal(update.updatedDate.toEpochMilli(), dateTimeFormatForNotice)
            tvTopic.text = update.topic
            tvDescription.text = update.description
            tvTitle.text = update.title
        }
    }

    /**
     * The view-all card shows only the galleryImageUrl of its item. Its click calls onViewAllClick
     * with no item.
     */
    class ViewAllVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ivViewAll: ImageView

        init {
            ivViewAll = view.findViewById(R.id.iv_view_all)
        }

        fun bind(item: CommunityUpdate, fragment: Fragment) {
            ImageUtils.loadImage(
                fragment,
                item.galleryImageUrl,
                ivViewAll,
                R.drawable.default_image_icon,
                R.drawable.default_image_icon
            )
        }
    }

    /**
     * There is one callback per card kind, with posts split into forum and group. The parameter
     * named list holds a single update.
     */
    interface ItemClickListener {
        fun onForumPostClick(list: CommunityUpdate)
        fun onPollClick(list: CommunityUpdate)
        fun onAlbumPostClick(list: CommunityUpdate)
        fun onNoticeClick(list: CommunityUpdate)
        fun onGroupPostClick(list: CommunityUpdate)
        fun onViewAllClick()
    }
}
