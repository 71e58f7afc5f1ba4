/*
 * Shows a paged list of classified listings, in either a general bazaar mode or a real-estate mode
 * chosen from the fragment arguments, and lets the user narrow it by city, category, section and
 * search text. The fragment holds one ArrayList that the adapter reads directly. Every network
 * response changes that list in place and then notifies the adapter. Two request paths feed the
 * list: getBuzzarData returns grouped listings, and getBuzzarDataFromFilter returns a flat array.
 * The isFromFilter flag decides which path the refresh and load-more calls use. The filter state
 * (city, category, productCategory, searchQuery) is sent with every request. Responses are dropped
 * while the fragment is not started or has no view.
 */
package com.bralenia.adda.buzzar.addaservices

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bralenia.adda.ApartmentAddaApp
import com.bralenia.adda.CustomWidgets.AlertDialogPopup
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh
import com.bralenia.adda.CustomWidgets.EmptyStateView
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener
import com.bralenia.adda.Interfaces.OnSearchListenerFragment
import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.Utilities
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity
import com.bralenia.adda.apartmentaddaactivity.SearchActivity
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener
import com.bralenia.adda.helpers.PreferenceHelper
import com.bralenia.adda.listadapters.BuzzarProductListAdapter
import com.bralenia.adda.mvpBaseElements.BaseFragment
import com.bralenia.adda.network.AddaNetworkComponent
import com.bralenia.adda.pojo.BuzzarProductDetails
import com.bralenia.adda.utils.optBoolean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import timber.log.Timber

