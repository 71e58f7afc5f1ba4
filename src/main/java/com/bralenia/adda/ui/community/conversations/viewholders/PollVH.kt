/*
 * Renders one poll post in a RecyclerView conversation feed and passes user actions to an
 * ItemListener. Click handlers are wired once in init, and each looks up the current item through
 * feedListInterface.getItem(adapterPosition) when clicked rather than keeping the bound poll,
 * acting only when that item is a PollPost. bind fills the views from one PollPost: the owner line
 * with clickable name and group spans, the flat and date line, the choices in PollLayout, the
 * status summary and the vote button state. The PollLayout listener and bind both enable the vote
 * button by comparing the checked ids with the poll's saved votedIds.
 */
package com.bralenia.adda.ui.community.conversations.viewholders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.R
import com.bralenia.adda.CustomWidgets.PollLayout
import com.bralenia.adda.Interfaces.FeedListInterface
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.LabelsHelper
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.NoUnderlineClickableSpan
import timber.log.Timber

/**
 * Every view reference is nullable, so a layout without one of these ids just skips that part of
 * the binding.
 */
class PollVH(private val mFragment: Fragment, inflater: LayoutInflater, parent: ViewGroup, feedListInterface: FeedListInterface, listener: ItemListener, showConversationGroup: Boolean) : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.item_post_poll, parent)) {

    private val ownerPicIv: ImageView? = itemView.findViewById(R.id.owner_pic_iv)
    private val ownerNameTv: TextView? = itemView.findViewById(R.id.owner_name_tv)
    private val infoTv: TextView? = itemView.findViewById(R.id.owner_info_tv)
    private val titleTv: TextView? = itemView.findViewById(R.id.title_tv)
    private val descriptionTv: TextView? = itemView.findViewById(R.id.description_tv)
    private val pollLayout: PollLayout? = itemView.findViewById(R.id.poll_choices_layout)
    private val pollInfoTv: TextView? = itemView.findViewById(R.id.poll_info_tv)
    private val statusTv: TextView? = itemView.findViewById(R.id.status_tv)
    private val optionIv: ImageView? = itemView.findViewById(R.id.option_iv)
    private val voteBtn: Button? = itemView.findViewById(R.id.vote_btn)

    /**
     * Taken once at construction; Fragment.activity is null while the fragment is detached, and
     * this value is what DateTimeUtil.getRelativeTime receives.
     */
    private val mContext: Context? = mFragment.activity
    private val mListener: ItemListener = listener
    private val mShowConversationGroup: Boolean = showConversationGroup
    private val mColorGreen: Int
    private val mProfileClickableSpan: ClickableSpan
    private val mGroupClickableSpan: ClickableSpan


    init {
        mColorGreen = ColorUtils.getColor(R.color.green)
        // One span instance serves every bind of this holder; because it reads the item at click
        // time, it stays correct after the holder is recycled for another post.
        mProfileClickableSpan = object : NoUnderlineClickableSpan() {
            override fun onClick(view: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is PollPost) {
                    mListener.onPostOwnerClick(item.ownerId)
                }
            }
        }


