/*
 * Loads the service vendors for one case from the server and shows them through
 * ADDAServiceVendorAdapter. onCreate reads the case and two flags from the arguments, and
 * onCreateView hands vendorList itself to the adapter. Each onStart, and each applyFilter call,
 * posts a request whose reply comes back to responseReceived or errorReceived.
 * handleVendorResponse refills vendorList in place, appends a footer item when there are vendors
 * and the screen was not opened from search, and notifies the adapter.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.BuzzarVendorList;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.ADDAServiceVendor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADDAServiceVendorFragment extends ApartmentAddaFragment implements VolleyResponseListener {
    public static final String CASE = "case";
    public static final String IS_ADDVENDOR = "adda_vendor";

    @BindView(R.id.rvGeneralList)
    ApartmentADDARecyclerView recyclerView;
    @BindView(R.id.tvEmptyRecycler)
    TextView tvEmptyView;
    @BindView(R.id.pbEmptyRecycler)
    ProgressBar pbEmptyView;
    @BindView(R.id.fabAddVendor)
    FloatingActionButton floatingActionButton;

    private ADDAServiceVendorAdapter addaServiceVendorAdapter;
    /**
     * Created once and never replaced; it is only cleared and refilled, which keeps the adapter's
     * reference valid.
     */
    private ArrayList<ADDAServiceVendor> vendorList;
    private String vendorCase;
    private boolean isADDVendor;
    /**
     * Starts false; the "is_search" argument sets it, and it both hides the add button and
     * suppresses the footer item.
     */
    private boolean isComingFromSearch;

    public ADDAServiceVendorFragment() {
        isComingFromSearch = false;
        this.vendorList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments vendorCase stays null and both flags stay false; Bundle.getBoolean
        // also gives false for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            vendorCase = bundle.getString(CASE);
            isComingFromSearch = bundle.getBoolean("is_search");
            isADDVendor = bundle.getBoolean(IS_ADDVENDOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.general_recycler_view, container, false);
        ButterKnife.bind(this, parentView);
        // The add button shows only when adda_vendor is true and the screen was not opened from
        // search.
        if (isComingFromSearch || !isADDVendor) {
            floatingActionButton.hide();
        }

        recyclerView.setBackgroundColor(getResources().getColor(R.color.general_background_color));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        addaServiceVendorAdapter = new ADDAServiceVendorAdapter(getActivity(), vendorList);
        recyclerView.setAdapter(addaServiceVendorAdapter);
        recyclerView.setEmptyView(parentView.findViewById(R.id.rvEmptyRecycler));
        return parentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refetches with an empty term each time the fragment starts, for example when the add
        // vendor screen closes.
        fetchServiceVendor("", "Loading...");
    }

    /**
     * Sends the case and the term as one JSON string under the single form field "info", and puts
     * the message in the empty text while waiting.
     */
    private void fetchServiceVendor(String term, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CASE, vendorCase);
            jsonObject.put("term", term);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        tvEmptyView.setText(message);
        // Request type 1 comes back as reqType, which is how responseReceived routes the body to
        // handleVendorResponse.
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), 1, true, this);
    }

    @OnClick(R.id.fabAddVendor)
    void addVendor() {
        Intent intent = new Intent(getActivity(), ShowFragmentActivity.class);
        intent.putExtra("fragment_to_be_loaded", 13);
        intent.putExtra("title", "Add vendor");
        startActivity(intent);
    }

    @Override
    public void responseReceived(String response, int reqType) {
        try {
            // Runs before parsing, so the spinner hides even if the body is not valid JSON. The
            // exception is caught, printed and the empty text is updated.
            pbEmptyView.setVisibility(View.GONE);

            JSONObject jsonResponse = new JSONObject(response);

            if (reqType == 1) {
                handleVendorResponse(jsonResponse);
            }
            // Runs after handleVendorResponse, so the empty text ends as "No vendors" whenever the
            // body parses.
            tvEmptyView.setText("No vendors");
        } catch (Exception e) {
            e.printStackTrace();
            tvEmptyView.setText("No vendors");
        }
    }

    @Override
    public void errorReceived(VolleyError error, int reqType) {
        try {
            pbEmptyView.setVisibility(View.GONE);
            tvEmptyView.setText("No Network");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    /**
     * Empties the list and notifies at once so old rows vanish, shows the spinner and searching
     * text, then refetches with the term. The reply takes the same path as the first load.
     */
    public void applyFilter(String searchTerm) {
        fragmentActionListner = null;
        vendorList.clear();
        addaServiceVendorAdapter.notifyDataSetChanged();
        tvEmptyView.setText("Searching " + searchTerm);
        pbEmptyView.setVisibility(View.VISIBLE);
        fetchServiceVendor(searchTerm, "Searching " + searchTerm);
    }

    private void handleVendorResponse(JSONObject responseObject) {
        try {
            JSONObject data = responseObject.getJSONObject("data");
            JSONArray vendors = data.getJSONArray("vendors");
            int length = vendors.length();
            // Cleared only after data and vendors are found, so a reply without them leaves the
            // current rows.
            vendorList.clear();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                String vendorStr = vendors.getString(i);
                ADDAServiceVendor addaServiceVendor = gson.fromJson(vendorStr, ADDAServiceVendor.class);
                vendorList.add(addaServiceVendor);
            }
            // Footer row leading to the vendor search
            if (length > 0 && !isComingFromSearch) {
                // A blank item with type 1, which the adapter draws as the footer: three vendors
                // make a list of four.
                ADDAServiceVendor sItem = new ADDAServiceVendor();
                sItem.type = 1;
                vendorList.add(sItem);
            }
            tvEmptyView.setText("No vendors found");
            // The list is empty only when the server sent no vendors. A BuzzarVendorList parent is
            // then asked to select page 1.
            if (vendorList.size() < 1) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof BuzzarVendorList) {
                    ((BuzzarVendorList) fragment).setSelectedPage(1);
                }
            }
            addaServiceVendorAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Notifies even on failure, since the list may already be cleared or partly refilled.
            addaServiceVendorAdapter.notifyDataSetChanged();
            DialogUtils.showOkDialog(getActivity(), getResources().getString(R.string.generalerror));
        }
    }
}
