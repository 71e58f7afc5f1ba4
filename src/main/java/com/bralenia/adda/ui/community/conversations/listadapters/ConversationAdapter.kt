/*
 * Builds a mixed community feed in one RecyclerView from a list of FeedItem, choosing a view
 * holder by each item's feed type: topic and group posts, polls, photo albums, offline posts, a
 * horizontal notice strip and a footer. getItemViewType picks the type, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder binds it only when the holder and item classes agree.
 * Clicks go to the listeners passed in, and stable ids come from each item's getId.
 */
package com.bralenia.adda.ui.community.conversations.listadapters

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.bralenia.adda.Interfaces.FeedListInterface
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.data.NavData
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myadda.pojos.FeedFooter
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.FeedType
import com.bralenia.adda.myadda.pojos.GalleryPost
import com.bralenia.adda.myadda.pojos.NoticesFeed
import com.bralenia.adda.myadda.pojos.OfflinePost
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.myadda.pojos.TopicPost
import com.bralenia.adda.ui.MainActivity
import com.bralenia.adda.ui.community.conversations.viewholders.ConversationVH
import com.bralenia.adda.ui.community.conversations.viewholders.PhotoAlbumsVH
import com.bralenia.adda.ui.community.conversations.viewholders.PollVH
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecorator
import com.bralenia.adda.views.recyclerItemDecorations.EndOffsetItemDecoration
import com.bralenia.adda.views.recyclerItemDecorations.StartOffsetItemDecoration

/**
 * The list is only read here, so after the caller changes it the caller must notify the adapter;
 * hasGroupConversationsOnly is passed negated to the topic and poll holders.
 */
