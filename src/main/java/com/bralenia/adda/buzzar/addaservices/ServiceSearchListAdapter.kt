/*
 * Binds a list of ADDAService entries to a RecyclerView as three kinds of rows: a cook or maid
 * card, a banner header image, and a service card with name, vendor, price, offer and rating.
 * getItemViewType picks the row kind for each entry, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills only the header and service rows. The list, banner
 * URL and owner details can be replaced after construction through setData, setBanner and
 * setOwnerDetail. Clicks read the current list and owner details at tap time.
 */
package com.bralenia.adda.buzzar.addaservices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.buzzar.addaservices.models.ADDAService
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.myUnit.staff.landing.StaffCategoryActivity

import java.io.Serializable
import java.util.ArrayList

class ServiceSearchListAdapter(
        var context: Context,
        var services: ArrayList<ADDAService>,
        private var imgUrl: String
) : RecyclerView.Adapter<ServiceSearchListAdapter.ServiceViewHolder>() {
    private val currencySymbol: String
    /**
     * Null until setOwnerDetail is called, and it is read on each service tap, so a value set
     * later applies to every tap after that.
     */
    private var ownerDetails: String? = null

    init {
        // Read once, when the adapter is built, so a later change to the stored preference does
        // not reach this adapter.
        this.currencySymbol = PreferenceHelper.getInstance().getString("currency_symbol")
    }

    fun getItem(position: Int): ADDAService {
        return services[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        if (viewType == HEADER_VIEW_TYPE) {
            val headerViewLayout = layoutInflater.inflate(R.layout.header_image_layout, parent, false)
            return ServiceHeaderViewHolder(headerViewLayout)
        } else if (viewType == MAID_VIEW_TYPE) {
            val headerViewLayout = layoutInflater.inflate(R.layout.item_maid_search, parent, false)
            return MaidCardViewHolder(headerViewLayout)
        } else {
            val serviceLayout = layoutInflater.inflate(R.layout.crow_show_service_layout, parent, false)
            return ServiceItemViewHolder(serviceLayout)
        }
    }

    override fun onBindViewHolder(holderview: ServiceViewHolder, position: Int) {
        // Maid rows are checked first and are never bound here; their holder only sets up a click
        // in its init.
        if (!isMaid(position)) {
            if (isHeader(position)) {
                val viewHolder = holderview as ServiceHeaderViewHolder
                Utilities.loadImage(
                        context, imgUrl, R.drawable.default_image_icon, viewHolder.categoryHeaderImg, false
                )
            } else {
                val item = getItem(position)
                val viewHolder = holderview as ServiceItemViewHolder
                // Reset before any branch because holders are recycled, so a badge left over from
                // an earlier new service does not stay on a rated one.
                viewHolder.tvNew?.visibility = View.GONE
                viewHolder.tvServiceName?.setText(item.serviceName)
                viewHolder.tvServiceProvider?.setText("By " + item.vendorName)
                viewHolder.tvPriceValue?.setText(item.servicePriceStartFrom)
                viewHolder.tvOffer?.setText(item.vendor_discounts)
                // A zero average counts as unrated: the stars and count are hidden, and the badge
                // shows only for new services. For example, an average of 4.5 from 12 ratings
                // shows 4.5 stars and "(12)".
                if (0f == item.averageServiceRating) {
                    viewHolder.ratingBar?.visibility = View.GONE
                    viewHolder.tvRatingCount?.visibility = View.GONE
                    if (item.isServiceNew){
                        viewHolder.tvNew?.visibility = View.VISIBLE
                    }
                } else {
                    viewHolder.ratingBar?.visibility = View.VISIBLE
                    viewHolder.ratingBar?.rating = item.averageServiceRating
                    viewHolder.tvRatingCount?.text = "(" + item.totalServiceRatingCount + ")"
                    viewHolder.tvRatingCount?.visibility = View.VISIBLE
                    viewHolder.tvRatingCount?.visibility = View.VISIBLE
                }
            }
        }
    }

    // Entries without a service id stand for the banner header
    private fun isHeader(position: Int): Boolean {
        return services[position].serviceId == null
    }

    private fun isMaid(position: Int): Boolean {
        return services[position].shouldShowCookCard
    }

    override fun getItemViewType(position: Int): Int {
        // Order matters: an entry flagged for the cook card is a maid row even when its serviceId
        // is null, so it never counts as a header.
        if (isMaid(position)) {
            return MAID_VIEW_TYPE;
        } else {
            return if (isHeader(position)) {
                HEADER_VIEW_TYPE
            } else {
                ITEM_VIEW_TYPE
            }
        }
    }

    override fun getItemCount(): Int {
        return services.size
    }

    /**
     * Common base type so onCreateViewHolder can return any of the three holders; a null view
     * makes the !! throw.
     */
    open inner class ServiceViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {}

    inner class ServiceItemViewHolder(view: View) : ServiceViewHolder(view) {
        var tvServiceName: TextView? = view.findViewById(R.id.tvServiceName) as TextView?
        var tvServiceProvider: TextView? = view.findViewById(R.id.tvServiceProvider) as TextView?
        var tvPrice: TextView? = view.findViewById(R.id.tv_price) as TextView?
        var tvOffer: TextView? = view.findViewById(R.id.tvoffer) as TextView?
        var ratingBar: RatingBar? = view.findViewById(R.id.rating_bar) as RatingBar?
        var tvRatingCount: TextView? = view.findViewById(R.id.tv_rating_count) as TextView?
        var tvPriceValue: TextView? = view.findViewById(R.id.tv_price_value) as TextView?
        var tvNew: TextView? = view.findViewById(R.id.tv_new) as TextView?

        init {
            view.setOnClickListener {
                // The position is NO_POSITION when the row was removed, or the data changed and
                // layout has not run yet; the tap is then ignored, so the list is never indexed
                // with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val intent = Intent(context, ServiceDetailsActivity::class.java)
                val item = getItem(adapterPosition)
                // The whole service is sent under "service" as a Serializable extra, so the cast
                // throws at tap time if ADDAService is not Serializable.
                intent.putExtra("service", item as Serializable)
                intent.putExtra("owner_detail", ownerDetails)
                context.startActivity(intent)

                val serviceBundle = Bundle()
                serviceBundle.putSerializable("category", item.categoryName)
                serviceBundle.putSerializable("vendor", item.vendorName)
            }
        }
    }

    inner class ServiceHeaderViewHolder(itemView: View?) : ServiceViewHolder(itemView) {
        var categoryHeaderImg: ImageView? = itemView?.findViewById(R.id.categoryHeaderImg) as ImageView?
    }

    fun setBanner(banner: String) {
        imgUrl = banner
        // Only position 0 is redrawn, so the new banner shows only when the header entry is first
        // in the list.
        notifyItemChanged(0)
    }


    inner class MaidCardViewHolder(itemView: View?) : ServiceViewHolder(itemView) {
        init {
            itemView?.setOnClickListener {
                // Opens the staff category screen for the flat held in UserDataHelper when the
                // card is tapped.
                StaffCategoryActivity.start(context, UserDataHelper.currentFlatId)
            }
        }
    }

    fun setOwnerDetail(details: String?) {
        this.ownerDetails = details
    }

    fun setData(serviceArrayList: ArrayList<ADDAService>?){
        // A null list is ignored and the old list stays shown. Otherwise the new list replaces the
        // reference and every row is rebound.
        if(null != serviceArrayList) {
            services = serviceArrayList
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder; any
         * value other than 0 or 2 gets a service card.
         */
        private val HEADER_VIEW_TYPE = 0
        private val ITEM_VIEW_TYPE = 1
        private val MAID_VIEW_TYPE = 2
    }
}
