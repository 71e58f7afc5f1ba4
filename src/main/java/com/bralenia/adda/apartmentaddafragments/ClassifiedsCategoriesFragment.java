/*
 * Shows a paged list of classified listings fetched from a server, filtered by city, category,
 * section and an optional search term. getBuzzarData builds each request from the fragment's
 * filter fields and passes a request code. responseReceived uses that code to choose buzzarScroll,
 * which appends, or buzzarPull, which replaces, and both fill the one list the adapter displays.
 * Because the filter fields are read when a request is built, they must be set before filterData
 * or onRefresh runs. fetchFilters, started in onCreate, fills the spinner choices, and showFilter
 * will not open until categories have arrived.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.AlertDialogPopup;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedMyListingActivity;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.BuzzarProductListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.views.recyclerItemDecorations.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ClassifiedsCategoriesFragment extends BaseFragment implements OnAlertDialogButtonClickListener, OnSearchListenerFragment, VolleyResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for a delete call; it differs from SCROLL (0) and PULL (1) so responseReceived
     * can tell the responses apart. fetchFilters uses code 1 too, but it has its own listener, so
     * there is no clash.
     */
    private static final int DELETE_CLASSIFIED = 3;
    @BindView(R.id.empty_state_view)
    EmptyStateView emptyStateView;
    @BindView(R.id.fl_my_listing)
    View myListingView;
    private Spinner spSelectCategory, spSelectCity,spSelectSection;
    private ArrayList<BuzzarProductDetails> buzzarProductDetailsArrayList;
    private BuzzarProductListAdapter productListAdapter;
    /**
     * Sent as "filter" in every list request; "All" means no category filter, and the spinner
     * label allCategories is turned back into this value.
     */
    private String category = "All";
    private String city = "All";
    private ApartmentAddaSwipeToRefresh swipeRefreshLayout;
    private ProgressBar pbEmptyList;
    private TextView tvEmptyListView;
    private String searchQuery = "";
    private View pbShowScrollProgress;
    /**
     * Display label that stands for "All" in the category spinner; manageFilterData maps a server
     * "all" to it, and onButtonClick maps it back.
     */
    private String allCategories = "All categories";
    private boolean isComingFromSearch = false;
    private boolean isLoaded;
    private boolean skipStartRefresh;
    private ArrayList<String> listTitles = new ArrayList<>();
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> categoryList = new ArrayList<>();
    private final String PULL_TYPE = "pull";
    private final String SCROLL_TYPE = "scroll";
    private final String NO_INTERNET = "No Internet";
    /**
     * Request codes: SCROLL responses append to the list and PULL responses replace it.
     */
    private final int SCROLL = 0, PULL = 1;
    /**
     * Lower-cased section title, for example "Rent" becomes "rent". It is sent as the request
     * category and is also the key read from the response's "data" object, so the two must match.
     */
    private String productCategory = "all";


    public ClassifiedsCategoriesFragment() {
    }

    private void resetFilters() {
        searchQuery = "";
    }

    /**
     * Posts one page request for the current filters, and the result reaches listener's
     * responseReceived with requestCode. A productId of 0 asks for the first page, and a later id
     * asks for items after it. "term" is only sent when a search query is set. A JSONException is
     * only logged, and the request still goes out with whatever fields were put.
     */
    private void getBuzzarData(long productId, int count, String categoryName, VolleyResponseListener listener, Context context, String type, int requestCode) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("category", categoryName);
            requestJson.put("productId", productId);
            requestJson.put("count", count);
            requestJson.put("type", type);
            requestJson.put("filter", category);
            requestJson.put("city", city);

            if (!searchQuery.equals("")) {
                requestJson.put("term", searchQuery);
            }

        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("buzzar", requestJson.toString());
        new VolleyRequest(params, UrlHelper.getInstance().buzzar, context, requestCode, true, listener);
    }

    /**
     * Replaces the list with the array stored under productCategory. If the key is absent, nothing
     * changes and the old items stay shown. A malformed body throws to responseReceived, which
     * shows the error text.
     */
    private void buzzarPull(JSONObject response) throws JSONException {
        JSONObject productDetailsJSON = response.getJSONObject("data");

        if (productDetailsJSON.has(productCategory)) {
            JSONArray productDetailsJSONArray = productDetailsJSON.getJSONArray(productCategory);
            int productsJSONLength = productDetailsJSONArray.length();
            Gson gson = new Gson();
            buzzarProductDetailsArrayList.clear();
            for (int i = 0; i < productsJSONLength; i++) {
                BuzzarProductDetails buzzarProductDetails = gson.fromJson(productDetailsJSONArray.getJSONObject(i).toString(), BuzzarProductDetails.class);
                buzzarProductDetailsArrayList.add(buzzarProductDetails);
            }
            showEmptyView(buzzarProductDetailsArrayList.isEmpty());
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one page to the list. A page shorter than the requested 25 means there is no more
     * data, so the footer text is set; for example, 10 items returned gives 10 < 25. The finally
     * block refreshes the adapter even when parsing fails.
     */
    private void buzzarScroll(JSONObject response) {
        try {
            JSONObject productDetailsJSON = response.getJSONObject("data");
            if (productDetailsJSON.has(productCategory)) {
                JSONArray productDetailsJSONArray = productDetailsJSON.getJSONArray(productCategory);
                int productsJSONLength = productDetailsJSONArray.length();

                Gson gson = new Gson();
                for (int i = 0; i < productsJSONLength; i++) {
                    BuzzarProductDetails buzzarProductDetails = gson.fromJson(productDetailsJSONArray.getJSONObject(i).toString(), BuzzarProductDetails.class);
                    buzzarProductDetailsArrayList.add(buzzarProductDetails);
                }
                showEmptyView(buzzarProductDetailsArrayList.isEmpty());
                // The 25 here must match the count passed to getBuzzarData.
                if (productsJSONLength < 25) {
                    productListAdapter.setFooterText("No more data");
                    productListAdapter.notifyItemChanged(buzzarProductDetailsArrayList.size());
                }
            }
        } catch (JSONException e) {
            Timber.e(e);

            productListAdapter.setFooterText("No more data");
            productListAdapter.notifyItemChanged(buzzarProductDetailsArrayList.size());
        } finally {
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears city, category and search, but keeps productCategory, so the chosen section stays in
     * effect.
     */
    private void removeAllFilter() {
        city = "All";
        category = "All";
        searchQuery = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Section choices; lower-cased, they become productCategory values, and "All" gives the
        // initial "all".
        listTitles.clear();
        listTitles.add("All");
        listTitles.add("Sell");
        listTitles.add("Rent");
        listTitles.add("Wanted");
        listTitles.add("Other");
        Bundle args = getArguments();
        if (args != null && args.containsKey("is_search")) {
            setIsComingFromSearch(isComingFromSearch = args.getBoolean("is_search"));
        }

        // Fired before the view exists; its callback checks getView before using the result.
        fetchFilters();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buzzar_categories, container, false);
    }

    @Override
    protected void onViewReady(final View view) {
        // The search screen starts without a search term.
        if (getActivity() instanceof SearchActivity) {
            resetFilters();
        }
        pbShowScrollProgress = getLayoutInflater().inflate(R.layout.lv_footer_buzzar_list, null);
        ApartmentADDARecyclerView recyclerView = (ApartmentADDARecyclerView) view.findViewById(R.id.rc_list);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(10));
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout llEmptyListView = (LinearLayout) view.findViewById(R.id.ll_empty_view);

        swipeRefreshLayout = (ApartmentAddaSwipeToRefresh) view.findViewById(R.id.srlBuzzar);
        swipeRefreshLayout.setListViewId(R.id.srlBuzzar);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        pbEmptyList = (ProgressBar) view.findViewById(R.id.pb_empty_view);

        tvEmptyListView = (TextView) view.findViewById(R.id.tvEmptyListView);
        tvEmptyListView.setText("Loading...");
        // The search screen shows a prompt instead of "Loading..." until a query is submitted.
        if (isComingFromSearch) {
            swipeRefreshLayout.setRefreshing(false);
            tvEmptyListView.setText("Search classifieds...");
        }
        // This one list is handed to the adapter; the parse methods change it in place and then
        // notify the adapter.
        buzzarProductDetailsArrayList = new ArrayList<>();
        productListAdapter = new BuzzarProductListAdapter(getActivity(), buzzarProductDetailsArrayList);
        recyclerView.setAdapter(productListAdapter);

        if (!Utilities.isNetworkAvailable(getActivity())) {
            tvEmptyListView.setText(NO_INTERNET);
        }

        recyclerView.setEmptyView(llEmptyListView);

        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The item at getItemCount() - 2 supplies the productId cursor for the next page;
                // for example, a count of 26 reads index 24. The SCROLL code makes the response
                // append.
                if (productListAdapter.getItemCount() > 0) {
                    long productId = productListAdapter.getItem(productListAdapter.getItemCount() - 2).getProductId();
                    getBuzzarData(productId, 25, productCategory, ClassifiedsCategoriesFragment.this, getActivity(), SCROLL_TYPE, SCROLL);
                }
            }
        });

        productListAdapter.setOnItemClickListener(new BuzzarProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BuzzarProductDetails detail) {
                ClassifiedItemDetailActivity.start(view.getContext(), detail);
            }

            @Override
            public void onSeeAllClicked() {

            }
        });

        emptyStateView.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 7 is the one onActivityResult checks before it refreshes.
                PostClassifiedMainActivity.startForResult(ClassifiedsCategoriesFragment.this, null, 7);
            }
        });

        loadData();
    }

    @OnClick(R.id.ll_my_filter)
    void showFilterDialog() {
        showFilter();
    }

    @OnClick(R.id.fl_my_listing)
    void showMyListing() {
        startActivity(new Intent(getActivity(), ClassifiedMyListingActivity.class));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * isLoaded is set only here and never cleared, so the initial fetch runs at most once per
     * fragment instance. skipStartRefresh stops the next onStart from fetching the same data
     * again.
     */
    private void loadData() {
        if (isAdded() && !isLoaded) {
            swipeRefreshLayout.setRefreshing(true);
            getBuzzarData(0, 25, productCategory, ClassifiedsCategoriesFragment.this, getActivity(), SCROLL_TYPE, SCROLL);
            pbEmptyList.setVisibility(View.GONE);
            isLoaded = true;
            skipStartRefresh = true;
        }
    }

    private void deleteClassified(int classifiedId) {
        swipeRefreshLayout.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classified_id", classifiedId);
            jsonObject.put("action", "deleteClassified");
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().classifieds, getActivity(), DELETE_CLASSIFIED, true, this);
    }


    /**
     * Requests the first page with the SCROLL code and clears the list right after issuing it, so
     * the response appends onto an empty list and forms a fresh first page. Nothing happens when
     * there is no view, and any exception is only logged.
     */
    private void filterData() {
        try {
            if (getView() != null) {
                if (Utilities.isNetworkAvailable(getActivity())) {
                    getBuzzarData(0, 25, productCategory, ClassifiedsCategoriesFragment.this, getActivity(), SCROLL_TYPE, SCROLL);
                    buzzarProductDetailsArrayList.clear();
                    tvEmptyListView.setText("Applying your Filter...");
                    pbEmptyList.setVisibility(View.VISIBLE);
                    productListAdapter.notifyDataSetChanged();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    tvEmptyListView.setText(NO_INTERNET);
                }
            }
        } catch (Exception e) {
            Timber.e(e);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_my_adda, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(getContext(), SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the city and category choices with its own listener. Errors are only logged, which
     * leaves the lists empty, so showFilter then reports that filter data is not available.
     */
    private void fetchFilters() {
        new VolleyRequest(new HashMap<>(), UrlHelper.getInstance().buzzarCities, getActivity(), 1, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (getView() != null) {
                        manageFilterData(jsonObject);
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                }
            }

            @Override
            public void errorReceived(VolleyError error, int requestCode) {
                Timber.e(error);
            }
        });
    }

    /**
     * Builds the filter dialog, with this fragment receiving its button clicks. Each spinner is
     * preset to the entry equal to the current value. The section spinner compares lower-cased
     * titles with productCategory. The spinners are kept in fields because onButtonClick reads
     * them later.
     */
    private void showFilter() {
        if (categoryList.isEmpty()) {
            showErrorMessage("Filter data not available");
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View rootView = inflater.inflate(R.layout.popup_buzzar_filter, null, false);
            AlertDialogPopup popup = new AlertDialogPopup(getActivity(), "", rootView, getString(R.string.apply),
                    "Remove Filter", getString(R.string.cancel), this, 1);
            spSelectCity = (Spinner) rootView.findViewById(R.id.spSelectCity);
            spSelectCategory = (Spinner) rootView.findViewById(R.id.spSelectCategory);
            spSelectSection = (Spinner) rootView.findViewById(R.id.spSelectSection);
            popup.setCancelable(true);

            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cityList);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSelectCity.setAdapter(cityAdapter);
            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).equals(city)) {
                    spSelectCity.setSelection(i);
                }
            }
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categoryList);
            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSelectCategory.setAdapter(categoryAdapter);
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(i).equals(category)) {
                    spSelectCategory.setSelection(i);
                }
            }
            ArrayAdapter<String> sectionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listTitles);
            sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSelectSection.setAdapter(sectionAdapter);
            for (int i = 0; i < listTitles.size(); i++) {
                if (listTitles.get(i).toLowerCase().equals(productCategory)) {
                    spSelectSection.setSelection(i);
                }
            }

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start triggers a pull refresh, except the one right after the initial load in
        // onViewReady.
        if (skipStartRefresh) {
            skipStartRefresh = false;
        } else {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the search term when the screen stops, so the refresh on the next onStart fetches
        // without it.
        resetFilters();
    }

    @Override
    public void onButtonClick(AlertDialog alertDialog, View v, int clickType, int value) {
        // Neutral is "Remove Filter" and positive is "Apply". Cancel matches no case and only
        // dismisses the dialog.
        switch (clickType) {
            case DialogInterface.BUTTON_NEUTRAL:
                removeAllFilter();
                filterData();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                city = (String) spSelectCity.getSelectedItem();
                category = (String) spSelectCategory.getSelectedItem();
                // For example, "Wanted" becomes "wanted", which is both the request category and
                // the response key.
                productCategory = ((String) spSelectSection.getSelectedItem()).toLowerCase();
                if (category.equalsIgnoreCase(allCategories)) {
                    category = "All";
                }
                filterData();
                break;
        }
        alertDialog.dismiss();
    }


    /**
     * Refills both choice lists from the response. A server category of "all", in any case, is
     * shown as allCategories. A missing "Cities" or "Categories" array throws, and fetchFilters
     * logs it, leaving the old lists in place.
     */
    private void manageFilterData(JSONObject response) throws JSONException {
        JSONObject jsonData = response.getJSONObject("data");
        JSONArray cities = jsonData.getJSONArray("Cities");
        String defaultCity = jsonData.optString("defaultCity");
        cityList.clear();
        for (int i = 0; i < cities.length(); i++) {
            cityList.add(cities.get(i).toString());

        }
        JSONArray categories = jsonData.getJSONArray("Categories");
        categoryList.clear();
        for (int i = 0; i < categories.length(); i++) {
            String categoryName = categories.getString(i);
            if (categoryName.equalsIgnoreCase("all")) {
                categoryName = allCategories;
            }
            categoryList.add(categoryName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results without data are ignored entirely, including the super
        // call.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            if (requestCode == 7) {
                onRefresh();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Stored first because getBuzzarData reads searchQuery when it builds the request.
        searchQuery = query;
        filterData();

        Bundle bundle = new Bundle();
        bundle.putString("searchedFor", query);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("buzzar_search_performed", bundle);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    private void setIsComingFromSearch(boolean value) {
        isComingFromSearch = value;
    }

    /**
     * Called by the parse methods after every response, so the post-a-listing state shows whenever
     * the list is empty.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            emptyStateView.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh and onStart come here. The PULL code makes the first page replace the list.
     * With no network the spinner stops and the no-internet text is shown.
     */
    @Override
    public void onRefresh() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            getBuzzarData(0, 25, productCategory, ClassifiedsCategoriesFragment.this, getActivity(), PULL_TYPE, PULL);

        } else {
            swipeRefreshLayout.setRefreshing(false);
            tvEmptyListView.setText(NO_INTERNET);
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Responses that arrive after the view is gone are dropped, so no views are touched.
        if (getView() != null) {
            pbEmptyList.setVisibility(View.GONE);
            try {
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonObject = new JSONObject(response);
                switch (requestCode) {
                    case SCROLL:
                        buzzarScroll(jsonObject);
                        // The empty-list text names the search term when there is one.
                        if (searchQuery.equalsIgnoreCase("")) {
                            tvEmptyListView.setText("No Products to Display");
                        } else {
                            tvEmptyListView.setText("No products found matching " + "\"" + searchQuery + "\"");
                        }
                        break;

                    case PULL:
                        buzzarPull(jsonObject);
                        tvEmptyListView.setText("No Products to Display");
                        break;
                    // A delete response only stops the spinner; other codes leave the list
                    // unchanged.
                    case DELETE_CLASSIFIED:
                        swipeRefreshLayout.setRefreshing(false);

                }
            } catch (JSONException e) {
                Timber.e(e);
                tvEmptyListView.setText(getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // The spinner stops even without a view, and any error is shown as the no-internet text.
        swipeRefreshLayout.setRefreshing(false);
        if (getView() != null) {
            pbEmptyList.setVisibility(View.GONE);
            tvEmptyListView.setText(NO_INTERNET);
        }
    }


    /**
     * Saves the flag and records the click before it opens the posting screen. Request code 7
     * refreshes the list when a result comes back.
     */
    public void onAddButtonClicked() {
        PreferenceHelper.getInstance().saveBoolean("is_real_estate", true);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("buzzar_add_button_clicked");
        PostClassifiedMainActivity.startForResult(this, null, 7);
    }
}
