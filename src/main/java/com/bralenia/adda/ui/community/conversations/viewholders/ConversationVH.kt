/*
 * Renders one topic post as a RecyclerView row from the item_post_topic layout. The constructor
 * looks up the child views once and attaches click handlers. Each handler asks feedListInterface
 * for the item at the current adapterPosition when the tap happens, and forwards to ItemListener
 * only if that item is a TopicPost (a GroupTopicPost for the group-name span). bind then fills the
 * views from a TopicPost, switching to a grey warning style for deleted or removed posts.
 * getDocItemView builds one attachment row per file.
 */
package com.bralenia.adda.ui.community.conversations.viewholders

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.CustomWidgets.ImagesCollageLayout
import com.bralenia.adda.Interfaces.FeedListInterface
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.ResourceUtils
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.ForumFile
import com.bralenia.adda.myadda.pojos.GroupTopicPost
import com.bralenia.adda.myadda.pojos.TopicPost
import com.bralenia.adda.utils.ColorUtils
import com.bralenia.adda.utils.NoUnderlineClickableSpan
import top.defaults.drawabletoolbox.DrawableBuilder

/**
 * mFragment supplies the Context and is passed to Utilities.loadImage. showConversationGroup
 * decides whether bind appends the "posted in … group" suffix to the owner name.
 */
