/*
 * Shows one classifieds category as a scrolling list and handles opening, contacting and deleting
 * its items. Every list request goes through fetchBuzzarData, and the reply comes back to
 * responseReceived tagged with a request code. SCROLL appends a page to the list, PULL replaces
 * it, DESCRIPTION fills an open popup and DELETE_CLASSIFIED only stops the spinner.
 * buzzarProductDetailsArrayList is the list the adapter wraps, and productCategory picks the key
 * in each reply's "data" object. onCreateView must run before loadData, filterData or the other
 * callers, because it creates the list, the adapter and the views they use.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.AlertDialogPopup;
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.CustomWidgets.PagerContainer;
import com.bralenia.adda.Interfaces.OnActivityActionListener;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.MixpanelHelper;
import com.bralenia.adda.helpers.EndlessScrollListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.BuzzarProductListAdapter;
import com.bralenia.adda.pojo.BuzzarProductDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BuzzarDataFragment extends ApartmentAddaFragment
        implements VolleyResponseListener, OnAlertDialogButtonClickListener, SwipeRefreshLayout.OnRefreshListener,
        OnActivityActionListener, View.OnClickListener {

    /**
     * These strings go to getBuzzarData as the type, next to the matching int request code.
     */
    public final String PULL_TYPE = "pull";
    public final String SCROLL_TYPE = "scroll";
    private final String NO_INTERNET = "No Internet";

    /**
     * SCROLL and PULL come back as requestCode in responseReceived and choose between appending
     * and replacing. DESCRIPTION and DELETE_CLASSIFIED share that switch, so all four values must
     * differ.
     */
    public final int SCROLL = 0;
    private final int PULL = 1;
    private static final int DESCRIPTION = 2;
    private static final int DELETE_CLASSIFIED = 3;

    /**
     * The adapter wraps buzzarProductDetailsArrayList itself. Changing the list and then calling
     * notifyDataSetChanged is how every path here updates the screen.
     */
    private BuzzarProductListAdapter productListAdapter;
    private ArrayList<BuzzarProductDetails> buzzarProductDetailsArrayList;
    private AlertDialogPopup mAlertDialogPopup;
    private ProgressBar pbEmptyList;
    private TextView tvEmptyListView;
    private ApartmentAddaSwipeToRefresh swipeRefreshLayout;
    /**
     * List footer, kept in a field so buzzarScroll can hide its spinner and show "No more data"
     * once paging ends.
     */
    private View pbShowScrollProgress;

    /**
     * Set by the first loadData call, so the initial fetch runs only once per instance.
     */
    private boolean isLoaded;
    /**
     * Serves as the page title and also as the JSON key read from each reply and the switch value
     * for analytics events.
     */
    private String productCategory;
    /**
     * When true, onCreateView shows a search prompt instead of "Loading..." as the empty text.
     */
    public boolean isComingFromSearch = false;
    @Override
    public CharSequence getPageTitle() {
        return productCategory;
    }

    @Override
    public void setPageTitle(CharSequence title) {
        // Calling toString on a null title throws a NullPointerException.
        productCategory = title.toString();
    }

    /**
     * Replaces the whole list with the array stored under data[productCategory]. A JSONException
     * is thrown up to responseReceived, which shows the error text.
     */
    private void buzzarPull(JSONObject response) throws JSONException {

        JSONObject data = response.getJSONObject("data");
        // If the reply has no key for this category, the old items stay and the adapter is not
        // notified.
        if(data.has(productCategory)) {
            JSONArray productArray = data.getJSONArray(productCategory);
            int length = productArray.length();

            Gson gson = new Gson();
            BuzzarProductDetails details;

            // The list is cleared only after the key check, so a reply for another category cannot
            // empty this list.
            buzzarProductDetailsArrayList.clear();
            for (int i = 0; i < length; i++) {
                JSONObject productObject = productArray.getJSONObject(i);
                details = gson.fromJson(productObject.toString(), BuzzarProductDetails.class);
                buzzarProductDetailsArrayList.add(details);
            }

            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one page to the end of the list. A malformed reply is treated as the end of the data
     * instead of being thrown.
     */
    private void buzzarScroll(JSONObject response) {
        try{

            JSONObject data = response.getJSONObject("data");
            if(data.has(productCategory)) {
                JSONArray productArray = data.getJSONArray(productCategory);
                int length = productArray.length();

                Gson gson = new Gson();
                BuzzarProductDetails details;

                for (int i = 0; i < length; i++) {
                    JSONObject productObject = productArray.getJSONObject(i);
                    details = gson.fromJson(productObject.toString(), BuzzarProductDetails.class);
                    buzzarProductDetailsArrayList.add(details);
                }

                // fewer than a full page means the end of the list was reached
                if (length < 25) {
                    // Pages hold 25 items, the same size fetchBuzzarData requests. A reply of 25
                    // items leaves the footer spinning for another page, while a reply of 12
                    // switches it to "No more data".
                    ProgressBar pb = (ProgressBar) pbShowScrollProgress.findViewById(R.id.pbFooterProgress);
                    pb.setVisibility(View.GONE);
                    ((TextView) pbShowScrollProgress.findViewById(R.id.tvFooterTextView)).setText("No more data");
                }
            }
        }catch(JSONException e){
            Timber.e(e);
            ProgressBar pb = (ProgressBar) pbShowScrollProgress.findViewById(R.id.pbFooterProgress);
            pb.setVisibility(View.GONE);
            ((TextView) pbShowScrollProgress.findViewById(R.id.tvFooterTextView)).setText("No more data");
        }finally {
            // Runs on success and on failure alike, so the view always matches the list.
            productListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View buzzarLayout = inflater.inflate(R.layout.fragment_buzzar_data, container, false);
        Bundle bundle = getArguments();

        ListView listView = (ListView) buzzarLayout.findViewById(R.id.lsGeneralListView);
        listView.setDividerHeight(10);
        listView.setDivider(null);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Inflated with no parent so it can be attached as the ListView footer.
        pbShowScrollProgress = getActivity().getLayoutInflater().inflate(R.layout.lv_footer_buzzar_list, null, false); //footer showing the loading progress at the bottom of the list

        LinearLayout llEmptyList = (LinearLayout) buzzarLayout.findViewById(R.id.llEmptyList);
        swipeRefreshLayout = (ApartmentAddaSwipeToRefresh) buzzarLayout.findViewById(R.id.srlBuzzar);
        swipeRefreshLayout.setListViewId(R.id.srlBuzzar);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        pbEmptyList = (ProgressBar) buzzarLayout.findViewById(R.id.pbEmptyList);
        tvEmptyListView = (TextView) buzzarLayout.findViewById(R.id.tvEmptyList);
        tvEmptyListView.setText("Loading...");

        // Search mode changes only the empty text; no fetch starts here.
        if(isComingFromSearch == true){
            swipeRefreshLayout.setRefreshing(false);
            tvEmptyListView.setText("Search classifieds...");
        }

        // The list and the adapter are created here, so every method that reads them depends on
        // onCreateView having run.
        buzzarProductDetailsArrayList = new ArrayList<>();
        productListAdapter = new BuzzarProductListAdapter(getActivity(), buzzarProductDetailsArrayList);

        listView.addFooterView(pbShowScrollProgress); //this must be before setting adapter for ListView
        listView.setAdapter(productListAdapter);

        // If there is no network when the view is created, the empty view says so at once.
        if(!Utilities.isNetworkAvailable(getActivity()))
            tvEmptyListView.setText(NO_INTERNET);

        // llEmptyList shows while the adapter holds no products.
        listView.setEmptyView(llEmptyList);

        // The last product's id is the cursor for the next page. For example, if the last item has
        // id 812, the next page is requested with id 812 and code SCROLL.
        listView.setOnScrollListener(new EndlessScrollListener(1, swipeRefreshLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // With an empty list there is no cursor, so no scroll fetch starts; the first page
                // comes from loadData, filterData or searchClassified.
                if(productListAdapter.getCount() > 0)
                    fetchBuzzarData(productListAdapter.getItem(productListAdapter.getCount() - 1).getProductId(), SCROLL, SCROLL_TYPE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    BuzzarProductDetails productDetails = productListAdapter.getItem(position);
                    // Only the owner, matched by a case-insensitive id check, gets the delete
                    // label; everyone else gets an empty string.
                    String deleteString = "";
                    if(UserDataHelper.getOwnerId().equalsIgnoreCase(productDetails.getProductOwnerId()))
                        deleteString = getString(R.string.delete);

                    View popupView = getActivity().getLayoutInflater().inflate(R.layout.popup_description, null, false);

                    // The list position is passed as the popup id. onButtonClick and
                    // handleBuzzarDescription use it later to find the product in the adapter.
                    mAlertDialogPopup = new AlertDialogPopup(getActivity(), productDetails.getProductBrief(), popupView, getString(R.string.contact), deleteString, getString(R.string.ok), BuzzarDataFragment.this, position);
                    mAlertDialogPopup.setCancelable(true);

                    PagerContainer pagerContainer = (PagerContainer) popupView.findViewById(R.id.pcContainer);
                    ApartmentAddaViewPager pager = pagerContainer.getViewPager();

                    // The image pager shows only when there are images. The offscreen limit is set
                    // to the image count, so every page stays created.
                    if(productDetails.getImageList().size() > 0){
                        pager.setVisibility(View.VISIBLE);
                        BuzzarImagesAdapter imagesAdapter = new BuzzarImagesAdapter(productDetails.getImageList());
                        pager.setAdapter(imagesAdapter);
                        pager.setOffscreenPageLimit(imagesAdapter.getCount());
                        pagerContainer.setClipChildren(true);
                    }else
                        pager.setVisibility(View.GONE);


                    // The description is stored on the product after the first fetch, so later
                    // taps show it at once. A null value means it has not been fetched yet, so a
                    // loader shows and a DESCRIPTION request is sent.
                    if(productDetails.getProductDescription() != null){
                        showDescription(popupView, productDetails);
                    }else{
                        ((ProgressBar)popupView.findViewById(R.id.pbDescriptionLoader)).setVisibility(View.VISIBLE);
                        ((TextView)popupView.findViewById(R.id.tvProductDetailPopup)).setVisibility(View.GONE);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("productId", productDetails.getProductId());
                        } catch (JSONException e) {
                            Timber.e(e);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("buzzar", object.toString());
                        new VolleyRequest(params, UrlHelper.getInstance().buzzarDesc , getActivity(), DESCRIPTION, false, BuzzarDataFragment.this);
                    }
                } catch (Exception e) {
                    // Any failure while building the popup is logged and swallowed.
                    Timber.e(e);
                }
            }
        });

        return buzzarLayout;
    }

    /**
     * Sends an analytics event each time the page becomes visible. Only the five listed categories
     * send one, and a null category sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || productCategory == null) {
            return;
        }
        switch (productCategory) {
            case "sell":
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Page Load Sell");
                break;
            case "rent":
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Page Load Rent");
                break;
            case "business":
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Page Load Business");
                break;
            case "wanted":
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Page Load Wanted");
                break;
            case "other":
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Page Load Other");
                break;
        }
    }

    /**
     * id is 0 for the first page, or the last product id to continue from there. The page size of
     * 25 must match the end-of-list check in buzzarScroll.
     */
    void fetchBuzzarData(int id, int method , String type){
        ClassifiedsCategoriesFragment.getBuzzarData(id, 25, productCategory, this, getActivity(), type, method);
    }

    /**
     * Uses the product at the open popup's position and applies the reply only if its id matches,
     * so a late reply for another product is ignored.
     */
    private void handleBuzzarDescription(JSONObject response){
        if(mAlertDialogPopup != null){
            BuzzarProductDetails details = productListAdapter.getItem(mAlertDialogPopup.getPopupId());
            try {
                JSONObject data = response.getJSONObject("data");
                if(data.getInt("id") == details.getProductId()){
                    details.setProductDescription(data.getString("description"));
                    showDescription(mAlertDialogPopup.getView(), details);
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void onButtonClick(AlertDialog alertDialog, View contentView, int buttonType, int popupId) {

        switch (buttonType) {
            case AlertDialog.BUTTON_POSITIVE:
                BuzzarProductDetails productDetails = productListAdapter.getItem(popupId);
                android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{productDetails.getProductOwnerEmail()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Interested in your Ad : " + productDetails.getProductBrief());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(android.content.Intent.createChooser(emailIntent, ""));

                break;

            case AlertDialog.BUTTON_NEUTRAL:
                // The delete request is sent and the item is removed from the list at once,
                // without waiting for the server's reply.
                deleteClassified(productListAdapter.getItem(popupId).getProductId());
                buzzarProductDetailsArrayList.remove(productListAdapter.getItem(popupId));
                productListAdapter.notifyDataSetChanged();
                break;

        }
        alertDialog.dismiss();
    }

    private void deleteClassified(int productId){
        // The refresh spinner stays on until the DELETE_CLASSIFIED reply or an error turns it off.
        swipeRefreshLayout.setRefreshing(true);
        JSONObject object = new JSONObject();
        try {
            object.put("classified_id", productId);
            object.put("action", "deleteClassified");
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", object.toString());
        new VolleyRequest(params, UrlHelper.getInstance().classifieds, getActivity(), DELETE_CLASSIFIED, true, this);
    }

    @Override
    public void onRefresh() {

        // A refresh reloads from id 0 through the PULL code, which replaces the list.
        if(Utilities.isNetworkAvailable(getActivity()))
            fetchBuzzarData(0, PULL, PULL_TYPE);
        else{
            swipeRefreshLayout.setRefreshing(false);
            tvEmptyListView.setText(NO_INTERNET);
        }
    }

    /**
     * The first load uses the SCROLL code, which appends to the still-empty list. The isAdded
     * check skips the load while the fragment is detached.
     */
    public void loadData(){
        System.out.println("isLoaded = " + isLoaded);
        if(isAdded() && isLoaded == false){
            swipeRefreshLayout.setRefreshing(true);
            fetchBuzzarData(0, SCROLL, SCROLL_TYPE);
            pbEmptyList.setVisibility(View.GONE);
            isLoaded = true;
        }
    }

    /**
     * Uses PULL, which replaces the list instead of appending to it.
     */
    public void reloadClassifieds(){
        if(Utilities.isNetworkAvailable(getActivity()))
            fetchBuzzarData(0, PULL, PULL_TYPE);
        else{
            swipeRefreshLayout.setRefreshing(false);
            tvEmptyListView.setText(NO_INTERNET);
        }
    }

    /**
     * Starts a fresh first-page fetch with the current filter. The list is cleared right after the
     * request is sent, but the reply arrives later on the callback, so it fills the cleared list.
     * The analytics event is sent even when there is no network.
     */
    public void filterData(){
        try{
            if(getView() != null) {
                if(Utilities.isNetworkAvailable(getActivity())){
                    fetchBuzzarData(0, SCROLL, SCROLL_TYPE);
                    buzzarProductDetailsArrayList.clear();
                    tvEmptyListView.setText("Applying your Filter...");
                    pbEmptyList.setVisibility(View.VISIBLE);
                    productListAdapter.notifyDataSetChanged();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    tvEmptyListView.setText(NO_INTERNET);
                }
                MixpanelHelper.getInstance().sendMixpanelAnalytics("Classifieds Search Performed");
            }
        }catch (Exception e){
            Timber.e(e);
        }
    }

    /**
     * Hides the loader and shows the description, parsed as HTML.
     */
    private void showDescription(View parentLayout, BuzzarProductDetails productDetails){
        TextView textView = (TextView) parentLayout.findViewById(R.id.tvProductDetailPopup);
        textView.setVisibility(View.VISIBLE);
        ((ProgressBar)parentLayout.findViewById(R.id.pbDescriptionLoader)).setVisibility(View.GONE);

        textView.setText(Html.fromHtml(productDetails.getProductDescription()));
        if(productDetails.equals(NO_INTERNET)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {

        // Replies that arrive after the view is gone are dropped, because the views they would
        // touch no longer exist.
        if(getView() != null){
            pbEmptyList.setVisibility(View.GONE);

            try {
                swipeRefreshLayout.setRefreshing(false);
                JSONObject jsonResponse = new JSONObject(response);

                switch (requestCode) {
                    case SCROLL:
                        buzzarScroll(jsonResponse);
                        // After an append, the empty text reflects the current search query in
                        // case the list is still empty.
                        if (ClassifiedsCategoriesFragment.searchQuery.equalsIgnoreCase(""))
                            tvEmptyListView.setText("No Products to Display");
                        else
                            tvEmptyListView.setText("No products found matching \"" + ClassifiedsCategoriesFragment.searchQuery + "\"");

                        break;
                    case PULL:
                        buzzarPull(jsonResponse);
                        tvEmptyListView.setText("No Products to Display");
                        break;

                    case DESCRIPTION:
                        handleBuzzarDescription(jsonResponse);
                        break;

                    case DELETE_CLASSIFIED:
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                }
            } catch (JSONException je) {
                Timber.e(je);
                // A reply that is not valid JSON, or a failed PULL parse, shows a generic error as
                // the empty text.
                tvEmptyListView.setText(getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int requestCode) {
        // Every request error, whatever its code, shows the NO_INTERNET text.
        swipeRefreshLayout.setRefreshing(false);
        if(getView() != null){
            pbEmptyList.setVisibility(View.GONE);
            tvEmptyListView.setText(NO_INTERNET);
        }
    }

    /**
     * Empties the list and fetches the first page under the current search query. Unlike
     * filterData, it does not check the network first.
     */
    public void searchClassified(){
        if(getView() != null ){
            buzzarProductDetailsArrayList.clear();
            productListAdapter.notifyDataSetChanged();
            pbEmptyList.setVisibility(View.VISIBLE);
            tvEmptyListView.setText("Searching...");
            fetchBuzzarData(0, SCROLL, SCROLL_TYPE);
        }
    }


    @Override
    public void activityPerformedAction(Message message) {

    }

    @Override
    public void onClick(View v) {

    }
}
