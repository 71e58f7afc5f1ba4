/*
 * Shows coupons as banner rows in a RecyclerView owned by the fragment, and submitList replaces
 * the whole list at once. Each bind loads the banner image through the fragment, hides the share
 * label when there is no share text, and logs an impression. Tapping a row opens the coupon URL
 * either in WebViewActivity or with an external viewer. Tapping the share label opens a text
 * chooser. Both taps log an analytics event with the banner id.
 */
package com.bralenia.adda.dealsOffers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity
import com.bralenia.adda.utils.AppUtils
import com.bralenia.adda.utils.ImageUtils
import com.bralenia.adda.viewHelpers.ViewHolder

class XOAdapter internal constructor(val xoFragment: XOFragment,
                                     private val layoutInflater: LayoutInflater) : RecyclerView.Adapter<XOAdapter.DealVH>() {

    /**
     * Null until the first submitList; getItemCount and getItem treat null as an empty list.
     */
    private var list: List<Coupon>? = null

    init {
        // Item ids come from getItemId, which returns the banner id, so rows keep their identity
        // across notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        if (list != null)
            return list!!.size
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealVH {
        return DealVH(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: DealVH, position: Int) {
        val coupon = getItem(position)
        if (coupon != null) {
            holder.bind(coupon)
        }
        // Sent every time the last row is bound, so scrolling away and back can send it again.
        if (list != null && position == list!!.size - 1) {
            // the impression of last view
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("offers_scroll_till_bottom")
        }
    }

    override fun getItemId(position: Int): Long {
        val coupon = getItem(position)
        // Falls back to -1 only when no list has been set.
        return coupon?.id ?: -1
    }

    fun getItem(position: Int): Coupon? {
        if (list != null)
            // There is no bounds check here; callers pass positions below getItemCount.
            return list!![position]
        return null
    }


    fun submitList(coupons: List<Coupon>) {
        list = coupons
        // A full refresh with no diffing; because ids are stable, RecyclerView can still match
        // existing rows by banner id.
        notifyDataSetChanged()
    }

    inner class DealVH(inflater: LayoutInflater, parent: ViewGroup) : ViewHolder(inflater, R.layout.item_deal_coupon, parent) {
        private val ivBanner: ImageView
        private val tvShare: TextView

        init {
            ivBanner = itemView.findViewById(R.id.iv_banner)
            tvShare = itemView.findViewById(R.id.tv_share)
            setItemClickListener(itemView)
            setShareClickListener(tvShare)
        }

        fun bind(coupon: Coupon) {
            tvShare.visibility = if (coupon.shareContent.isEmpty()) View.GONE else View.VISIBLE
            ImageUtils.loadImage(xoFragment, coupon.image, ivBanner, R.drawable.default_image_icon, R.drawable.default_image_icon)
            val bundle = Bundle()
            bundle.putString("banner_id", coupon.id.toString())
            // Sent on every bind, including rebinds of the same coupon after a refresh or recycle.
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("offers_impression", bundle)
        }

        private fun setItemClickListener(view: View) {
            view.setOnClickListener { v ->

                val position = adapterPosition
                // adapterPosition is NO_POSITION while a row is being removed or an update is
                // still waiting for layout, so taps at that moment are ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                val coupon = getItem(position) ?: return@setOnClickListener

                // A coupon without a URL ignores the tap and logs no click event.
                if (coupon.url.isEmpty()) {
                    return@setOnClickListener
                }
                // When inApp is set, the URL opens in WebViewActivity; otherwise an ACTION_VIEW
                // intent starts only when AppUtils.isActivityValid accepts it.
                if (coupon.inApp) {
                    WebViewActivity.start(v.context, Uri.parse(coupon.url), false, true)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(coupon.url))
                    if (AppUtils.isActivityValid(intent)) {
                        xoFragment.startActivity(intent)
                    }
                }
                // The click is logged even when the external intent was not started.
                val bundle = Bundle()
                bundle.putString("banner_id", coupon.id.toString())
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("offers_banner_clicked", bundle)
            }
        }

        private fun setShareClickListener(view: View) {
            view.setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                val coupon = getItem(position) ?: return@setOnClickListener
                showShareIntent(coupon.shareContent)
                val bundle = Bundle()
                bundle.putString("banner_id", coupon.id.toString())
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("offers_shared", bundle)
            }
        }

        internal fun showShareIntent(content: String) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, content)
            // createChooser shows the app picker, titled "Share via", every time instead of using
            // a remembered default.
            xoFragment.startActivity(Intent.createChooser(sendIntent, "Share via"))
        }
    }
}
