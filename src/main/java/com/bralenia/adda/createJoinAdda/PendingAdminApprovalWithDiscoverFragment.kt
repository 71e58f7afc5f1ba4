/*
 * This fragment is shown while a join request waits for admin approval. Two stored preference
 * strings decide whether it shows a waiting card or an admin-message card, and below either card
 * sits a discover list of services drawn by BuzzarAdapter. The adapter and its click handling are
 * built once in onCreate; onViewReady later fills the cards, attaches the adapter to the
 * RecyclerView and wires the buttons. The host activity must implement VerificationListener, which
 * receives the edit and more-menu clicks between onAttach and onDetach.
 */
package com.bralenia.adda.createJoinAdda

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binaryfork.spanny.Spanny
import com.google.gson.JsonElement
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.buzzar.addaservices.BuzzarAdapter
import com.bralenia.adda.buzzar.addaservices.CategoryServicesActivity
import com.bralenia.adda.buzzar.addaservices.OrderHistoryActivity
import com.bralenia.adda.buzzar.addaservices.SearchServiceActivity
import com.bralenia.adda.buzzar.addaservices.ServiceDetailsActivity
import com.bralenia.adda.buzzar.addaservices.SuggestVendorActivity
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner
import com.bralenia.adda.buzzar.addaservices.models.ServiceCategory
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.pojo.BaseResponse

class PendingAdminApprovalWithDiscoverFragment : BaseFragment() {

    /**
     * Set in onAttach and cleared in onDetach, so clicks that arrive while the fragment is
     * detached reach no listener because of the safe calls.
     */
    private var mListener: VerificationListener? = null
    /**
     * Assigned only in onViewReady, so reading it before the view is ready throws an
     * uninitialized-property error.
     */
    private lateinit var preferenceHelper: PreferenceHelper
    /**
     * The list handed to the adapter in onCreate; replaced by setData.
     */
    private var mBuzzarHeaders : ArrayList<BuzzarHeader> = arrayListOf()

