/*
 * Shows one flat's expected, repeat and past visitors as a single sectioned, swipeable list built
 * from one network response. onCreate works out the flat id and whether details may be shown.
 * onViewReady hands the shared visitorsList to the adapter. onResume either sends the request or
 * shows a notice. responseReceived then refills that same list in place, putting a title row
 * before each non-empty section. isActivityActive is true only between onStart and onStop, so a
 * reply that arrives while the fragment is stopped is not applied to the list.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;
import com.bralenia.adda.CustomWidgets.ItemDecorations.SwipeItemDecoration;
import com.bralenia.adda.CustomWidgets.SwipeRecyclerView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.landing.expected.past.PastExpectedVisitor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExpectedVisitorList extends BaseFragment implements VolleyResponseListener {
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_FLAG_SHOW_DETAILS_TO_USER = "should_show_details_to_user";
    /**
     * Request code sent with the visitor fetch and checked in responseReceived, so only that reply
     * is parsed into the list.
     */
    private final int REQUEST_REGULAR_VISITOR = 1;
    private final int REQUEST_REPEAT_VISITOR = 2;
    private TextView tvEmptyList;
    private ProgressBar pbEmptyList;
    private SwipeRecyclerView visitorList;
    private SpaceDecoration headerDecoration;
    /**
     * Set in onStart and cleared in onStop; responseReceived parses nothing while it is false.
     */
    private boolean isActivityActive;
    private ExpectedVisitorAdapter visitorsAdapter;
    /**
     * The adapter holds this same instance, and responseReceived changes it in place before
     * notifying. Assigning a new list to the field would leave the adapter showing the old one.
     */
    private ArrayList<ExpectedVisitor> visitorsList;
    /**
     * Kept as text because it is sent as a request parameter; it is "-1" when neither the
     * arguments nor the preferences supply an id.
     */
    private String flatId;
    /**
     * Stays true when the fragment has no arguments; when false, onResume sends no request.
     */
    private boolean showDetailsToUser = true;

    /**
     * An id of -1 here means "not given", and onCreate then falls back to the stored preference.
     */
    public static ExpectedVisitorList newInstance(long flatId, boolean shouldShowVisitorDetailsToUser) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_FLAT_ID, flatId);
        args.putBoolean(BUNDLE_FLAG_SHOW_DETAILS_TO_USER, shouldShowVisitorDetailsToUser);
        ExpectedVisitorList fragment = new ExpectedVisitorList();
        fragment.setArguments(args);
        return fragment;
    }

    {
        // Created at construction, so the adapter built in onViewReady and any later response
        // always find a list to use.
        visitorsList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // For example, newInstance(-1, true) reads the "flat_id" preference, and if that is
            // also absent the id becomes "-1".
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, -1) != -1 ? String.valueOf(getArguments().getLong(BUNDLE_FLAT_ID, -1)) : PreferenceHelper.getInstance().getString("flat_id", "-1");
            showDetailsToUser = getArguments().getBoolean(BUNDLE_FLAG_SHOW_DETAILS_TO_USER, true);
        } else {
            flatId = PreferenceHelper.getInstance().getString("flat_id", "-1");
        }
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("expected_visitor_pageload");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_expected_visitor_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        tvEmptyList = (TextView) view.findViewById(R.id.tvEmptyList);
        pbEmptyList = (ProgressBar) view.findViewById(R.id.pbEmptyList);
        visitorList = (SwipeRecyclerView) view.findViewById(R.id.expected_visitor_list);

        // Kept in a field so that responseReceived can move it to the last row after each refill.
        headerDecoration = new SpaceDecoration(view.getContext(), ContextCompat.getColor(view.getContext(), R.color.general_background), 72.0F);
        visitorsAdapter = new ExpectedVisitorAdapter(getActivity(), visitorsList);
        visitorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        visitorList.addItemDecoration(headerDecoration);
        visitorList.addItemDecoration(new SwipeItemDecoration());
        visitorList.setAdapter(visitorsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityActive = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches the list again.
        if(showDetailsToUser) {
            HashMap<String, String> params = new HashMap<>();
            params.put("flat_id", flatId);
            new VolleyRequest(params, UrlHelper.getInstance().getExpectedVisitor, getActivity(), REQUEST_REGULAR_VISITOR, true, this);
        } else {
            // The request is never sent, so the progress bar is hidden here directly.
            pbEmptyList.setVisibility(View.GONE);
            tvEmptyList.setText(getString(R.string.tenant_owner_expected_visitor_list_error));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityActive = false;
    }

    @Override
    public void responseReceived(String response, int requestType) {
        Gson gson = new Gson();
        // The progress bar is hidden for any reply, including one that is not parsed below.
        pbEmptyList.setVisibility(View.GONE);
        if(requestType == REQUEST_REGULAR_VISITOR && isActivityActive) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing key throws JSONException, which is caught below. All three arrays are
                // read before clear(), so a malformed reply leaves the current rows in place.
                JSONArray expectedArray = jsonObject.getJSONObject("data").getJSONArray("expectedVisitors");
                JSONArray pastArray = jsonObject.getJSONObject("data").getJSONArray("pastVisitors");
                JSONArray repeatArray = jsonObject.getJSONObject("data").getJSONArray("repeatVisitors");
                visitorsList.clear();
                // The sections appear in the order expected, repeat, past. For example, 2
                // expected, 0 repeat and 1 past give [title, e1, e2, title, p1], five rows.
                if(expectedArray.length() > 0) {
                    ExpectedVisitor expectedVisitorTitle = new ExpectedVisitor(getString(R.string.expected_visitor));
                    visitorsList.add(expectedVisitorTitle);
                }
                for(int i = 0; i < expectedArray.length(); i++) {
                    ExpectedVisitor visitor = gson.fromJson(expectedArray.getJSONObject(i).toString(), ExpectedVisitor.class);
                    visitorsList.add(visitor);
                }
                if(repeatArray.length() > 0) {
                    RepeatVisitor repeatVisitorTitle = new RepeatVisitor(getString(R.string.repeat_visitor));
                    visitorsList.add(repeatVisitorTitle);
                }
                for(int i = 0; i < repeatArray.length(); i++) {
                    RepeatVisitor pastVisitor = gson.fromJson(repeatArray.getJSONObject(i).toString(), RepeatVisitor.class);
                    visitorsList.add(pastVisitor);
                }
                if(pastArray.length() > 0) {
                    PastExpectedVisitor pastVisitorTitle = new PastExpectedVisitor(getString(R.string.past_visitor));
                    visitorsList.add(pastVisitorTitle);
                }
                for(int i = 0; i < pastArray.length(); i++) {
                    PastExpectedVisitor pastVisitor = gson.fromJson(pastArray.getJSONObject(i).toString(), PastExpectedVisitor.class);
                    // Only the parsed rows are flagged as past; the section title row is not.
                    pastVisitor.setPastVisitor(true);
                    visitorsList.add(pastVisitor);
                }
                visitorsAdapter.notifyDataSetChanged();

                // The size can be zero only when all three arrays were empty, because a title row
                // is added only together with its items.
                if(visitorsList.size() <= 0){
                    tvEmptyList.setText("No visitors are Expected");
                } else {
                    tvEmptyList.setText("");
                    // Points the decoration at the last index; with five rows that is position 4.
                    headerDecoration.setPosition(visitorsList.size()-1);
                    visitorList.invalidateItemDecorations();
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestType) {
        Timber.e(error);
        // Runs only while the fragment is attached and not being removed. It also requires an
        // empty list, so a failed refresh keeps the rows that were already shown.
        if(isAdded() && !isRemoving() && visitorsList.isEmpty()) {
            tvEmptyList.setError(getString(R.string.no_internet_connection));
            pbEmptyList.setVisibility(View.GONE);
        }
    }
}
