/*
 * Shows a scrollable list of services, either for one category or for a free-text search, with a
 * banner header and a suggest-vendor footer. onCreate picks the request: a category fetch when a
 * category id is passed, otherwise an empty-term fetch unless search mode is on, plus a request
 * whose raw reply is kept for the details screen. Replies come back through responseReceived,
 * keyed by request type, which parses services into the list the adapter shares and updates the
 * empty view. Searches clear that list and fetch again, and a generation counter drops replies
 * from superseded searches.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.buzzar.addaservices.models.ADDAService;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ListServiceFragment extends BaseFragment implements VolleyResponseListener, OnSearchListenerFragment {
    /**
     * Argument keys read in onCreate: the category id, its display name and a banner image URL.
     */
    public static final String ARG_CATEGORY = "categoryID";
    public static final String ARG_CATEGORY_NAME = "category";
    public static final String ARG_BANNER_URL = "banner_url";

    @BindView(R.id.lvForum)
    ApartmentADDARecyclerView lvServices;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;
    @BindView(R.id.pb_empty_view)
    ProgressBar pbEmptyView;
    @BindView(R.id.iv_empty_list)
    ImageView ivEmptyList;
    @BindView(R.id.llNotFound)
    LinearLayout llNotFound;

    /**
     * Set from the arguments; a non-null catId switches onCreate to the category request, and a
     * non-null catName fixes the title so the reply's category name is not used.
     */
    private String catId;
    private String catName;
    /**
     * Raw reply text of the GET_ADDRESS request, passed unparsed to the details screen; it stays
     * null until that reply arrives.
     */
    private String ownerDetails;

    /**
     * Request type codes given to VolleyRequest and handed back to responseReceived and
     * errorReceived to tell the replies apart.
     */
    private final int FETCH_SERVICE = 1;
    private final int GET_ADDRESS = 2;
    private static final int FETCH_SECTION_SERVICE = 3;

    /**
     * Must be set before onCreate runs: when true and no category id is given, no first fetch is
     * made and the screen waits for a submitted query.
     */
    public boolean isComingFromSearch = false;

    private ServiceListAdapter adapter;

    private ShareContentListener mShareButtonListener;

    private String shareContent = "";

    /**
     * The same list instance is handed to the adapter, so additions and clears here show up after
     * a notify call without passing the data again.
     */
    private ArrayList<ADDAService> serviceArrayList = new ArrayList<>();

    /**
     * Counts search requests; each fetchServices call takes the next value, and its reply is
     * forwarded only if no later search has started since.
     */
    private int searchGeneration = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String banner = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            catId = arguments.getString(ARG_CATEGORY);
            catName = arguments.getString(ARG_CATEGORY_NAME);
            banner = arguments.getString(ARG_BANNER_URL);
        }

        // A category id takes precedence: with one, the search flag is not consulted.
        if(catId != null){
            fetchCategoryServices(catId);
        }else if(!isComingFromSearch) {
            fetchServices("");
        }
        // banner stays "" without arguments; a category reply may replace it from its first
        // service.
        adapter = new ServiceListAdapter(getActivity(), serviceArrayList, banner);
        // Runs in every mode, so ownerDetails can be filled before a row is tapped.
        showAddress();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_services, container, false);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ShareContentListener)
            mShareButtonListener = (ShareContentListener)context;
    }

    @Override
    protected void onViewReady(View view) {
        // In search mode the title is blank and the empty view shows the image instead of the
        // spinner until a query is submitted.
        if (isComingFromSearch) {
            setTitle("");
            tvEmptyView.setText("");
            ivEmptyList.setVisibility(View.VISIBLE);
            pbEmptyView.setVisibility(View.GONE);
        }
        else {
            ivEmptyList.setVisibility(View.GONE);
            if (catName != null)
                setTitle(catName);
        }

        // llEmptyList is shown while the adapter has no rows; getItemCount returns zero for an
        // empty list, so the footer row does not hide it.
        lvServices.setEmptyView(view.findViewById(R.id.llEmptyList));
        lvServices.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lvServices.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sends the show_interest case under GET_ADDRESS; the reply is stored as text, not parsed.
     */
    private void showAddress(){
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case", "services.show_interest");
        } catch (JSONException e) {
            Timber.e(e);
        }
        map.put("info", jsonObject.toString());

        // Replies go straight to this fragment, with no generation check.
        new VolleyRequest(map, UrlHelper.getInstance().indexLoad, getActivity(), GET_ADDRESS, true, this);

    }

    /**
     * Searches services by term; onCreate passes an empty term for the unfiltered first load.
     */
    private void fetchServices(String searchTerm) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            jsonObject.put("case", "services.get_all_service_ver3");
            jsonObject.put("term", searchTerm);
        } catch (JSONException e) {
            Timber.e(e);
        }
        hashMap.put("info", jsonObject.toString());
        // Example: query "a" gets generation 1, then query "b" gets 2; if the reply for "a"
        // arrives afterwards, 1 differs from 2 and it is dropped, so it cannot append old results
        // to the list cleared for "b".
        final int generation = ++searchGeneration;
        new VolleyRequest(hashMap, UrlHelper.getInstance().indexLoad, getActivity(), FETCH_SERVICE, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int requestType) {
                if (generation == searchGeneration)
                    ListServiceFragment.this.responseReceived(response, requestType);
            }

            @Override
            public void errorReceived(VolleyError volleyError, int requestType) {
                if (generation == searchGeneration)
                    ListServiceFragment.this.errorReceived(volleyError, requestType);
            }
        });

    }

    /**
     * Same case as a search but filtered by category and tagged FETCH_SECTION_SERVICE, so its
     * reply is parsed into a list that starts with a header row.
     */
    private void fetchCategoryServices(String catId) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            jsonObject.put("case", "services.get_all_service_ver3");
            jsonObject.put("cat_id", catId);
        } catch (JSONException e) {
            Timber.e(e);
        }
        hashMap.put("info", jsonObject.toString());
        new VolleyRequest(hashMap, UrlHelper.getInstance().indexLoad, getActivity(), FETCH_SECTION_SERVICE, true, this);

    }

    @OnClick(R.id.suggestVendor)
    void suggestVendor(){
        SuggestVendorActivity.start(getContext());
    }


    @Override
    public void responseReceived(String response, int requestType) {
        // Replies can arrive after the view is destroyed, when the bound views are gone; they are
        // then ignored whole, ownerDetails included.
        if (getView() == null) return;

        switch (requestType) {
            case FETCH_SERVICE:
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The reply must hold a data object with share_content and services_arr; a
                    // missing key throws JSONException and ends in the error text below.
                    shareContent = String.valueOf(mainObject.getJSONObject("data").get("share_content"));
                    JSONArray services_arr = mainObject.getJSONObject("data").getJSONArray("services_arr");
                    int length = services_arr.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < length; i++) {
                        // Each array element is read as a string and parsed by Gson, then addPrice
                        // is called with the user's city before the service is kept.
                        ADDAService service = gson.fromJson(services_arr.getString(i), ADDAService.class);
                        service.addPrice(UserDataHelper.getAddaCity());
                        // Results are appended, not replaced; onQueryTextSubmit clears the list
                        // before each new search.
                        serviceArrayList.add(service);
                    }
                    shareContentSet(shareContent);

                    adapter.notifyDataSetChanged();

                    // With no results the not-found panel takes the place of the empty image.
                    if (serviceArrayList.isEmpty()) {
                        ivEmptyList.setVisibility(View.GONE);
                        llNotFound.setVisibility(View.VISIBLE);
                    } else {
                        llNotFound.setVisibility(View.GONE);
                    }
                    tvEmptyView.setText("");
                } catch (JSONException je) {
                    Timber.e(je);
                    tvEmptyView.setText("Could not fetch services");
                }
                // The spinner is hidden whether parsing succeeded or failed.
                pbEmptyView.setVisibility(View.GONE);
                break;
            case GET_ADDRESS:
                ownerDetails = response;
                break;
            case FETCH_SECTION_SERVICE:

                // Added before parsing as position 0; the adapter renders entries whose serviceId
                // is null as the banner header, which is the role of this placeholder.
                serviceArrayList.add(new ADDAService());

                try {
                    JSONObject mainObject = new JSONObject(response);
                    shareContent = String.valueOf(mainObject.getJSONObject("data").get("share_content"));
                    JSONArray services_arr = mainObject.getJSONObject("data").getJSONArray("services_arr");
                    int length = services_arr.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < length; i++) {
                        ADDAService service = gson.fromJson(services_arr.getString(i), ADDAService.class);
                        service.addCost();
                        serviceArrayList.add(service);
                    }
                    shareContentSet(shareContent);
                    // size > 1 means at least one parsed service follows the placeholder, so index
                    // 1 is the first of them; e.g. a reply with 3 services gives size 4 and reads
                    // index 1.
                    if (catName == null && serviceArrayList.size() > 1) {
                        //No category name was passed, so take title and banner from the first service
                        ADDAService dummyService = serviceArrayList.get(1);
                        String name = dummyService.categoryName;
                        String banner = dummyService.categoryBanner;
                        setTitle(name);
                        adapter.setBanner(banner);
                    }

                    adapter.notifyDataSetChanged();
                    tvEmptyView.setText(R.string.services_coming_soon);

                } catch (JSONException je) {
                    Timber.e(je);
                    tvEmptyView.setText("Could not fetch services");
                }
                pbEmptyView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Forwards the share text only when the host activity implements ShareContentListener;
     * otherwise it is dropped.
     */
    private void shareContentSet(String shareContent) {
        if(mShareButtonListener!=null)
            mShareButtonListener.onShareContentLoaded(shareContent);
    }

    /**
     * Uses the same view check as for replies; a failed GET_ADDRESS request leaves ownerDetails
     * unset.
     */
    @Override
    public void errorReceived(VolleyError volleyError, int requestType) {
        Timber.e(volleyError);
        if (getView() != null) {
            pbEmptyView.setVisibility(View.GONE);
            tvEmptyView.setText("Network error!");
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Clearing and notifying first removes the old rows at once; the adapter then reports zero
        // rows, so the empty view shows the spinner and "Searching" text until the reply arrives.
        serviceArrayList.clear();
        adapter.notifyDataSetChanged();
        tvEmptyView.setText("Searching " + query);
        pbEmptyView.setVisibility(View.VISIBLE);
        fetchServices(query);
        Bundle bundle = new Bundle();
        bundle.putString("searchedFor", query);
        // Logs the submitted term to analytics on every submit.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("services_search_performed", bundle);
        // Returning true marks the submit as handled.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Typing alone starts no search; only submitted queries fetch.
        return false;
    }

    /**
     * Renders the shared service list plus one footer row; entries with a null serviceId become
     * banner headers and the rest become service rows.
     */
    class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder> {

        ArrayList<ADDAService> services;

        Context context;

        private String currencySymbol;
        private String imgUrl;
        private static final int HEADER_VIEW_TYPE = 0;
        private static final int ITEM_VIEW_TYPE = 1;
        private static final int FOOTER_VIEW_TYPE = 2;

        /**
         * services is the fragment's own list, not a copy, so the fragment's changes are what this
         * adapter shows.
         */
        ServiceListAdapter(Context context, ArrayList<ADDAService> services, String imgUrl) {
            this.services = services;
            this.context = context;
            this.imgUrl = imgUrl;
            this.currencySymbol = PreferenceHelper.getInstance().getString("currency_symbol");
        }

        ADDAService getItem(int position) {
            return services.get(position);
        }

        @NonNull
        @Override
        public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ServiceViewHolder holder;
            if (viewType == HEADER_VIEW_TYPE) {
                View v = inflater.inflate(R.layout.header_image_layout, parent, false);
                holder = new ServiceHeaderViewHolder(v);
            }
            else if(viewType == FOOTER_VIEW_TYPE){
                View v = inflater.inflate(R.layout.item_suggest_vendor, parent, false);
                holder = new ServiceFooterViewHolder(v);
            }else {
                View v = inflater.inflate(R.layout.crow_show_service_layout, parent, false);
                holder = new ServiceItemViewHolder(v);
            }

            return holder;
        }

        class ServiceViewHolder extends RecyclerView.ViewHolder {
            ServiceViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {


            // Positions at or past the list size are the footer, which needs no data bound.
            if(position < services.size()) {
                if(isHeader(position)) {
                    ServiceHeaderViewHolder headerHolder = (ServiceHeaderViewHolder) holder;
                    // The header shows imgUrl, falling back to the default image resource.
                    Utilities.loadImage(ListServiceFragment.this, imgUrl, R.drawable.default_image_icon,
                            headerHolder.categoryHeaderImg, false);

                }else {
                    ADDAService service = getItem(position);
                    ServiceItemViewHolder serviceHolder = (ServiceItemViewHolder) holder;

                    // Holders are recycled, so the "new" badge is reset before deciding whether
                    // this row shows it.
                    serviceHolder.tvNew.setVisibility(View.GONE);

                    serviceHolder.tvServiceName.setText(service.serviceName);
                    serviceHolder.tvServiceProvider.setText("By " + service.vendorName);
                    serviceHolder.tvPriceValue.setText(service.servicePriceStartFrom);
                    serviceHolder.tvOffer.setText(service.getVendor_discounts());
                    // A rating of exactly 0 counts as unrated: stars and count are hidden, and
                    // only services flagged new show the badge.
                    if (service.averageServiceRating == 0) {
                        serviceHolder.ratingBar.setVisibility(View.GONE);
                        serviceHolder.tvRatingCount.setVisibility(View.GONE);
                        if(service.isServiceNew)
                            serviceHolder.tvNew.setVisibility(View.VISIBLE);
                    } else {
                        serviceHolder.ratingBar.setVisibility(View.VISIBLE);
                        serviceHolder.ratingBar.setRating(service.averageServiceRating);
                        // Shows the count in brackets, e.g. 12 ratings as "(12)".
                        serviceHolder.tvRatingCount.setText("(" + service.totalServiceRatingCount + ")");
                        serviceHolder.tvRatingCount.setVisibility(View.VISIBLE);
                        serviceHolder.tvRatingCount.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                ServiceFooterViewHolder footerViewHolder = (ServiceFooterViewHolder) holder;
            }

        }

        /**
         * A row is a header when its service has no id.
         */
        private boolean isHeader(int i){
            return services.get(i).serviceId == null;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 entries: positions 0 to 2 are header or item depending on serviceId,
            // and position 3 is the footer.
            return position < services.size() ?
                    (isHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE) : FOOTER_VIEW_TYPE;
        }

        @Override
        public int getItemCount() {

            // An empty list gives 0 rows so the empty view shows; otherwise one extra row holds
            // the footer, e.g. 4 entries give 5 rows.
            return services.size() == 0 ? services.size() : services.size() + 1;
        }

        /**
         * Position 0 holds the header in category lists, where the placeholder is added first.
         */
        void setBanner(String url) {
            this.imgUrl = url;
            notifyItemChanged(0);
        }

        class ServiceHeaderViewHolder extends ServiceViewHolder {

            @BindView(R.id.categoryHeaderImg)
            ImageView categoryHeaderImg;

            ServiceHeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Tapping the footer row opens the vendor suggestion screen.
         */
        class ServiceFooterViewHolder extends ServiceViewHolder {
            ServiceFooterViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SuggestVendorActivity.start(context);
                    }
                });

            }
        }

        class ServiceItemViewHolder extends ServiceViewHolder {

            @BindView(R.id.tvServiceName)
            TextView tvServiceName;
            @BindView(R.id.tvServiceProvider)
            TextView tvServiceProvider;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tvoffer)
            TextView tvOffer;
            @BindView(R.id.rating_bar)
            RatingBar ratingBar;
            @BindView(R.id.tv_rating_count)
            TextView tvRatingCount;
            @BindView(R.id.tv_price_value)
            TextView tvPriceValue;
            @BindView(R.id.tv_new)
            TextView tvNew;

            /**
             * The click reads the position at tap time, not bind time, so it follows rows that
             * moved; NO_POSITION is returned while the row is being removed or not yet laid out.
             */
            ServiceItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(v -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, ServiceDetailsActivity.class);
                    intent.putExtra("service", getItem(getAdapterPosition()));
                    // ownerDetails is whatever the GET_ADDRESS reply was at tap time, or null if
                    // it has not arrived.
                    intent.putExtra("owner_detail", ownerDetails);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Implemented by the host activity to receive the share text of each parsed reply.
     */
    interface ShareContentListener{
        void onShareContentLoaded(String shareContent);
    }

}