        mGroupClickableSpan = object : NoUnderlineClickableSpan() {
            override fun onClick(view: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is PollPost) {
                    val post = item
                    // isOwner is true only when ownerStatus equals 1.
                    mListener.onGroupNameClick(post.pollGroupId, post.pollGroup, post.ownerStatus == 1, view)
                }
            }
        }

        optionIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is PollPost && view is ImageView) {
                    mListener.onDropDownClick(item, view)
                }
            }
        })

        // Without LinkMovementMethod the ClickableSpans set on ownerNameTv in bind would not
        // receive taps.
        ownerNameTv?.movementMethod = LinkMovementMethod.getInstance()

        ownerPicIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is PollPost && view is ImageView) {
                    mListener.onPostOwnerPicClick(view, item.ownerImage)
                }
            }
        })

        pollLayout?.listener = { checkedIds: List<Int> ->
            val item = feedListInterface.getItem(adapterPosition)
            if (item is PollPost) {
                // For example, with votedIds [2, 3], checking exactly [2, 3] disables the button,
                // while checking [2] enables it; [-1] means nothing is checked.
                voteBtn?.isEnabled = checkedIds[0] != -1 && item.votedIds != checkedIds
            }
        }

        voteBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Timber.d("vote button")
                val item = feedListInterface.getItem(adapterPosition)
                if (item is PollPost) {
                    // Multiple-choice polls use the List overload with every checked id;
                    // single-choice polls use the Int overload with the first checked id, or -1
                    // when none is checked.
                    if (pollLayout != null && pollLayout.isMultiple()) {
                        val checkedIds = pollLayout.getCheckedIds()
                        mListener.onVoteButtonClick(item, checkedIds)
                    } else {
                        val votedIds = pollLayout?.getCheckedIds() ?: ArrayList<Int>()
                        val checkedRadioButtonId = if (votedIds.isNotEmpty()) votedIds[0] else -1
                        mListener.onVoteButtonClick(item, checkedRadioButtonId)
                    }
                }
            }
        })
    }


    fun bind(poll: PollPost, isModerator: Boolean) {
        // Flags are plain string comparisons, so any value other than the expected one, including
        // null, counts as false; only "-1" marks a poll closed.
        val isClosed = "-1" == poll.pollStatus
        val allowMultiple = "1" == poll.pollAllowMultiple
        val isOneVotePerRule = "1" == poll.pollRule
        // For example, pollRule "1", flatMemberVoted "yes" and pollIVoted "no" give true: another
        // member of the same flat voted, so this user cannot.
        val isFlatVoted = isOneVotePerRule && "yes" == poll.flatMemberVoted && "yes" != poll.pollIVoted

        val ownerName = poll.ownerName
        val pollGroup = poll.pollGroup

        val spanny = Spanny(ownerName, TypefaceSpan("sans-serif-medium"), mProfileClickableSpan)
                .append(" started poll")
        // The group part is added only when the post has a nonzero group id and the holder was
        // built with showConversationGroup.
        if (poll.pollGroupId != 0.toLong() && mShowConversationGroup) {
            spanny.append(" in ").append(pollGroup, TypefaceSpan("sans-serif-medium"), mGroupClickableSpan).append(" group")
        }
        ownerNameTv?.text = spanny

        val startedDate = poll.startedDate
        val formattedDate = DateTimeUtil.getRelativeTime(startedDate, mContext)
        // Only the text before the first comma of the relative time is kept; text without a comma
        // is kept whole.
        val date = formattedDate.split(",").toTypedArray()[0]
        // The bullet is added only when flat is non-empty, so an empty flat yields just the date.
        val span = StringBuilder(poll.flat)
        if (poll.flat.isNotEmpty()) {
            span.append(" \u2022 ")
        }
        span.append(date)
        infoTv?.text = span.toString()

        // The dropdown is shown to moderators and to the post owner; the owner check compares ids
        // as strings.
        optionIv?.visibility = if (!isModerator && UserDataHelper.ownerId != poll.ownerId.toString()) View.GONE else View.VISIBLE

        titleTv?.text = poll.topic

        descriptionTv?.text = poll.description

        Utilities.loadImage(mFragment, poll.ownerImage, R.drawable.default_picture_icon, ownerPicIv, true)

        // Choices are editable only while the poll is open; getCheckedIds below then reads what
        // the layout restored from this data.
        pollLayout?.setPollData(poll.pollChoices, !isClosed, allowMultiple, isFlatVoted)

        val checkedIds = pollLayout?.getCheckedIds()

        // This runs after setPollData so it compares against the choices the layout has just
        // restored. A poll bound with its saved votes, or with nothing checked ([-1]), starts with
        // the button disabled, as in the listener above.
        voteBtn?.isEnabled = checkedIds?.get(0) != -1 && poll.votedIds != checkedIds

        val status = if (isClosed) "Closed" else "Open"
        val color = if (isClosed) Color.RED else mColorGreen
        // Only the status word is colored, red when closed and green when open.
        val info = Spanny(status, ForegroundColorSpan(color))

        // Segments are joined by bullets, for example an open multiple-choice poll in group A
        // reads "Open • A • Multiple Choice Allowed".
        if (!TextUtils.isEmpty(pollGroup)) {
            info.append(" \u2022 ").append(pollGroup)
        }

        if (isOneVotePerRule) {
            info.append(" \u2022 ").append("One Vote per ").append(LabelsHelper.unitNoLabel)
        }

        if (allowMultiple) {
            info.append(" \u2022 ").append("Multiple Choice Allowed")
        }

        pollInfoTv?.setText(info)



        // Each branch sets both views, so a recycled holder never keeps the visibility of the
        // previous post. A flat that already voted hides the button and shows the message instead.
        if (isClosed) {
            voteBtn?.visibility = View.GONE
            statusTv?.visibility = View.GONE
        } else {
            if (isFlatVoted) {
                voteBtn?.visibility = View.GONE
                statusTv?.visibility = View.VISIBLE
                statusTv?.text = "One vote has been registered from your " + LabelsHelper.unitLabel
            } else {
                voteBtn?.visibility = View.VISIBLE
                statusTv?.visibility = View.GONE
            }
        }
    }


    /**
     * onVoteButtonClick is overloaded: the Int form carries a single-choice selection, the List
     * form carries all choices of a multiple-choice poll.
     */
    interface ItemListener {
        fun onPostOwnerClick(ownerId: String)
        fun onPostOwnerPicClick(view: ImageView, ownerImage: String)
        fun onDropDownClick(feedItem: FeedItem, anchorView: ImageView)
        fun onVoteButtonClick(poll: PollPost, checkedRadioButtonId: Int)
        fun onVoteButtonClick(poll: PollPost, checkedIds: List<Int>)
        fun onGroupNameClick(groupId: Long, name: String, isOwner: Boolean, view: View)
    }
}