    private lateinit var mBuzzarAdapter: BuzzarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter and its item click listener are created per fragment instance, before any
        // view exists, and are attached to the RecyclerView later in onViewReady.
        mBuzzarAdapter = BuzzarAdapter(this)
        mBuzzarAdapter.setBuzzarList(mBuzzarHeaders)
        mBuzzarAdapter.setItemClickListener(
            object : BuzzarAdapter.ItemClickListener {
                override fun onServiceCategoryClick(serviceCategory: ServiceCategory) {
                    val bundle = Bundle()
                    bundle.putString("categoryID", serviceCategory.categoryId)
                    bundle.putString("category", serviceCategory.categoryName)
                    bundle.putString("banner_url", serviceCategory.categoryBanner)
                    val intent = Intent(context, CategoryServicesActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    // Analytics uses a separate bundle holding only the category name, not the id
                    // or banner URL sent to the activity.
                    val bundle1 = Bundle()
                    bundle1.putString("category", serviceCategory.categoryName)
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_category_clicked", bundle1)
                }

                override fun onServiceBannerClick(serviceBanner: ServiceBanner) {
                    // A banner opens a category, a single service or a web page, in that order of preference
                    if (serviceBanner.catId != -1) {
                        // Here catId -1 means no category and serviceId 0 means no service. For
                        // example, a banner with catId -1, serviceId 0 and a web URL reaches the
                        // third branch. A banner with catId 7 opens category "7" whatever its
                        // other fields hold.
                        val catId = serviceBanner.catId.toString()
                        val intent = Intent(context, CategoryServicesActivity::class.java)
                        intent.putExtra("categoryID", catId)
                        startActivity(intent)

                    } else if (serviceBanner.serviceId != 0L) {
                        val serviceId = serviceBanner.serviceId.toString()
                        val intent = Intent(context, ServiceDetailsActivity::class.java)
                        intent.putExtra("service_id", serviceId)
                        startActivity(intent)
                    } else if (!TextUtils.isEmpty(serviceBanner.webUrl)) {
                        val web = serviceBanner.webUrl
                        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(web))
                        if (context?.packageManager != null) {
                            // Only starts the view intent when some installed app can handle the
                            // URL, so a URL no app handles opens nothing instead of throwing
                            // ActivityNotFoundException.
                            if (marketIntent.resolveActivity(context!!.packageManager) != null) {
                                startActivity(marketIntent)
                            }
                        }
                    }
                    Uri.parse(serviceBanner.imageUrl)
                    val bundle = Bundle()
                    // The click is logged for every banner, including one whose branches opened
                    // nothing.
                    bundle.putString("banner_id", serviceBanner.bannerId.toString())
                    FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_banner_clicked", bundle)
                }

                override fun onFooterBannerClick() {
                    // The vendor suggestion screen opens only while the fragment still has a
                    // context.
                    context?.let { context -> SuggestVendorActivity.start(context) }
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pending_documents_approval, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement VerificationListener.
        mListener = context as VerificationListener
    }

    override fun onViewReady(view: View) {
        setTitle("")
        preferenceHelper = PreferenceHelper.getInstance()
        val reason = preferenceHelper.getString("doc_unapproved_reason")
        // The waiting card shows only when both the reason and the note are null or empty. For
        // example, an empty reason with the note "x" shows the message card instead.
        if(reason.isNullOrEmpty() && preferenceHelper.getString("doc_unapproved_note").isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_waiting_approval_card).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_message_card).visibility = View.GONE
            // The first line is bold, and the admin line uses the adda name held by UserDataHelper
            // at the time the view is built.
            val waitingApprovalSpanny = Spanny()
                .append("Waiting Approval \n", StyleSpan(Typeface.BOLD))
                .append("from " + UserDataHelper.addaName + " admin")
            requireView().findViewById<TextView>(R.id.tv_waiting_approval).text = waitingApprovalSpanny
        }
        else{
            requireView().findViewById<ConstraintLayout>(R.id.cl_waiting_approval_card).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_message_card).visibility = View.VISIBLE
            val messageSpanny = Spanny()
                .append("You Got a Message\n", StyleSpan(Typeface.BOLD))
                .append("from " + UserDataHelper.addaName + " admin")
            requireView().findViewById<TextView>(R.id.tv_message).text = messageSpanny
        }
        // The list uses the adapter built in onCreate, so it shows whatever headers that adapter
        // already holds.
        requireView().findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.rv_search).adapter = mBuzzarAdapter

        requireView().findViewById<TextView>(R.id.tv_edit_join).setOnClickListener {
            mListener?.onEditClick()
        }

        requireView().findViewById<TextView>(R.id.tv_remind_assosiation).setOnClickListener {
            val networkComponent = ApartmentAddaApp.getInstance().networkComponent
            // Sends the reminder with an empty string argument, then maps the raw response body to
            // a BaseResponse of JsonElement through the shared converter.
            val call = networkComponent.userService.remindAssociation("")
            call
                .map { body -> Utilities.getResponseBodyConverter(JsonElement::class.java).convert(body) as BaseResponse<JsonElement> }
                .subscribe {
                    // The callback gets either a response or an error. A transport or conversion
                    // error shows the error itself, while a server reply that is not successful
                    // shows its message.
                    response, error ->
                    if(error!=null) {
                        showErrorMessage(error)
                    } else {
                        if(response.isSuccess) {
                            showMessage(response.message)
                        } else {
                            showErrorMessage(response.message)
                        }
                    }
                }
        }

        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener{
            context?.let { SearchServiceActivity.start(it)}
        }

        requireView().findViewById<TextView>(R.id.tv_history).setOnClickListener {
            val intent = Intent(context, OrderHistoryActivity::class.java)
            startActivity(intent)
        }

        // Both the more and more-option icons trigger the same host callback.
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            mListener?.onMoreMenuImageClicked()
        }

        requireView().findViewById<ImageView>(R.id.iv_more_option).setOnClickListener {
            mListener?.onMoreMenuImageClicked()
        }

        // Opens the full admin message, which the message card above refers to.
        requireView().findViewById<TextView>(R.id.view_message).setOnClickListener{
            context?.let { AdminMessageActivity.start(it) }
        }
        requireView().findViewById<View>(R.id.btn_adda_sneak_peak).setOnClickListener {
            // Runs only while attached, since the context is needed to start the activity.
            context?.let { SneakPeakLauncherActivity.start(it) }
        }
    }

    override fun onDetach() {
        // Dropping the host reference here stops later callbacks from reaching an activity the
        // fragment has left.
        mListener = null
        super.onDetach()
    }

    /**
     * Only replaces the field. The list reaches the adapter through onCreate, so call this before
     * onCreate runs, for example right after newInstance.
     */
    fun setData(buzzarHeaders: java.util.ArrayList<BuzzarHeader>) {
        mBuzzarHeaders = buzzarHeaders
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            PendingAdminApprovalWithDiscoverFragment().apply {
            }
    }
}
