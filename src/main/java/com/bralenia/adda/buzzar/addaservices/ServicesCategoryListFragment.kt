/*
 * Shows the services landing as one list and sends each tap to the screen it belongs to. The
 * adapter and its click listener are built once in onCreate. The views, the search and
 * order-history taps and the LiveData observers are wired in onViewReady. Rows come from a
 * ServicesCategoryListViewModel scoped to this fragment, and category and banner taps also send an
 * analytics event with the tapped item's name or id.
 */
package com.bralenia.adda.buzzar.addaservices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralenia.adda.R
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.buzzar.addaservices.models.ServiceBanner
import com.bralenia.adda.buzzar.addaservices.models.ServiceCategory
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.mvpBaseElements.BaseFragment

/**
 * The Services tab of Discover (and of BuzzarActivity): the category headers and banners of
 * adda2/buzzar_headers_v2, read through ServicesCategoryListViewModel, with search and my orders.
 * Used by DiscoverFragment and BuzzarActivity; clicks behave as in
 * PendingAdminApprovalWithDiscoverFragment, which shows the same adapter.
 */
class ServicesCategoryListFragment : BaseFragment() {

    private lateinit var mBuzzarAdapter: BuzzarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than with the view, so one adapter lives as long as the fragment and
        // onViewReady only reattaches it to the RecyclerView.
        mBuzzarAdapter = BuzzarAdapter(this)
        mBuzzarAdapter.setItemClickListener(object : BuzzarAdapter.ItemClickListener {
            override fun onServiceCategoryClick(serviceCategory: ServiceCategory) {
                val intent = Intent(context, CategoryServicesActivity::class.java)
                intent.putExtra("categoryID", serviceCategory.categoryId)
                intent.putExtra("category", serviceCategory.categoryName)
                intent.putExtra("banner_url", serviceCategory.categoryBanner)
                startActivity(intent)
                // Sent after the activity starts, and it carries only the category name, not its
                // id.
                val bundle = Bundle()
                bundle.putString("category", serviceCategory.categoryName)
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_category_clicked", bundle)
            }

            override fun onServiceBannerClick(serviceBanner: ServiceBanner) {
                // Only the first matching target opens: a banner with catId 7 and serviceId 42
                // opens category 7, since serviceId is checked only while catId holds its -1
                // default.
                if (serviceBanner.catId != -1) {
                    CategoryServicesActivity.start(requireContext(), serviceBanner.catId.toString())
                } else if (serviceBanner.serviceId != 0L) {
                    ServiceDetailsActivity.start(requireContext(), serviceBanner.serviceId.toString())
                } else if (!TextUtils.isEmpty(serviceBanner.webUrl)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceBanner.webUrl))
                    // When no app can show the URL, resolveActivity gives null and the tap opens
                    // nothing, so startActivity never throws ActivityNotFoundException.
                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                        startActivity(intent)
                    }
                }
                // Logged for every banner tap, even one that matched no branch above and opened
                // nothing.
                val bundle = Bundle()
                bundle.putString("banner_id", serviceBanner.bannerId.toString())
                FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_banner_clicked", bundle)
            }

            override fun onFooterBannerClick() {
                // context is null once the fragment is detached, and the tap is then ignored.
                context?.let { SuggestVendorActivity.start(it) }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_services_landing, container, false)
    }

    override fun onViewReady(view: View) {
        val searchTv = view.findViewById<TextView>(R.id.search_tv)
        val emptyListTv = view.findViewById<TextView>(R.id.empty_list_tv)
        val servicesRv = view.findViewById<RecyclerView>(R.id.services_rv)
        searchTv.hint = PreferenceHelper.getInstance().getString("services_search_placeholder")
        searchTv.setOnClickListener { context?.let { SearchServiceActivity.start(it) } }
        view.findViewById<View>(R.id.history_tv).setOnClickListener {
            startActivity(Intent(context, OrderHistoryActivity::class.java))
        }
        servicesRv.layoutManager = LinearLayoutManager(view.context)
        servicesRv.adapter = mBuzzarAdapter

        // Scoped to the fragment, so the view model and its data outlive a rebuilt view. Observing
        // with viewLifecycleOwner removes each observer when its view is destroyed, so observers
        // do not pile up.
        val viewModel = ViewModelProvider(this).get(ServicesCategoryListViewModel::class.java)
        viewModel.getBuzzarHeader().observe(viewLifecycleOwner) { headers ->
            mBuzzarAdapter.setBuzzarList(headers)
        }
        viewModel.showEmptyState().observe(viewLifecycleOwner) { empty ->
            emptyListTv.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    /**
     * The views above are looked up with findViewById instead.
     */
    override fun isButterKnifeBindingRequired(): Boolean {
        return false
    }
}
