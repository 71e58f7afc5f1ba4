/*
 * Binds one gallery-post row of a feed: an owner avatar, a sentence with clickable owner and album
 * names, an info line of flat and relative time, and an image collage. Click handlers are attached
 * once in init. On each click they fetch the item at the holder's current adapterPosition through
 * FeedListInterface and forward it to ItemListener only if it is a GalleryPost. bind only fills
 * views, and since every view lookup is nullable, a missing view just skips its step.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.binaryfork.spanny.Spanny
import com.bralenia.adda.CustomWidgets.ImagesCollageLayout
import com.bralenia.adda.Interfaces.FeedListInterface
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.DateTimeUtil
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.myadda.pojos.FeedItem
import com.bralenia.adda.myadda.pojos.GalleryPost
import com.bralenia.adda.utils.NoUnderlineClickableSpan

class PhotoAlbumsVH(private val mFragment: Fragment,
                    inflater: LayoutInflater,
                    parent: ViewGroup,
                    feedListInterface: FeedListInterface,
                    listener: ItemListener
) : RecyclerView.ViewHolder(ViewUtils.getView(inflater, R.layout.item_post_gallery, parent)) {

    private val ownerPicIv: ImageView? = itemView.findViewById(R.id.owner_pic_iv)
    private val ownerNameTv: TextView? = itemView.findViewById(R.id.owner_name_tv)
    private val ownerInfoTv: TextView? = itemView.findViewById(R.id.owner_info_tv)
    private val imagesCL: ImagesCollageLayout? = itemView.findViewById(R.id.gallery_layout)
    private val optionIv: ImageView? = itemView.findViewById(R.id.option_iv)

    /**
     * Nullable because the fragment may have no activity; it is only handed to DateTimeUtil for
     * formatting the time.
     */
    private val mContext = mFragment.activity as Context?
    private val mListener: ItemListener = listener
    /**
     * The post is looked up when the span is clicked rather than captured in bind, so a recycled
     * holder reports the item now at its position; one span instance serves every bind.
     */
    private val mProfileClickableSpan: ClickableSpan = object : NoUnderlineClickableSpan() {
        override fun onClick(widget: View) {
            val item = feedListInterface.getItem(adapterPosition)
            if (item is GalleryPost) {
                mListener.onPostOwnerClick(item.ownerId)
            }
        }
    }

    /**
     * Passes the click's view along with the album's groupId and name so the listener can anchor
     * or animate from it.
     */
    private val mAlbumClickableSpan: ClickableSpan = object : NoUnderlineClickableSpan() {
        override fun onClick(view: View) {
            val item = feedListInterface.getItem(adapterPosition)
            if (item is GalleryPost) {
                mListener.onAlbumNameClick(item.groupId, item.name, view)
            }
        }
    }


    init {
        optionIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is GalleryPost && v is ImageView) {
                    mListener.onDropDownClick(item, v)
                }
            }
        })

        // Without LinkMovementMethod the ClickableSpans set in bind would not receive touches, and
        // the owner and album names would not react.
        ownerNameTv?.movementMethod = LinkMovementMethod.getInstance()

        ownerPicIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is GalleryPost && view is ImageView) {
                    mListener.onPostOwnerPicClick(view, item.ownerImage)
                }
            }
        })

        // The collage reports which tile was tapped; that index is forwarded unchanged with the
        // current post.
        imagesCL?.clickListener = object : ImagesCollageLayout.OnClickListener {
            override fun onClick(imageView: ImageView, index: Int) {
                val item = feedListInterface.getItem(adapterPosition)
                if (item is GalleryPost) {
                    mListener.omImageClick(item, index, imageView)
                }
            }

        }
    }

    fun bind(post: GalleryPost, isModerator: Boolean) {
        // The options menu is offered only to moderators; GONE also frees its layout space.
        optionIv?.visibility = if (isModerator) View.VISIBLE else View.GONE

        val ownerName = post.ownerName
        val albumName = post.name
        // Both names get a medium typeface and their own click span, giving text like "Owner added
        // photos in Album album" with two separate tap targets.
        val spanny = Spanny(ownerName, TypefaceSpan("sans-serif-medium"), mProfileClickableSpan)
            .append(" added photos in ")
            .append(albumName, TypefaceSpan("sans-serif-medium"), mAlbumClickableSpan)
            .append(" album")
        ownerNameTv?.text = spanny

        val relativeTime = DateTimeUtil.getRelativeTime(post.startedDate, mContext)

        // Only the part before the first comma is shown
        val array = relativeTime.split(",")
        // split always returns at least one element, so index 0 is valid; with no comma the whole
        // relative time is kept.
        val time = array[0]
        // A non-empty flat gives "B-12 • 3h", while an empty flat yields just "3h" with no leading
        // separator.
        val sb = StringBuilder(post.flat).apply {
            if (post.flat.isNotEmpty()) append(" \u2022 ")
        }
        sb.append(time)
        ownerInfoTv?.text = sb.toString()

        // Falls back to default_picture_icon while loading or when the owner image cannot be
        // shown.
        Utilities.loadImage(mFragment, post.ownerImage, R.drawable.default_picture_icon, ownerPicIv, true)

        val list = post.galleryFiles
        // An empty file list hides the collage entirely; otherwise the total image count is passed
        // separately from the list of files.
        if (list.isEmpty()) {
            imagesCL?.visibility = View.GONE
        } else {
            imagesCL?.visibility = View.VISIBLE
            imagesCL?.setImageList(list, post.galleryImageCount)
        }
    }

    /**
     * Implemented by the host screen; each callback fires only after the GalleryPost type check in
     * the handlers above.
     */
    interface ItemListener {
        fun onPostOwnerClick(ownerId: String)
        fun onAlbumNameClick(groupId: Long, name: String, view: View)
        fun onPostOwnerPicClick(view: ImageView, ownerImage: String)
        fun omImageClick(galleryPost: GalleryPost, imageIndex: Int, imageView: ImageView)
        fun onDropDownClick(feedItem: FeedItem, anchorView: ImageView)
    }
}
