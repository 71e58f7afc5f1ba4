/*
 * Shows community notices as cards in a RecyclerView, keeping its own NoticesFeed copy that
 * setItems replaces wholesale before redrawing every row. Each NoticeVH looks up its views once
 * and fills them in bind from the AddaNotice at its position. On a click it hands that notice to
 * the ItemListener and then logs an analytics event. Each card shows a shortened description, the
 * owner's picture and name, and a line joining the owner's flat with a relative posting date.
 */
package com.bralenia.adda.ui.community.conversations.listadapters

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.myadda.pojos.AddaNotice
import com.bralenia.adda.myadda.pojos.NoticesFeed

class AddaNoticeAdapter(private val mFragment: Fragment, private val inflater: LayoutInflater, listener: ItemListener) : RecyclerView.Adapter<AddaNoticeAdapter.NoticeVH>() {

    /**
     * Owned by the adapter and filled only through setItems; entries are read back as AddaNotice,
     * so any other entry type fails with a ClassCastException on bind or click.
     */
    val addaNoticeList = NoticesFeed()
    val mListener = listener
    private val context = mFragment.context

    interface ItemListener {
        fun onNoticeClick(addaNotice: AddaNotice, view: View)
    }

    override fun getItemCount(): Int {
        return addaNoticeList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): NoticeVH {
        val view = inflater.inflate(R.layout.item_post_notice, viewGroup, false)
        return NoticeVH(view)
    }

    override fun onBindViewHolder(noticeVH: NoticeVH, position: Int) {
        noticeVH.bind(addaNoticeList[position] as AddaNotice)
    }

    /**
     * Copies the given feed into addaNoticeList rather than keeping a reference to it, so later
     * changes to the caller's feed are not shown until the next call.
     */
    fun setItems(notices: NoticesFeed) {
        addaNoticeList.clear()
        addaNoticeList.addAll(notices)
        notifyDataSetChanged()
    }

    inner class NoticeVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTV: TextView? = itemView?.findViewById(R.id.title_tv)
        private val messageTV: TextView? = itemView?.findViewById(R.id.message_tv)
        private val ownerPicIv: ImageView? = itemView?.findViewById(R.id.owner_pic_iv)
        private val ownerNameTv: TextView? = itemView?.findViewById(R.id.owner_name_tv)
        private val ownerInfoTv: TextView? = itemView?.findViewById(R.id.owner_info_tv)

        init {
            itemView.setOnClickListener({ view ->
                val position = adapterPosition
                // RecyclerView.NO_POSITION happens while the holder is being removed
                // or the data is awaiting layout; such clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val addaNotice = addaNoticeList[position] as AddaNotice
                    mListener.onNoticeClick(addaNotice, view)
                    val bundle = Bundle()
                    bundle.putString("from", "community")
                    bundle.putString("card_position", position.toString())
                    bundle.putString("topic", addaNotice.noticeDescription)
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("notices_card_clicked", bundle)
                }
            })
        }

        fun bind(addaNotice: AddaNotice) {
            titleTV?.text=addaNotice.getNoticeTopic()
            var text = addaNotice.formattedDescription
            messageTV?.text = text
            // Long descriptions are cut off and get a "Read More" hint
            if (text.length > 96) {
                text =(text.substring(0, 96)) + "..."
                // Only the shortened text goes through Html.fromHtml, so markup in a long
                // description is interpreted while a short one shows it literally; for example, a
                // 120-character description becomes its first 96 characters plus "..." and a
                // coloured Read More, while one of exactly 96 is shown whole.
                messageTV?.text = Html.fromHtml(text + "<font color='#00afd8'> Read More</font>")

            }

            Utilities.loadImage(mFragment,addaNotice.getOwnerImage(), R.drawable.default_picture_icon, ownerPicIv, true)
            ownerNameTv?.text= addaNotice.getOwnerName()
            // The context is taken from the fragment when the adapter is built and may be null;
            // then textDate below is null and the info line is emptied.
            val relativeTime = DateTimeUtil.getRelativeTime(addaNotice.postedDateTime,context)

            // Only the part before the first comma is shown
            val relativeDate = relativeTime.split(",")[0]

            val textDate = context?.getString(R.string.unit_with_date_text, addaNotice.getOwnerFlat(), relativeDate)
            ownerInfoTv?.text = textDate
        }
    }

}