class ConversationAdapter(
    private val mFeedItemList: List<FeedItem>,
    private val hasGroupConversationsOnly: Boolean,
    private val mFragment: Fragment,
    private val inflater: LayoutInflater,
    conversationsListener: ConversationVH.ItemListener,
    albumListener: PhotoAlbumsVH.ItemListener,
    pollListener: PollVH.ItemListener,
    noticeListener: AddaNoticeAdapter.ItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FeedListInterface {


    /**
     * Read on every bind of the topic, album and poll holders; setting it does not notify, so rows
     * already shown keep the old value until they are bound again.
     */
    var isModerator = false
    /**
     * Read once when the adapter is built and passed to every topic bind.
     */
    private val ownerId = UserDataHelper.ownerId
    private val mContext = mFragment.context
    val mConversationsListener = conversationsListener
    private val mAlbumListener = albumListener
    private val mNoticeListener = noticeListener
    private val mPollListener = pollListener

    init {
        // With stable ids RecyclerView matches rows across notifyDataSetChanged by getItemId, so
        // each item needs a distinct id; positions with no item report 0.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Forum and group posts share ConversationVH; any other unknown type code ends in a
        // RuntimeException, so a new FeedType needs a branch here and in onBindViewHolder.
        holder = when (viewType) {
            FeedType.FORUM, FeedType.GROUP -> ConversationVH(mFragment, inflater, parent, this, mConversationsListener, !hasGroupConversationsOnly)
            FeedType.FOOTER -> FooterVH(parent)
            FeedType.POLL -> PollVH(mFragment, inflater, parent, this, mPollListener, !hasGroupConversationsOnly)
            FeedType.GALLERY -> PhotoAlbumsVH(mFragment, inflater, parent, this, mAlbumListener)
            FeedType.OFFLINE -> OfflinePostVH(parent)
            FeedType.NOTICES -> NoticesVH(parent)
            else -> throw RuntimeException("Invalid type")
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each branch needs both the holder and the item to be of the matching class; a pairing
        // that fits none leaves the holder showing whatever it was last bound to.
        if (holder is ConversationVH && item is TopicPost) {
            holder.bind(item, isModerator, ownerId)
        } else if (holder is PhotoAlbumsVH && item is GalleryPost) {
            holder.bind(item, isModerator)
        } else if (holder is PollVH && item is PollPost) {
            holder.bind(item, isModerator)
        } else if (holder is OfflinePostVH && item is OfflinePost) {
            holder.bind(item)
        } else if (holder is NoticesVH && item is NoticesFeed) {
            holder.bind(item)
        } else if (holder is FooterVH && item is FeedFooter) {
            holder.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position one past the list end maps to FOOTER; every other position uses the item's
        // own type, and a null item or null type throws.
        return if (position == mFeedItemList.size) {
            FeedType.FOOTER
        } else mFeedItemList[position]!!.getFeedType()!!
    }

    override fun getItemCount(): Int {
        return mFeedItemList.size
    }

    override fun getItem(position: Int): FeedItem? {

        // Returns null for RecyclerView.NO_POSITION (-1) and for positions past the end, so click
        // handlers that read adapterPosition while a row is being removed get null instead of an
        // exception.
        return if (position != -1 && position < mFeedItemList.size) {
            mFeedItemList[position]
        } else null
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item?.getId() ?: 0L
    }


    /**
     * Re-binds only the last list entry (for example index 9 of 10 items), so it refreshes the
     * footer only when the footer item is last in the list.
     */
    fun refreshFooter() {
        notifyItemChanged(mFeedItemList.size - 1)
    }

    /**
     * Binds an OfflinePost with its topic, description and owner, and hides the time and group
     * views, which this post type does not fill.
     */
    inner class OfflinePostVH(parent: ViewGroup) :
        RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.crow_offline_post, parent)) {

        private val topic: TextView?
        private val description: TextView?
        private var tvForumOwnerName: TextView?
        private var tvForumTime: TextView?
        private var ivForumImage: ImageView?
        private var ivModeration: ImageView?
        private var tvGroupName: TextView?

        init {

            topic = itemView.findViewById(R.id.tvConversationTitle)
            description = itemView.findViewById(R.id.tvConversationDescription)
            tvForumOwnerName = itemView.findViewById(R.id.tvForumOwnerName)
            tvForumTime = itemView.findViewById(R.id.tvForumTime)
            ivForumImage = itemView.findViewById(R.id.ivForumOwnerImage)
            ivModeration = itemView.findViewById(R.id.ivModeration)
            tvGroupName = itemView.findViewById(R.id.tvConversationGroupName)

            // A stale adapterPosition yields null from getItem, so a click during removal does
            // nothing; otherwise the item goes to the conversations listener together with the
            // clicked icon.
            ivModeration?.setOnClickListener { view ->
                val feedImt = getItem(adapterPosition)
                if(feedImt !=null && view is ImageView) {
                    mConversationsListener.onDropDownClick(feedImt, view)
                }
            }
        }

        fun bind(offlinePostConversation: OfflinePost) {
            topic?.text = offlinePostConversation.postTopic
            description?.text = offlinePostConversation.postDescription
            tvForumOwnerName?.text = offlinePostConversation.ownerName
            Utilities.loadImage(
                mFragment,
                offlinePostConversation.ownerImage,
                R.drawable.default_picture_icon,
                ivForumImage,
                true
            )
            tvForumTime?.visibility = View.GONE
            tvGroupName?.visibility = View.GONE
        }
    }



    /**
     * Each NoticesVH sets up its inner horizontal list once in init with its own
     * AddaNoticeAdapter; when the holder is recycled, bind only swaps that adapter's items.
     */
    inner class NoticesVH(parent: ViewGroup) : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.item_feed_notices, parent)) {

        private val mRecyclerView: RecyclerView? = itemView.findViewById(R.id.notices_rv)
        private val tvViewAll: TextView?= itemView.findViewById(R.id.tv_view_all)
        private val addaNoticeAdapter: AddaNoticeAdapter

        init {
            // The snap helper aligns the nearest card with the start edge after a fling; the
            // decorations add 16dp before the first card and after the last, and 12dp dividers
            // between cards.
            val startSnapHelper = GravitySnapHelper(Gravity.START)
            startSnapHelper.attachToRecyclerView(mRecyclerView)
            mRecyclerView?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            mRecyclerView?.addItemDecoration(StartOffsetItemDecoration(ViewUtils.convertDpToPixel(mContext, 16f).toInt()))
            mRecyclerView?.addItemDecoration(EndOffsetItemDecoration(ViewUtils.convertDpToPixel(mContext, 16f).toInt()))
            mRecyclerView?.addItemDecoration(DividerItemDecorator(ViewUtils.convertDpToPixel(12f).toInt(), RecyclerView.HORIZONTAL))


            addaNoticeAdapter = AddaNoticeAdapter(mFragment, inflater, mNoticeListener)
            mRecyclerView?.adapter = addaNoticeAdapter
            mRecyclerView?.isNestedScrollingEnabled = false
            // View all opens MainActivity on the community tab, with page set to notices in the
            // bundle.
            tvViewAll?.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("page", "notices")
                MainActivity.start(it.context, NavData(R.id.navigation_community, bundle))
            }
        }

        fun bind(notices: NoticesFeed) {
            addaNoticeAdapter.setItems(notices)
        }


    }



    /**
     * Shows the footer item's text, and shows the progress bar only while isProgressVisible is
     * true, removing it from the layout otherwise.
     */
    inner class FooterVH(parent: ViewGroup) : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.lv_footer_buzzar_list, parent)) {
        private val tvFooterText: TextView?
        private val pbFooterProgress: ProgressBar?

        init {
            tvFooterText = itemView.findViewById(R.id.tvFooterTextView)
            pbFooterProgress = itemView.findViewById(R.id.pbFooterProgress)
        }

        fun bind(item: FeedFooter) {
            val feedFooter = item
            tvFooterText?.text = feedFooter.text
            pbFooterProgress?.visibility = if (feedFooter.isProgressVisible) View.VISIBLE else View.GONE
        }
    }

}
