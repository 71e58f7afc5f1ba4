/*
 * Shows a paged list of products for UserDataHelper.addaName, loaded from buzzarService, with
 * pull-to-refresh and endless scrolling. setUp wires the swipe layout, a RecyclerView and a
 * BuzzarProductListAdapter that shares the productList instance, then requests the first page. The
 * initial load, scroll paging and pull refresh all go through getMyAddaListing, whose success
 * callback mutates productList and then notifies the adapter. Only a request with requestId PULL
 * clears the list first; every other request appends.
 */
package com.bralenia.adda.buzzar.addaservices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.helpers.UserDataHelper
import com.bralenia.adda.listadapters.BuzzarProductListAdapter
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.pojo.BuzzarProductDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.Toast

class MyAddaListingActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * PULL_TYPE and SCROLL_TYPE are sent to the server as the "type" field, while PULL and SCROLL
     * are requestId values checked locally to decide whether the list is cleared first.
     */
    private val PULL_TYPE = "pull"
    private val SCROLL_TYPE = "scroll"
    private var productList: ArrayList<BuzzarProductDetails>? = null
    private var productListAdapter: BuzzarProductListAdapter? = null
    private val NO_INTERNET = "No Internet"
    private var SCROLL: Int = 0
    private val PULL: Int = 1
    private var swipeRefreshLayout: ApartmentAddaSwipeToRefresh? = null
    /**
     * Read once in setUp; it picks which of the real_estate or garage_view flags goes into every
     * request body.
     */
    private var isRealEstate = false

    override fun setUp(savedInstanceState: Bundle?) {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        isRealEstate = PreferenceHelper.getInstance().getBoolean("is_real_estate")
        title = "Listing from " + UserDataHelper.addaName
        swipeRefreshLayout = findViewById(R.id.srlBuzzar)
        swipeRefreshLayout?.setListViewId(R.id.srlBuzzar)
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setColorSchemeResources(
            android.R.color.holo_purple,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        val productListview = this.findViewById<RecyclerView>(R.id.list_rv) as ApartmentADDARecyclerView
        val mLayoutManager = LinearLayoutManager(this)
        productListview.setLayoutManager(mLayoutManager)
        productList = ArrayList()

        // The adapter holds the same ArrayList that getMyAddaListing fills, so new rows appear by
        // adding to productList and calling notifyDataSetChanged.
        productListAdapter = BuzzarProductListAdapter(this@MyAddaListingActivity, productList!!)
        productListview.setAdapter(productListAdapter)
        productListview.setOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {//pagination
                // More pages load only once more than 24 items are shown, i.e. after a full first
                // page of 25. The productId at itemCount - 2 is the cursor for the next page; with
                // 26 items, that is the id at position 24.
                if (productListAdapter!!.itemCount > 24) {
                    val productId = productListAdapter!!.getItem(productListAdapter!!.itemCount - 2).productId
                    getMyAddaListing(productId, 25, "all", SCROLL_TYPE, SCROLL)
                }
            }
        })

        // The first page uses productId 0 and SCROLL, so it appends to the empty list instead of
        // clearing it.
        getMyAddaListing(0, 25, "all", SCROLL_TYPE, SCROLL)

        productListAdapter!!.setOnItemClickListener(object : BuzzarProductListAdapter.OnItemClickListener {
            override fun onItemClick(productDetails: BuzzarProductDetails) {
                ClassifiedItemDetailActivity.start(this@MyAddaListingActivity, productDetails)
            }

            override fun onSeeAllClicked() {

            }
        })
    }

    private fun getMyAddaListing(productId: Long, numberOfProducts: Int, category: String, type: String, requestId: Int) {
        // The spinner goes on for every request and goes off when the request succeeds or fails.
        swipeRefreshLayout!!.setRefreshing(true)
        val addaNumber = UserDataHelper.addaName

        val mMap: JsonObject = JsonObject()
        with(mMap)
        {
            addProperty("category", category)
            addProperty("productId", productId)
            addProperty("count", numberOfProducts)
            addProperty("type", type)
            addProperty("filter", "All")
            addProperty("city", addaNumber)
            if (isRealEstate) {
                addProperty("real_estate", 1)
            } else {
                addProperty("garage_view", 1)
            }
        }
        val apartmentAddaApp = ApartmentAddaApp.getInstance()
        val mNetworkComponent = apartmentAddaApp.networkComponent
        // Results are observed on the main thread because both callbacks touch the adapter and the
        // swipe layout.
        mNetworkComponent.buzzarService.getBuzzarDataFromFilter(mMap.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ jsonobject ->
                productListAdapter!!.setFooterText("Loading Product..")
                swipeRefreshLayout!!.setRefreshing(false)
                // The reply's array is read under the key equal to the category argument, so with
                // "all" the products come from jsonobject["all"].
                val jsonProducts = jsonobject.getAsJsonArray(category)
                val size = jsonProducts.size()
                var newProduct: BuzzarProductDetails
                val gson = Gson()

                // The list is cleared only here, on success, so a failed pull leaves the previous
                // rows in place.
                if (requestId == PULL) {
                    productList?.clear()
                }

                for (i in 0 until size) {
                    val productElement = jsonProducts.get(i)
                    newProduct = gson.fromJson(productElement.asJsonObject.toString(), BuzzarProductDetails::class.java)
                    productList?.add(newProduct)
                }

                // A short page marks the end. The fixed 25 matches the count every caller passes,
                // so 18 returned items set the footer to "No more data", refreshed at position
                // productList.size.
                if (size < 25) {
                    productListAdapter!!.setFooterText("No more data")
                    productListAdapter?.notifyItemChanged(productList!!.size)
                }
                productListAdapter?.notifyDataSetChanged()
            }, { throwable ->
                throwable.toString()
                swipeRefreshLayout?.setRefreshing(false)
                Toast.makeText(this@MyAddaListingActivity, "Could not load listings. Pull down to try again.", Toast.LENGTH_SHORT).show()
            })
    }

    override fun onRefresh() {
        if (Utilities.isNetworkAvailable(this)) {
            // A pull always restarts from productId 0 with PULL, so the success callback replaces
            // the list instead of appending.
            getMyAddaListing(0, 25, "all", PULL_TYPE, PULL)
        } else {
            // Without a network no request is made, so the spinner started by the pull gesture is
            // turned off here.
            swipeRefreshLayout!!.setRefreshing(false)

        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_adda_listing
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, MyAddaListingActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
