/*
 * Feeds a RecyclerView with poll rows and footer rows taken from mFeedItemList, choosing the view
 * holder from each item's feed type. Every PollVH receives this adapter as its FeedListInterface
 * together with the fragment and listener, and is bound with the current isModerator value. Stable
 * ids are switched on, so each row's id comes from its item's getId.
 */
package com.bralenia.adda.ui.community.polls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.Interfaces.FeedListInterface
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.myadda.pojos.FeedFooter
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.FeedType
import com.bralenia.adda.myadda.pojos.PollPost
import com.bralenia.adda.ui.community.conversations.viewholders.PollVH

class PollsAdapter(private val mFeedItemList: List<FeedItem>,
                   private val mFragment: Fragment,
                   private val inflater: LayoutInflater,
                   private val mPollListener: PollVH.ItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FeedListInterface {
    /**
     * Read at bind time, so a change shows only on rows bound afterwards.
     */
    var isModerator = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // poll item
            FeedType.POLL -> {
                PollVH(mFragment, inflater, parent, this, mPollListener, true)
            }
            // footer item
            FeedType.FOOTER -> {
                FooterVH(parent)
            }
            else -> {
                // Any feed type other than POLL or FOOTER is rejected here, so the list may hold
                // only those two kinds.
                throw RuntimeException("Invalid type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Binding happens only when holder and item kinds match; a mismatched pair is left
        // unbound.
        if (holder is PollVH && item is PollPost) {
            holder.bind(item, isModerator)
        } else if (holder is FooterVH && item is FeedFooter) {
            holder.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == mFeedItemList.size) FeedType.FOOTER else mFeedItemList[position].getFeedType()
    }

    override fun getItemCount(): Int {
        return mFeedItemList.size
    }

    /**
     * Returns null for -1 or any index at or past the list end instead of throwing.
     */
    override fun getItem(position: Int): FeedItem? {
        return if (position != -1 && position < mFeedItemList.size) {
            mFeedItemList[position]
        } else {
            null
        }
    }

    /**
     * Rows without an item get id 0.
     */
    override fun getItemId(position: Int): Long {
        val `object` = getItem(position)
        return `object`?.getId()?.toLong() ?: 0
    }

    fun refreshFooter() {
        notifyItemChanged(mFeedItemList.size - 1)
    }

    init {
        setHasStableIds(true)
    }

    inner class FooterVH(parent: ViewGroup) : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.lv_footer_buzzar_list, parent)) {
        private val tvFooterText: TextView?
        private val pbFooterProgress: ProgressBar?

        init {
            tvFooterText = itemView.findViewById(R.id.tvFooterTextView)
            pbFooterProgress = itemView.findViewById(R.id.pbFooterProgress)
        }

        /**
         * The progress bar is hidden with GONE rather than INVISIBLE, so it takes no space when
         * the footer only shows text.
         */
        fun bind(item: FeedFooter) {
            tvFooterText?.text = item.text

            if (item.isProgressVisible) {
                pbFooterProgress?.visibility = View.VISIBLE
            } else {
                pbFooterProgress?.visibility = View.GONE
            }
        }
    }
}