class ConversationVH(private val mFragment: Fragment, inflater: LayoutInflater,
                     parent: ViewGroup?, feedListInterface: FeedListInterface,
                     listener: ItemListener?, showConversationGroup: Boolean)
    : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.item_post_topic, parent)) {

    /**
     * These views are nullable because findViewById returns null when the layout lacks the id, and
     * every later use is a safe call, so a missing view is simply skipped.
     */
    private val ownerPicIv: ImageView?
    private val ownerNameTv: TextView?
    private val ownerInfoTv: TextView?
    private val ownerOnlyTv: TextView?
    private val titleTv: TextView?
    private val descriptionTv: TextView?
    private val imageGL: ImagesCollageLayout?
    private val attachmentsLL: LinearLayout?
    private val likeTv: TextView?
    private val commentTv: TextView?
    private val likesCountTv: TextView?
    private val commentsCountTv: TextView?
    private val notifyIv: ImageView?
    private val optionIv: ImageView?
    private val footerGroup: Group?

    private val mContext: Context?
    private val mInflater: LayoutInflater = inflater
    private val mListener: ItemListener?
    private val mShowConversationGroup: Boolean = showConversationGroup

    /**
     * These two colours are resolved once here, so bind can switch the description between its
     * normal and greyed-out styles without looking them up for every row.
     */
    private val colorGray: Int
    private val colorTundora: Int

    init {
        mContext = mFragment.context
        ownerPicIv = itemView.findViewById(R.id.owner_pic_iv)
        ownerNameTv = itemView.findViewById(R.id.owner_name_tv)
        ownerInfoTv = itemView.findViewById(R.id.owner_info_tv)
        ownerOnlyTv = itemView.findViewById(R.id.tv_owners_only)
        titleTv = itemView.findViewById(R.id.title_tv)
        descriptionTv = itemView.findViewById(R.id.description_tv)
        imageGL = itemView.findViewById(R.id.gallery_layout)
        attachmentsLL = itemView.findViewById(R.id.attachments_ll)
        likeTv = itemView.findViewById(R.id.like_tv)
        commentTv = itemView.findViewById(R.id.comment_tv)
        likesCountTv = itemView.findViewById(R.id.likes_count_tv)
        commentsCountTv = itemView.findViewById(R.id.comments_count_tv)
        notifyIv = itemView.findViewById(R.id.notify_iv)
        optionIv = itemView.findViewById(R.id.option_iv)
        footerGroup = itemView.findViewById(R.id.footer_group)

        // The built drawable only has a height of 6dp converted to pixels, so as the divider of
        // attachmentsLL it acts as vertical spacing between attachment rows.
        val did = DrawableBuilder().height(ViewUtils.convertDpToPixel(mContext, 6f).toInt()).build()
        attachmentsLL?.dividerDrawable = did

        mListener = listener

        titleTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The item is looked up at click time rather than captured in bind, because a
                // recycled holder shows different items over time; the type check ignores
                // positions that hold other kinds of FeedItem.
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onPostClick(item, v)
            }
        })
        descriptionTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onPostClick(item, v)
            }
        })

        commentTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onCommentClick(item, v)
            }
        })

        // LinkMovementMethod is what lets the ClickableSpans set in bind receive taps inside
        // ownerNameTv; without it the owner and group names would be plain text.
        ownerNameTv?.movementMethod = LinkMovementMethod.getInstance()

        ownerPicIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                // Checking v is ImageView smart-casts the view, so the listener can receive it as
                // an ImageView together with the post's ownerImage.
                if (item is TopicPost && v is ImageView) mListener?.onPostOwnerPicClick(v, item.ownerImage)
            }
        })

        optionIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost && v is ImageView) mListener?.onDropDownClick(item, v)
            }
        })

        likeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onLikeClick(item)
            }
        })

        likesCountTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onLikesCountClick(item)
            }
        })

        commentsCountTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                // Tapping the reply count opens the post through the same onPostClick path as the
                // title and description.
                if (item is TopicPost) mListener?.onPostClick(item, v)
            }
        })

        notifyIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is TopicPost) mListener?.onWatchClick(item)
            }
        })

        imageGL?.clickListener = object : ImagesCollageLayout.OnClickListener {
            override fun onClick(imageView: ImageView, imageIndex: Int) {
                val item = feedListInterface.getItem(adapterPosition)
                // The collage reports which image was tapped, and that index is passed on with the
                // post's full image list.
                if (item is TopicPost) mListener?.onImageClick(item.images, imageIndex, imageView)
            }
        }

        colorGray = ColorUtils.getColor(R.color.dusty_gray)
        colorTundora = ColorUtils.getColor(R.color.tundora)
    }

    /**
     * ownerId is compared with post.ownerId to decide ownership. Every visibility is set
     * explicitly on both paths, so a recycled holder does not keep the previous row's state.
     */
    fun bind(post: TopicPost, isModerator: Boolean, ownerId: String) {
        val isOwner = ownerId == post.ownerId

        optionIv?.visibility = if (shouldShow(post, isModerator, isOwner)) View.VISIBLE else View.GONE

        val ownerName = post.ownerName ?: ""

        // Spanny applies both the medium typeface span and the profile click span to the owner
        // name only.
        val spannyOwner = Spanny(ownerName, TypefaceSpan("sans-serif-medium"), mProfileClickableSpan)
        // For a GroupTopicPost with the flag on, the text becomes "<owner> posted in <group>
        // group", and only the group name carries the group click span.
        if (post is GroupTopicPost && mShowConversationGroup) {
            spannyOwner.append(" posted in ").append(post.groupName, TypefaceSpan("sans-serif-medium"), mGroupClickableSpan)
                    .append(" group")
        }
        ownerNameTv?.text = spannyOwner

        // Only the text before the first comma of the relative time is kept, so a value such as
        // "a,b" shows as "a"; a value with no comma is shown whole.
        val infoList = DateTimeUtil.getRelativeTime(post.startedDate, mContext).split(",")
        val time = infoList[0]

        // The flat value is followed by a bullet only when it is non-empty. For example, flat
        // "A-1", time "5m", edited gives "A-1 • 5m • Edited", while an empty flat gives "5m •
        // Edited".
        val extraInfoBuilder = StringBuilder(post.flat)
        if (!post.flat.isEmpty()) extraInfoBuilder.append(" \u2022 ")

        extraInfoBuilder.append(time)
        if (post.isEdited) extraInfoBuilder.append(" \u2022 Edited")

        ownerInfoTv?.text = extraInfoBuilder.toString()

        Utilities.loadImage(mFragment, post.ownerImage, R.drawable.default_picture_icon, ownerPicIv, true)

        ownerOnlyTv?.visibility = if (post.isOnlyForOwner) View.VISIBLE else View.GONE
        titleTv?.text = post.topic
        descriptionTv?.text = post.formattedText

        // Deleted and removed posts both take the else branch, which also hides the images,
        // attachments and footer actions.
        if (!post.isDeleted && !post.isRemoved) {
            descriptionTv?.setBackgroundResource(R.drawable.rect_transparent)
            descriptionTv?.setTextColor(colorTundora)
            descriptionTv?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            notifyIv?.setImageResource(if (post.isWatching) R.drawable.ic_notifications_active else R.drawable.ic_notifications_off)
            footerGroup?.visibility = View.VISIBLE

            if (!post.images.isEmpty()) {
                imageGL?.visibility = View.VISIBLE
                imageGL?.setImageList(post.images)
            } else {
                imageGL?.visibility = View.GONE
            }

            if (!post.attachments.isEmpty()) {
                // Old rows are cleared before new ones are added; otherwise a rebound holder would
                // pile up attachment views from earlier posts. The else branch only hides the
                // container without clearing it.
                attachmentsLL?.removeAllViews()
                attachmentsLL?.visibility = View.VISIBLE
                for (forumFile in post.attachments) {
                    val docItemView = getDocItemView(forumFile)
                    attachmentsLL?.addView(docItemView)
                }
            } else {
                attachmentsLL?.visibility = View.GONE
            }

            val likesCount = post.likeCount
            // getQuantityString uses the count both to pick the plural form and as the format
            // argument, so in English 1 gives the singular string and 0 or 3 give the plural. If
            // mContext is null, the text becomes null.
            val like = mContext?.resources?.getQuantityString(R.plurals.like_count, likesCount, likesCount)

            val replyCount = post.replyCount
            val reply = mContext?.resources?.getQuantityString(R.plurals.reply_count, replyCount, replyCount)
            likesCountTv?.text = like
            // The leading bullet separates the reply count from the like count shown just before
            // it in the footer.
            commentsCountTv?.text = " \u2022 $reply"

            val likeDrawable = if (post.isLiked) R.drawable.ic_like_filled else R.drawable.ic_like_stroke
            likeTv?.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, 0, 0, 0)
        } else {
            // Removed or deleted content gets a grey bordered box with a warning icon in place of
            // the normal transparent, icon-free style set above.
            descriptionTv?.setBackgroundResource(R.drawable.bg_gray_border)
            descriptionTv?.setTextColor(colorGray)
            descriptionTv?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_round, 0, 0, 0)
            imageGL?.visibility = View.GONE
            attachmentsLL?.visibility = View.GONE
            footerGroup?.visibility = View.GONE
        }
    }


    /**
     * The view is inflated with attachmentsLL as parent but not attached, so it gets that parent's
     * layout params while bind adds it. The icon is chosen from the file name, and the click
     * handler captures this ForumFile, which stays valid because rows are rebuilt on each bind.
     */
    private fun getDocItemView(forumFile: ForumFile): View {
        val llAttachment = mInflater.inflate(R.layout.item_post_attachment, attachmentsLL, false)
        val fileName = forumFile.fileName
        val drawableId = ResourceUtils.getIconDrawableForExt(fileName)

        llAttachment.findViewById<TextView>(R.id.name_tv).text = fileName
        llAttachment.findViewById<ImageView>(R.id.icon_iv).setImageResource(drawableId)
        llAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener?.onAttachmentClick(forumFile)
            }
        })
        return llAttachment
    }

    // Owners see the options on any non-deleted post, moderators only on posts that are not removed
    private fun shouldShow(post: TopicPost, isModerator: Boolean, isOwner: Boolean): Boolean {
        // Worked cases: a moderator on a removed but not deleted post gets false, the owner of
        // that same post gets true, and any deleted post gets false whatever the role.
        return !post.isDeleted && (isOwner || isModerator && !post.isRemoved)
    }

    /**
     * The spans are property initializers that run after the init block, so they are ready by the
     * time bind runs; using them inside init would find them still null.
     */
    private val mProfileClickableSpan: ClickableSpan = object : NoUnderlineClickableSpan() {
        override fun onClick(widget: View) {
            val item = feedListInterface.getItem(adapterPosition)
            if (item is TopicPost) mListener?.onPostOwnerClick(item.ownerId)
        }
    }

    private val mGroupClickableSpan: ClickableSpan = object : NoUnderlineClickableSpan() {
        override fun onClick(widget: View) {
            val item = feedListInterface.getItem(adapterPosition)
            if (item is GroupTopicPost) {
                // The third argument is true only when the post's ownerStatus equals 1.
                mListener?.onGroupNameClick(item.groupId, item.groupName, item.ownerStatus == 1, widget)
            }
        }
    }

    /**
     * Each method is called only through a safe call on the possibly null listener, so with no
     * listener every tap is ignored.
     */
    interface ItemListener {
        fun onPostOwnerClick(ownerId: String)
        fun onPostOwnerPicClick(view: ImageView, ownerImage: String)
        fun onPostClick(topicPost: TopicPost, view: View)
        fun onGroupNameClick(groupId: Long, name: String, isOwner: Boolean, view: View)
        fun onDropDownClick(feedItem: FeedItem, anchorView: ImageView)
        fun onWatchClick(topicPost: TopicPost)
        fun onLikeClick(topicPost: TopicPost)
        fun onLikesCountClick(topicPost: TopicPost)
        fun onCommentClick(topicPost: TopicPost, view: View)
        fun onImageClick(imageList: List<ForumFile>, imageIndex: Int, imageView: ImageView)
        fun onAttachmentClick(forumFile: ForumFile)
    }

}
