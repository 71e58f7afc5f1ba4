/*
 * Fills the "All Helpers" tab with staff not assigned to the given flat, fetched through
 * StaffPresenter and shown in a RecyclerView through StaffAdapter. The flat id comes from the
 * fragment arguments, or from the current flat when that is 0. A load runs when the view is ready,
 * on swipe-to-refresh, on a tap on the error text, and on each StaffRefreshEvent from the
 * EventBus, which the fragment listens to from onCreate until onDestroy. Each successful response
 * refills the one list the adapter was built with, then shows either the list or an empty-state
 * panel.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.staff.Staff;
import com.bralenia.adda.myUnit.staff.StaffPresenter;
import com.bralenia.adda.myUnit.staff.StaffRefreshEvent;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Staff List Fragment for all helpers tab
 */

public class StaffListFragment extends BaseFragment {
    public static final String BUNDLE_FLAT_ID = "flat_id";
    @BindView(R.id.list)
    RecyclerView rvStaff;
    @BindView(R.id.tv_empty_list)
    TextView tvEmptyList;
    @BindView(R.id.ll_empty_state)
    EmptyStateView llEmptyState;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swrStaffList;
    private StaffAdapter adapter;
    /**
     * Stays 0 only if neither the arguments nor the current flat id give a parseable number.
     */
    private long flatId = 0;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, and
     * notifyDataSetChanged then redraws the rows.
     */
    private ArrayList<Staff> staffArrayList;

    public static StaffListFragment newInstance(long flatId) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        StaffListFragment staffListFragment = new StaffListFragment();
        staffListFragment.setArguments(bundle);
        return staffListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onStaffRefresh can run at any time between the
        // two.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, 0);
        }
        if (flatId == 0) {
            try {
                flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logged each time the view is created, so once per view, not once per fragment.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("allhelper_page_load");

        return inflater.inflate(R.layout.layout_staff_list, container, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        Spanny spanny = new Spanny()
                .append("Get Notifications when your ")
                .append("Helpers ", new StyleSpan(Typeface.BOLD))
                .append("enter Community, View ")
                .append("Attendance calendar & more", new StyleSpan(Typeface.BOLD));

        llEmptyState.setHeaderText(spanny);
        llEmptyState.setSubHeaderText("( Please check with Community Admin to setup)");

        rvStaff.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvStaff.addItemDecoration(new SpaceDecoration(rootView.getContext(), ContextCompat.getColor(rootView.getContext(), R.color.notification_list_background), 2f));
        // The error text doubles as a retry button after a parse or network failure.
        tvEmptyList.setOnClickListener(v -> getUnassignedStaff());
        swrStaffList.setOnRefreshListener(() -> getUnassignedStaff());
        staffArrayList = new ArrayList<>();
        // flatId is passed as resolved in onCreate, after the fallback to the current flat.
        adapter = new StaffAdapter(getActivity(), staffArrayList, flatId);
        rvStaff.setAdapter(adapter);

        getUnassignedStaff();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty query resets any filter in the adapter each time the fragment resumes.
        applySearch("");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStaffRefresh(StaffRefreshEvent staffRefreshEvent) {
        getUnassignedStaff();
    }

    /**
     * Request code passed with the call, 2 for this list.
     */
    private final int GET_UNASSIGNED_STAFF_LIST = 2;

    private void getUnassignedStaff() {

        // Posted to the layout's message queue rather than set directly, so the spinner shows even
        // when called during onViewReady.
        swrStaffList.post(() -> {
            swrStaffList.setRefreshing(true);
        });

        StaffPresenter.getAllStaffNotAssignedToMyFlat(getActivity(), flatId, 0, GET_UNASSIGNED_STAFF_LIST, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int stausCode) {
                // A reply that arrives after the fragment is detached is dropped before any view
                // is touched.
                if (!isAdded())
                    return;

                swrStaffList.setRefreshing(false);
                // Cleared before parsing, so each response replaces the earlier results instead of
                // adding to them.
                staffArrayList.clear();
                Staff staff;
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"data":{"staff_list":[...]}}; a missing key or wrong type throws
                    // JSONException and lands in the catch below.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("staff_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is read back as its JSON text and mapped by Gson onto
                        // Staff's fields.
                        staff = gson.fromJson(jsonArray.getString(i), Staff.class);
                        staffArrayList.add(staff);
                    }


                    // An empty result shows the empty-state panel built in onViewReady, whose text
                    // is fixed there.
                    if (staffArrayList.size() < 1) {
                        showEmptyStatus("Nothing Here");
                    } else {
                        hideEmpty();
                    }

                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Timber.e(e);
                    // A parse failure shows the message in tvEmptyList and hides the list; tapping
                    // the text reloads.
                    showEmpty("Error in data.");
                }
            }

            @Override
            public void errorReceived(VolleyError error, int stausCode) {
                if (!isAdded())
                    return;
                swrStaffList.setRefreshing(false);
                // A request failure, such as a timeout, shows the same tappable error text.
                showEmpty("Network Error.");
            }
        });

    }

    public void applySearch(String query) {
        // The adapter exists only after onViewReady, so calls before that are ignored.
        if (adapter != null)
            adapter.update(query);
    }

    /**
     * The panel's button is turned off here, leaving only its header and sub-header text.
     */
    private void showEmptyStatus(String msg){
        llEmptyState.setButtonVisibility(false);
        llEmptyState.setVisibility(View.VISIBLE);
        rvStaff.setVisibility(View.GONE);
    }


    /**
     * Shows a message in the tappable error text instead of the list.
     */
    private void showEmpty(String msg) {
        tvEmptyList.setVisibility(View.VISIBLE);
        rvStaff.setVisibility(View.GONE);
        tvEmptyList.setText(msg);
    }

    /**
     * Hides both the error text and the empty-state panel, so after any success the list alone is
     * visible.
     */
    private void hideEmpty() {
        tvEmptyList.setVisibility(View.GONE);
        llEmptyState.setVisibility(View.GONE);
        rvStaff.setVisibility(View.VISIBLE);
    }
}
