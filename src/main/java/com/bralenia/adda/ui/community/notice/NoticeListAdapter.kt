/*
 * Shows notices in a RecyclerView with three row kinds: ordinary notice cards, admin banner rows
 * and one trailing footer with loading text and a spinner. The hosting fragment supplies the
 * layout inflater and must implement ItemListener, because the constructor casts it and throws
 * ClassCastException otherwise. setData swaps the whole list and rebinds every row, while
 * setFooterText only stores the footer state for the next time the footer is bound.
 * getItemViewType picks the row kind from the position, and onBindViewHolder dispatches on the
 * holder class created for that kind.
 */
package com.bralenia.adda.ui.community.notice

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.data.common.LoaderData
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.utils.AppUtils

class NoticeListAdapter(private var fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData stores the caller's list by reference rather than copying it, so later changes the
     * caller makes to that list show up here.
     */
    private var noticeItemList = ArrayList<AddaNotice>()
    private val mListener: ItemListener
    /**
     * Starts as a loading state with its own text until setFooterText replaces it.
     */
    private var mFooterText: LoaderData

    companion object {
        private const val FOOTER = 0
        private const val ITEM = 1
        private const val ADMIN_BANNER = 2

    }

    init {
        mListener = fragment as ItemListener
        mFooterText = LoaderData(true, "Loading notices...")
    }


    /**
     * Any unknown view type falls back to an ordinary notice card.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val inflater = fragment.layoutInflater
        when (viewType) {
            ITEM -> {
                viewHolder = MyViewHolder(inflater.inflate(R.layout.list_item_notice, viewGroup, false))
            }
            FOOTER -> {
                viewHolder = FooterVH(inflater.inflate(R.layout.lv_footer_buzzar_list, viewGroup, false))
            }
            ADMIN_BANNER -> {
                viewHolder = AdminBannerVH(inflater.inflate(R.layout.item_notice_admin_banner, viewGroup, false))
            }
            else -> {
                viewHolder = MyViewHolder(inflater.inflate(R.layout.list_item_notice, viewGroup, false))
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is MyViewHolder -> {
                val item = getItem(position)
                viewHolder.bind(item)
            }

            is FooterVH -> {
                // Binds whatever LoaderData was stored last, so the footer reflects the most
                // recent setFooterText call.
                viewHolder.bind(mFooterText)
            }

            is AdminBannerVH -> {
                viewHolder.bind()
            }
        }
    }

    /**
     * With 3 notices the count is 4: positions 0 to 2 are notices and position 3 is the footer. An
     * empty list shows no rows at all, footer included.
     */
    override fun getItemCount(): Int {
        // One extra row for the footer when there are notices
        return if (noticeItemList.isEmpty()) 0 else noticeItemList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check must run first, because position == size would index one past the end of
            // the list.
            position == noticeItemList.size -> {
                FOOTER
            }
            // Banner entries take their own slots in the list, so adapter positions still match
            // list indexes.
            noticeItemList[position].isAdminBanner -> {
                ADMIN_BANNER
            }
            else -> {
                ITEM
            }
        }

    }

    private fun getItem(position: Int): AddaNotice {
        return noticeItemList[position]
    }




    /**
     * A null argument is ignored. No notify call is made here, so a footer already on screen keeps
     * its old text until it is bound again.
     */
    fun setFooterText(loaderData: LoaderData?) {
        if (loaderData != null) {
            mFooterText = loaderData
        }
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    fun setData(noticeList: ArrayList<AddaNotice>?) {
        if (noticeList != null) {
            this.noticeItemList = noticeList
            notifyDataSetChanged()
        }
    }

    interface ItemListener {
        fun onNoticeClick(noticeData: AddaNotice, view: View)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvVisibleMembers: TextView = itemView.findViewById(R.id.tv_visibility)
        private val tvDate: TextView = itemView.findViewById(R.id.tv_date)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        private val tvAttachmentOne: TextView = itemView.findViewById(R.id.tv_attachment_one)
        private val tvAttachmentTwo: TextView = itemView.findViewById(R.id.tv_attachment_two)
        private val tvAttachmentMore: TextView = itemView.findViewById(R.id.tv_attachments_more)
        private var tvActive: TextView = itemView.findViewById(R.id.tv_isactive)

        init {
            itemView.setOnClickListener {
                // Reads the list at click time; the position can be NO_POSITION (-1) while a row
                // is being removed or after a data reset, so such clicks are ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Holds the notice at the clicked position, read from the list current at click
                // time.
                val comment = noticeItemList[position]
                mListener.onNoticeClick(comment, it)
            }
        }

        fun bind(noticeData: AddaNotice) {
            tvTitle.text = noticeData.noticeTopic
            tvContent.text = noticeData.noticeDescription
            tvVisibleMembers.text = noticeData.membersToShow
            setActiveStatus(noticeData.active)
            // Keeps only the text before the first comma of the relative time. If there is no
            // comma, the whole string is kept.
            tvDate.text = DateTimeUtil.getRelativeTime(noticeData.postedDateTime, ApartmentAddaApp.getInstance())
                    .split(",")[0]

            val attachments = noticeData.files
            // A null file list counts as zero. Every branch sets all three views, because a
            // recycled holder keeps the visibility from its previous notice.
            when (attachments?.size) {
                null, 0 -> {
                    tvAttachmentOne.visibility = View.GONE
                    tvAttachmentTwo.visibility = View.GONE
                    tvAttachmentMore.visibility = View.GONE

                }

                1 -> {
                    tvAttachmentOne.visibility = View.VISIBLE
                    tvAttachmentTwo.visibility = View.GONE
                    tvAttachmentMore.visibility = View.GONE
                    tvAttachmentOne.text = noticeData.files?.get(0)?.name

                }

                2-> {
                    tvAttachmentOne.visibility = View.VISIBLE
                    tvAttachmentTwo.visibility = View.VISIBLE
                    tvAttachmentMore.visibility = View.GONE
                    tvAttachmentOne.text = noticeData.files?.get(0)?.name
                    tvAttachmentTwo.text = noticeData.files?.get(1)?.name

                }


                else -> {
                    tvAttachmentOne.visibility = View.VISIBLE
                    tvAttachmentTwo.visibility = View.VISIBLE
                    tvAttachmentMore.visibility = View.VISIBLE
                    tvAttachmentOne.text = noticeData.files?.get(0)?.name
                    tvAttachmentTwo.text = noticeData.files?.get(1)?.name
                    // With 5 files, the first two names are shown and this view reads "+3".
                    tvAttachmentMore.text = "+" + (attachments?.size?.minus(2)).toString()
                }
            }

        }

        /**
         * Both branches set the background, colour and text, so a recycled holder never keeps the
         * styling of the previous notice.
         */
        private fun setActiveStatus(active: Boolean) {
            if (active) {

                tvActive.setBackgroundResource(R.drawable.ic_rounded_light_green)
                tvActive.setTextColor(Color.parseColor("#03a300"))
                tvActive.text = "Active"
            } else {

                tvActive.setBackgroundResource(R.drawable.rounded_grey_bg)
                tvActive.setTextColor(Color.parseColor("#535353"))
                tvActive.text = "In Active"
            }
        }


    }

    /**
     * Looks up its views once when the holder is created and refills them on every bind.
     */
    inner class FooterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvFooterText: TextView? = null
        var pbFooterProgress: ProgressBar? = null

        init {
            this.tvFooterText = itemView.findViewById(R.id.tvFooterTextView) as TextView
            this.pbFooterProgress = itemView.findViewById(R.id.pbFooterProgress) as ProgressBar
        }

        fun bind(loaderData: LoaderData) {
            tvFooterText?.text = loaderData.text
            // The spinner shows only while isLoading is true. Otherwise it is GONE and only the
            // text remains.
            pbFooterProgress?.setVisibility(if (loaderData.isLoading) View.VISIBLE else View.GONE)
        }
    }

    inner class AdminBannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var ivAdminBanner: ImageView? = null

        init {
            ivAdminBanner = itemView.findViewById(R.id.ivAdminBanner)
        }

        /**
         * Binding only attaches a click listener. The package name is read from the fragment's
         * context at click time. If the fragment has no context then, the click does nothing.
         */
        fun bind() {
            ivAdminBanner?.setOnClickListener {
                fragment.context?.getString(R.string.admin_package)
                        ?.let { it1 -> AppUtils.openAppPackage(it1) }
            }
        }
    }


}
