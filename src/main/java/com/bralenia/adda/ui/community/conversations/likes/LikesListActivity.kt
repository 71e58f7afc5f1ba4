/*
 * Shows the people who liked one forum discussion, opened through start with the discussion id in
 * the intent. setUp reads that id, asks LikesListViewModel to fetch, and observes its list and
 * error LiveData. The list goes to the inner adapter, which holds it and redraws every row. Row
 * taps open either the viewer's own profile or another user's profile. Photo taps open the image.
 */
package com.bralenia.adda.ui.community.conversations.likes

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.profile.MyProfileActivity
import com.bralenia.adda.profile.OthersProfileActivity
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.utils.dp
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_likes_list.*
import top.defaults.drawabletoolbox.DrawableBuilder

class LikesListActivity : BaseActivity() {
    /**
     * Scoped to this activity, so it and its LiveData survive configuration changes.
     */
    private val viewModel: LikesListViewModel by viewModels()
    private val listAdapter = ListAdapter()

    override fun setUp(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra yields the default 0, and `intent?` makes the value nullable, so both
        // cases mean no usable id.
        val forumDiscussionId = intent?.getLongExtra(EXTRA_DISCUSSION_ID, 0)
        if (forumDiscussionId == null || forumDiscussionId == 0L) {
            finish()
            // Returning stops setup, so no fetch or observers start for an activity that is
            // closing.
            return
        }

        // A 1dp gray drawable that DividerItemDecoration draws between rows.
        val divider = DrawableBuilder()
                .solidColor(Color.GRAY)
                .height(1f.dp())
                .build()
        rv_list.addItemDecoration(DividerItemDecoration(divider))
        rv_list.adapter = listAdapter
        // The fetch is asynchronous and results arrive through the observers below, so registering
        // them after this call loses nothing.
        viewModel.fetchPostLikes(forumDiscussionId)
        // The loading indicator is hidden when the list observer fires or when an error is
        // reported.
        showLoading(R.string.loading)
        viewModel.getLikesList().observe(this, Observer { list ->
            if (list != null) {
                val size = list.size
                // The plural form is chosen from size, and size is also the format argument: 1
                // like picks the singular form and 3 picks the plural form with "3". The title is
                // left unchanged for a null list.
                title = resources?.getQuantityString(R.plurals.like_count, size, size)
            }
            // submitList ignores null, so a null result keeps the previous rows while the loading
            // indicator is still hidden.
            listAdapter.submitList(list)
            hideLoading()
        })
        viewModel.getError().observe(this, Observer { throwable ->
            throwable?.let {
                hideLoading()
                showErrorMessage(it)
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_likes_list
    }


    inner class ListAdapter : RecyclerView.Adapter<ItemVH>() {
        private var likesList: List<LikeItem>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
            // Listeners are attached once per holder, not per bind, and look up the item at click
            // time, so recycled holders still act on their current row.
            return ItemVH.newInstance(layoutInflater, parent).also { setClickListeners(it) }
        }

        override fun onBindViewHolder(holder: ItemVH, position: Int) {
            // Bind runs only when getItemCount is above 0, which requires likesList to be set, so
            // the lookup has a list to read.
            holder.bind(likesList?.get(position), this@LikesListActivity)
        }

        override fun getItemCount(): Int {
            return likesList?.size ?: 0
        }

        fun submitList(list: List<LikeItem>?) {
            if (list != null) {
                likesList = list
                // Every row is rebound with no diffing.
                notifyDataSetChanged()
            }
        }

        private fun setClickListeners(itemVH: ItemVH) {
            itemVH.itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is being removed or laid out, so
                // this check avoids a lookup at -1.
                val pos = itemVH.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    likesList?.get(pos)?.let { likeItem ->
                        if (UserDataHelper.ownerId == likeItem.ownerId.toString()) {
                            MyProfileActivity.start(this@LikesListActivity)
                        } else {
                            OthersProfileActivity.start(this@LikesListActivity, likeItem.ownerId)
                        }
                    }
                }
            }
            // The photo has its own listener, so a tap on it is handled here and does not reach
            // the row listener.
            itemVH.ivPhoto.setOnClickListener {
                val pos = itemVH.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    likesList?.get(pos)?.let { likeItem ->
                        Utilities.openScreenshot(this@LikesListActivity, likeItem.imageUrl, it)
                    }
                }

            }
        }

    }

    class ItemVH(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvInfo: TextView = view.findViewById(R.id.tv_info)
        val ivPhoto: ImageView = view.findViewById(R.id.iv_photo)

        /**
         * A null item leaves the views unchanged.
         */
        fun bind(item: LikeItem?, activity: BaseActivity) {
            item?.let {
                tvName.text = it.name
                tvInfo.text = it.flatName
                ImageUtils.loadImage(activity as FragmentActivity, item.imageUrl, ivPhoto,
                        R.drawable.image_person_default, circleCrop = true)
            }
        }

        companion object {
            fun newInstance(inflater: LayoutInflater, parent: ViewGroup): ItemVH {
                // attachToRoot is false because RecyclerView attaches the row itself, and parent
                // only supplies layout params.
                return ItemVH(inflater.inflate(R.layout.item_post_like, parent, false))
            }
        }
    }

    companion object {
        /**
         * This key is shared by start and setUp, so both must use it for the id to arrive.
         */
        private const val EXTRA_DISCUSSION_ID = "forum_discussion_id"

        @JvmStatic
        fun start(fragment: Fragment, discussionId: Long) {
            val intent = Intent(fragment.context, LikesListActivity::class.java)
            intent.putExtra(EXTRA_DISCUSSION_ID, discussionId)
            fragment.startActivity(intent)
        }

    }

}