class BuzzarFragment : BaseFragment(), OnAlertDialogButtonClickListener,
        OnSearchListenerFragment, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onViewReady and handed to the adapter, so clearing or appending here changes what
     * the list shows once the adapter is notified.
     */
    private var buzzarProductDetailsArrayList: ArrayList<BuzzarProductDetails>? = null
    private var isComingFromSearch = false
    private var isLoaded: Boolean = false
    private var productListAdapter: BuzzarProductListAdapter? = null
    private var pbShowScrollProgress: View? = null
    private var swipeRefreshLayout: ApartmentAddaSwipeToRefresh? = null
    private var tvEmptyListView: TextView? = null
    /**
     * Read from the arguments in onCreate; it selects the real_estate or garage_view request flag,
     * the filter endpoint's cat_filter value, and the analytics event names.
     */
    var isRealEstate = false
    /**
     * Filled by manageFilterData from the server's Cities array and used as the rows of the city
     * spinner.
     */
    private val cityList = ArrayList<String>()
    /**
     * Section titles for the section spinner; lowercased, they become productCategory, for example
     * "Rent" becomes "rent".
     */
    private val listTitles = ArrayList<String>()

    private val categoryList = ArrayList<String>()

    /**
     * Sent as "filter" in requests; "All" means no category filter, and the spinner label
     * allCategories is turned back into "All" when the filter is applied.
     */
    private var category = "All"
    private var city = "All"

    private var spSelectCity: Spinner? = null
    private var spSelectCategory: Spinner? = null
    private var spSelectSection: Spinner? = null

    private val allCategories = "All categories"
    /**
     * Set from the filter response's show_location_filter flag; it decides whether the city
     * spinner is visible in the filter dialog.
     */
    private var showCityFilter: Boolean = false

    private var searchQuery = ""
    /**
     * Section key sent as "category"; the filter endpoint also uses it as the name of the JSON
     * array to read from its response.
     */
    private var productCategory = "all"

    /**
     * When true, refresh and load-more go to the filter endpoint instead of the grouped-listing
     * endpoint; it is set by the first filter response and cleared by the dialog's Remove Filter
     * button.
     */
    private var isFromFilter: Boolean = false

    /** Bumped by each search or filter; answers to filter requests sent before it are dropped. */
    private var filterGeneration = 0

    /**
     * SCROLL and PULL are request ids passed into the responses: SCROLL appends to the list and
     * PULL replaces it.
     */
    private var SCROLL: Int = 0
    private val PULL: Int = 1
    private val SCROLL_TYPE = "scroll"
    private val PULL_TYPE = "pull"
    private val NO_INTERNET = "No Internet"

    /**
     * Clears only the search text; city, category and section are kept.
     */
    private fun resetFilters() {
        searchQuery = ""
    }

    /**
     * Besides reading the arguments, this starts the filter-options request early so the city and
     * category lists are usually filled before the user opens the filter dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        listTitles.clear()
        listTitles.add("All")
        listTitles.add("Sell")
        listTitles.add("Rent")
        listTitles.add("Wanted")
        listTitles.add("Other")
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("is_search")) {
                isComingFromSearch = bundle.getBoolean("is_search")
                setIsComingFromSearch(isComingFromSearch)
            }
            // The key's value reads "real_state"; callers must use this constant, not a
            // spelled-out string.
            isRealEstate = bundle.getBoolean(IS_TAB_REAL_ESTATE, false)
        }
        fetchFilters()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.buzzar_categories, container, false)
    }

    override fun onViewReady(view: View) {
        // Searches started from SearchActivity begin with empty search text, so a stale query is
        // not sent with the first request.
        if (activity is SearchActivity) {
            resetFilters()
        }
        // Inflated but never attached to the list in this code.
        pbShowScrollProgress = layoutInflater.inflate(R.layout.lv_footer_buzzar_list, null)
        val rvProducts = view.findViewById<ApartmentADDARecyclerView>(R.id.list_rv)
        val layoutManager = LinearLayoutManager(view.context)
        rvProducts.layoutManager = layoutManager
        val emptyStateView = view.findViewById<LinearLayout>(R.id.ll_empty_state)
        swipeRefreshLayout = view.findViewById(R.id.srlBuzzar)
        // The refresh layout's listViewId is set to its own id.
        swipeRefreshLayout?.listViewId = R.id.srlBuzzar
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        tvEmptyListView = view.findViewById(R.id.tvEmptyListView)
        tvEmptyListView?.text = "Loading..."
        if (isComingFromSearch) {
            swipeRefreshLayout?.isRefreshing = false
            tvEmptyListView?.text = "Search classifieds..."
        }
        buzzarProductDetailsArrayList = ArrayList()
        productListAdapter = BuzzarProductListAdapter(activity, buzzarProductDetailsArrayList)
        rvProducts.adapter = productListAdapter
        if (!Utilities.isNetworkAvailable(activity)) {
            tvEmptyListView?.text = "No Internet"
        }
        rvProducts.setEmptyView(emptyStateView)

        rvProducts.setOnScrollListener(object: EndlessRecyclerViewScrollListener(layoutManager){
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // An empty adapter triggers no request. The page is keyed by the id of the item at
                // itemCount - 2; the adapter's footer is refreshed at index list.size, so this is
                // the last listing when the footer is the extra row at the end.
                if(productListAdapter!!.itemCount >0) {
                    if (isFromFilter) {
                        getBuzzarDataFromFilter(productListAdapter!!.getItem(productListAdapter!!.itemCount - 2).productId, 25, productCategory, SCROLL_TYPE, SCROLL)
                    } else {
                        getBuzzarData(productListAdapter!!.getItem(productListAdapter!!.itemCount - 2).productId, 25, productCategory, SCROLL_TYPE, SCROLL)
                    }
                }
            }
        })


        // This first-page request runs only once per fragment instance, because loadData checks
        // isLoaded.
        loadData()

        // The text view with id spinner works as a button that opens the filter dialog.
        requireView().findViewById<TextView>(R.id.spinner).setOnClickListener {
            showFilter()
        }

        requireView().findViewById<TextView>(R.id.view_my_listing).setOnClickListener {
            if (isRealEstate) {
                // Stores the current mode in preferences before opening the my-listing screen, so
                // that screen can read which mode it was opened from.
                PreferenceHelper.getInstance().saveBoolean("is_real_estate", true)
            } else {
                PreferenceHelper.getInstance().saveBoolean("is_real_estate", false)
            }
            val intent = Intent(activity, ClassifiedMyListingActivity::class.java)
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        productListAdapter!!.setOnItemClickListener(object : BuzzarProductListAdapter.OnItemClickListener {
            override fun onItemClick(productDetails: BuzzarProductDetails) {
                ClassifiedItemDetailActivity.start(view.context, productDetails)
            }

            override fun onSeeAllClicked() {
                MyAddaListingActivity.start(context)
            }
        })
    }

    /**
     * Each start triggers a PULL refresh. On the first start this runs after loadData's request,
     * so two requests for the first page can be in flight at once. The filter options
     * are asked for again while both option lists are still empty.
     */
    override fun onStart() {
        super.onStart()
        if (cityList.isEmpty() && categoryList.isEmpty()) {
            fetchFilters()
        }
        onRefresh()
    }

    override fun onStop() {
        super.onStop()
        resetFilters()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_my_adda, menu)
    }

    /**
     * The search screen receives "Search" as "Real Estate" or "buzzar", plus the same mode flag
     * under IS_TAB_REAL_ESTATE.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                val intent = Intent(context, SearchActivity::class.java)
                if (isRealEstate) {
                    intent.putExtra("Search", "Real Estate")
                } else {
                    intent.putExtra("Search", "buzzar")
                }
                intent.putExtra(IS_TAB_REAL_ESTATE, isRealEstate)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a new dialog view on each call and stores its spinners in fields, so onButtonClick
     * reads the spinners of the dialog opened most recently.
     */
    private fun showFilter() {
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.popup_buzzar_filter, null, false)
        // Real-estate mode hides the category spinner and its separator; onButtonClick then keeps
        // the existing category value.
        if (isRealEstate) {
            view!!.findViewById<Spinner>(R.id.spSelectCategory).visibility = View.GONE
            view.findViewById<View>(R.id.sep2).visibility = View.GONE
        } else {
            view!!.findViewById<Spinner>(R.id.spSelectCategory).visibility = View.VISIBLE
            view.findViewById<View>(R.id.sep2).visibility = View.VISIBLE
        }

        if (showCityFilter) {
            view.findViewById<Spinner>(R.id.spSelectCity).visibility = View.VISIBLE
            view.findViewById<View>(R.id.sep1).visibility = View.VISIBLE
        } else {
            view.findViewById<Spinner>(R.id.spSelectCity).visibility = View.GONE
            view.findViewById<View>(R.id.sep1).visibility = View.GONE
        }
        // Popup id 1 and this fragment as listener route Apply, Remove Filter and Cancel to
        // onButtonClick as the positive, neutral and negative buttons.
        val popup = AlertDialogPopup(activity, "", view, getString(R.string.apply), "Remove Filter",
                getString(R.string.cancel), this, 1)

        spSelectCity = view.findViewById(R.id.spSelectCity)
        spSelectCategory = view.findViewById(R.id.spSelectCategory)
        spSelectSection = view.findViewById(R.id.spSelectSection)

        popup.setCancelable(true)
        // With no context the adapters stay null and the spinners get no rows.
        val cityAdapter = context?.let { ArrayAdapter(it, android.R.layout.simple_spinner_item, cityList) }
        cityAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spSelectCity?.adapter = cityAdapter

        // Preselects the current city by exact string match; if none matches, the spinner stays on
        // its first row.
        for (i in cityList.indices) {
            if (cityList[i] == city) {
                spSelectCity?.setSelection(i)
            }
        }

        val categoryAdapter: ArrayAdapter<String>? = context?.let { ArrayAdapter(it, android.R.layout.simple_spinner_item, categoryList) }
        categoryAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spSelectCategory?.adapter = categoryAdapter

        // The loop compares against the stored category, which is "All" after a reset, while the
        // list holds "All categories" for that entry, so that case falls back to the first row.
        for (i in categoryList.indices) {
            if (categoryList[i] == category) {
                spSelectCategory?.setSelection(i)
            }
        }
        val sectionAdapter: ArrayAdapter<String>? = context?.let { ArrayAdapter(it, android.R.layout.simple_spinner_item, listTitles) }
        sectionAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spSelectSection?.adapter = sectionAdapter

        // Section titles are compared in lowercase with productCategory, so "all" selects "All".
        for (i in listTitles.indices) {
            val item = listTitles[i]
            val category = item.toLowerCase()
            if (category == productCategory) {
                spSelectSection?.setSelection(i)
            }
        }
    }

    /**
     * Shows the refresh spinner and asks for the first page (productId 0, count 25) with the scroll
     * type, handled as PULL, so the result replaces the list that onViewReady just emptied.
     */
    private fun loadData() {
        if (isAdded && !isLoaded) {
            swipeRefreshLayout!!.isRefreshing = true
            getBuzzarData(0, 25, productCategory, SCROLL_TYPE, PULL)
            isLoaded = true
        }
    }

    /**
     * Sends the full filter state as a JSON string. The response is handled on the main thread,
     * and requestId chooses between appending (buzzarScroll) and replacing (buzzarPull).
     */
    private fun getBuzzarData(productId: Long, numberOfProducts: Int, category: String,
                              type: String, requestId: Int) {
        val params = JsonObject()
        params.addProperty("category", category)
        params.addProperty("productId", productId)
        params.addProperty("count", numberOfProducts)
        params.addProperty("type", type)
        params.addProperty("filter", this.category)
        params.addProperty("city", city)
        if (isRealEstate) {
            params.addProperty("real_estate", 1)
        } else {
            params.addProperty("garage_view", 1)
        }

        // The term key is included only when a search is active.
        if (searchQuery != "") {
            params.addProperty("term", searchQuery)
        }

        val apartmentAddaApp = ApartmentAddaApp.getInstance()
        val networkComponent: AddaNetworkComponent = apartmentAddaApp.networkComponent
        networkComponent.buzzarService.getBuzzarData(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { jsonObject ->
                    if (!isStarted)
                        return@Consumer
                    if (view != null) {
                        swipeRefreshLayout!!.isRefreshing = false
                        if (requestId == SCROLL) {
                            buzzarScroll(jsonObject)
                            // The empty-state text names the search term when a search is active,
                            // for example: No products found matching "sofa".
                            if (searchQuery.equals("", ignoreCase = true)) {
                                tvEmptyListView!!.text = "No Products to Display"
                            } else {
                                tvEmptyListView!!.text = "No products found matching \"$searchQuery\""
                            }
                        } else if (requestId == PULL) {
                            buzzarPull(jsonObject)
                            tvEmptyListView!!.text = "No Products to Display"
                        }
                    }

                }, Consumer { throwable ->
                    Timber.e(throwable)
                    if (isStarted && view != null) {
                        swipeRefreshLayout!!.isRefreshing = false
                        tvEmptyListView!!.text = "Unable to load products"
                    }
                })
    }

    /**
     * Flattens every group in the classifieds array into the list without the header or see-all
     * markers that buzzarPull sets.
     */
    private fun buzzarScroll(jsonObject: JsonObject) {
        val actualObj = jsonObject.getAsJsonArray("classifieds")

        val gson = Gson()
        val sizeBefore = buzzarProductDetailsArrayList!!.size
        for (i in 0 until actualObj.size()) {
            val category = actualObj[i]
            val buzzarProduct = gson.fromJson(category, BuzzarProduct::class.java)
            buzzarProductDetailsArrayList?.addAll(buzzarProduct.listings)
        }
        showEmptyView(buzzarProductDetailsArrayList!!.isEmpty())
        // A page of fewer than 25 listings (the ones this answer added) is the last one.
        if (buzzarProductDetailsArrayList!!.size - sizeBefore < 25) {
            productListAdapter!!.setFooterText("No more data")
            productListAdapter!!.notifyItemChanged(buzzarProductDetailsArrayList!!.size)
        }
        productListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Rebuilds the list from the grouped response. Each group's first listing gets the group title
     * as headerText, and its last listing gets shouldShowSpace. When there is more than one group,
     * the first group's first listing also shows See All. Each group must hold at least one
     * listing, because indexes 0 and size - 1 are read directly.
     */
    private fun buzzarPull(jsonObject: JsonObject) {
        val actualObj = jsonObject.getAsJsonArray("classifieds")

        val gson = Gson()
        buzzarProductDetailsArrayList!!.clear()
        for (i in 0 until actualObj.size()) {
            val category = actualObj[i]
            val buzzarProduct = gson.fromJson(category, BuzzarProduct::class.java)
            // For example, with groups "Sell" (3 items) and "Rent" (2 items): items 0 and 3 get
            // headers, items 2 and 4 get spacing, and item 0 gets See All.
            buzzarProduct.listings[0].headerText = buzzarProduct.title
            buzzarProduct.listings[buzzarProduct.listings.size - 1].setShouldShowSpace(true)
            if (actualObj.size() > 1 && i == 0)
                buzzarProduct.listings[0].setShouldShowSeeAll(true)
            buzzarProductDetailsArrayList?.addAll(buzzarProduct.listings)
        }
        showEmptyView(buzzarProductDetailsArrayList!!.isEmpty())
        // A first page of fewer than 25 listings is the last one.
        if (buzzarProductDetailsArrayList!!.size < 25) {
            productListAdapter!!.setFooterText("No more data")
        }
        productListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Asks for the filter options of the current mode; the request value is real_estate or bazaar.
     */
    private fun fetchFilters() {
        val params = JsonObject()
        if (isRealEstate) {
            params.addProperty("cat_filter", "real_estate")
        } else {
            params.addProperty("cat_filter", "bazaar")
        }

        val apartmentAddaApp = ApartmentAddaApp.getInstance()
        val networkComponent: AddaNetworkComponent = apartmentAddaApp.networkComponent
        networkComponent.buzzarService.getBuzzarCities_ver2(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { jsonObject ->
                    if (!isStarted) {
                        return@Consumer
                    }
                    manageFilterData(jsonObject)
                }, Consumer { throwable -> Timber.e(throwable) })
    }

    /**
     * Hides the empty state's button in every case; only the empty state's visibility follows the
     * list.
     */
    private fun showEmptyView(show: Boolean) {
        requireView().findViewById<EmptyStateView>(R.id.ll_empty_state).setButtonVisibility(false)
        if (show) {
            requireView().findViewById<EmptyStateView>(R.id.ll_empty_state).visibility = View.VISIBLE
        } else {
            requireView().findViewById<EmptyStateView>(R.id.ll_empty_state).visibility = View.GONE
        }
    }

    private fun setIsComingFromSearch(isComingFromSearch: Boolean) {
        this.isComingFromSearch = isComingFromSearch
    }

    /**
     * Replaces both option lists on each response. A server category of "all" (any case) is shown
     * as the allCategories label.
     */
    private fun manageFilterData(jsonObject: JsonObject) {
        val cityArray = jsonObject.getAsJsonArray("Cities")
        showCityFilter = jsonObject.optBoolean("show_location_filter")
        cityList.clear()
        for (i in 0 until cityArray.size()) {
            cityList.add(cityArray[i].asString)
        }

        val categories = jsonObject.getAsJsonArray("Categories")
        categoryList.clear()
        for (i in 0 until categories.size()) {
            val category = categories[i].asString
            categoryList.add(if (category.equals("all", ignoreCase = true)) allCategories else category)
        }
    }

    /**
     * Sends the filter request first, then clears the list and shows "Applying your Filter...".
     * The response arrives later on the main thread, so it is added to the list that was just
     * cleared. The catch block logs any exception thrown here.
     */
    private fun filterData() {
        try {
            if (view != null) {
                if (Utilities.isNetworkAvailable(activity)) {
                    filterGeneration++
                    getBuzzarDataFromFilter(0, 25, productCategory, SCROLL_TYPE, SCROLL)
                    buzzarProductDetailsArrayList!!.clear()
                    tvEmptyListView!!.text = "Applying your Filter..."
                    productListAdapter!!.notifyDataSetChanged()
                } else {
                    swipeRefreshLayout!!.isRefreshing = false
                    tvEmptyListView!!.text = NO_INTERNET
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * Uses the same parameters as getBuzzarData but a different endpoint, which returns listings
     * under a key equal to productCategory. A successful response sets isFromFilter, so later
     * refreshes and scrolls stay on this endpoint.
     */
    private fun getBuzzarDataFromFilter(productId: Long, numberOfProducts: Int, category: String,
                                        type: String, requestId: Int) {
        val params = JsonObject()
        params.addProperty("category", category)
        params.addProperty("productId", productId)
        params.addProperty("count", numberOfProducts)
        params.addProperty("type", type)
        params.addProperty("filter", this.category)
        params.addProperty("city", city)
        if (isRealEstate) {
            params.addProperty("real_estate", 1)
        } else {
            params.addProperty("garage_view", 1)
        }
        if (searchQuery != "") {
            params.addProperty("term", searchQuery)
        }
        val apartmentAddaApp = ApartmentAddaApp.getInstance()
        val networkComponent: AddaNetworkComponent = apartmentAddaApp.networkComponent
        val generation = filterGeneration
        networkComponent.buzzarService.getBuzzarDataFromFilter(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { jsonObject ->
                    if (!isStarted || generation != filterGeneration)
                        return@Consumer
                    if (view != null) {
                        // The footer is reset to the loading text on every response, then switched
                        // to "No more data" below when the page is short.
                        productListAdapter!!.setFooterText("Loading Product..")
                        swipeRefreshLayout!!.isRefreshing = false
                        isFromFilter = true
                        val dataArray = jsonObject.getAsJsonArray(productCategory)
                        val size = dataArray.size()
                        val gson = Gson()

                        // A PULL response replaces the list, while SCROLL responses, including the
                        // first one from filterData, append to it.
                        if (requestId == PULL)
                            buzzarProductDetailsArrayList!!.clear()

                        for (i in 0 until size) {
                            val element = dataArray[i]
                            val classifiedItem = gson.fromJson(element.asJsonObject.toString(), BuzzarProductDetails::class.java)
                            buzzarProductDetailsArrayList!!.add(classifiedItem)
                        }
                        showEmptyView(buzzarProductDetailsArrayList!!.isEmpty())
                        // Any page under 25 items marks the end.
                        if (size < 25) {
                            productListAdapter!!.setFooterText("No more data")
                            productListAdapter!!.notifyItemChanged(buzzarProductDetailsArrayList!!.size)
                        }
                        productListAdapter!!.notifyDataSetChanged()
                    }

                }, Consumer { throwable ->
                    Timber.e(throwable)
                    if (isStarted && view != null) {
                        swipeRefreshLayout!!.isRefreshing = false
                        tvEmptyListView!!.text = "Unable to load products"
                    }
                })
    }

    /**
     * Restores every filter value to its default; the spinner label "All Cities" maps to the same
     * "All".
     */
    private fun removeAllFilter() {
        city = "All"
        category = "All"
        productCategory = "all"
        searchQuery = ""
    }

    override fun onButtonClick(dialog: AlertDialog?, view: View?, buttonId: Int, popupId: Int) {
        when (buttonId) {
            DialogInterface.BUTTON_POSITIVE -> {
                // If the city spinner has no selected item, for example when the filter options
                // have not arrived, the method returns here and the dialog stays open.
                city = spSelectCity?.selectedItem as String? ?: return
                if (city == "All Cities") {
                    city = "All"
                }

                if (!isRealEstate) {
                    // The category spinner is read only in bazaar mode, where it is visible.
                    category = spSelectCategory?.selectedItem as String
                }
                // The selected section title is lowercased to become productCategory, for example
                // "Wanted" becomes "wanted".
                productCategory = (spSelectSection?.selectedItem as String).toLowerCase()
                if (category.equals(allCategories, ignoreCase = true)) {
                    category = "All"
                }
                filterData()
            }
            // Remove Filter clears isFromFilter before onRefresh, so the refresh goes back to the
            // grouped-listing endpoint.
            DialogInterface.BUTTON_NEUTRAL -> {
                isFromFilter = false
                removeAllFilter()
                onRefresh()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
            }
        }
        dialog!!.dismiss()
    }

    /**
     * Request code 7 matches the one used by onAddButtonClicked, so a new post triggers a PULL
     * refresh. Cancelled results or results without data do not reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            if (requestCode == 7) {
                onRefresh()
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The query must not be null. Submitting a search sends a filter request right away with the
     * current section, city and category, and logs the term to analytics.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        this.searchQuery = query!!
        filterData()
        val args = Bundle()
        args.putString("searchedFor", query)
        if (isRealEstate) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("real_estate_search_performed", args)
        } else {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("buzzar_search_performed", args)
        }
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    /**
     * Asks for the first page again as a PULL request (productId 0), so the response replaces the
     * list. With no network it stops the spinner and shows the no-internet text instead.
     */
    override fun onRefresh() {
        if (Utilities.isNetworkAvailable(activity)) {
            if (isFromFilter) {
                getBuzzarDataFromFilter(0, 25, productCategory, PULL_TYPE, PULL)
            } else {
                getBuzzarData(0, 25, productCategory, PULL_TYPE, PULL)
            }
        } else {
            swipeRefreshLayout!!.isRefreshing = false
            tvEmptyListView!!.text = NO_INTERNET
        }
    }

    /**
     * Saves the mode to preferences before opening the post screen, and uses request code 7 so
     * onActivityResult can refresh afterwards.
     */
    fun onAddButtonClicked() {
        if (isRealEstate) {
            PreferenceHelper.getInstance().saveBoolean("is_real_estate", true)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("real_estate_add_button_clicked")
        } else {
            PreferenceHelper.getInstance().saveBoolean("is_real_estate", false)
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("buzzar_add_button_clicked")
        }

        PostClassifiedMainActivity.startForResult(this, null, 7)
    }

    fun BuzzarFragment() {}

    /**
     * Gson target for one group in the classifieds array: a title and its listings. Both have
     * non-null defaults if the JSON omits them.
     */
    class BuzzarProduct {
        var title = ""
        var listings: List<BuzzarProductDetails> = ArrayList()
    }

    companion object {
        const val IS_TAB_REAL_ESTATE = "is_tab_real_state"
    }

}
