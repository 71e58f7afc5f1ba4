/*
 * Shows a searchable list of emergency contacts fetched from the server, or, when a stored
 * preference says to hide them, shows a stored message instead. onCreate reads the preference and
 * builds the list and its adapter, and onViewReady binds the views and starts at most one request.
 * The reply arrives in responseReceived, which refills the shared list, refreshes the adapter and
 * rebuilds the options menu so that the search item appears only when contacts exist. The search
 * box filters the adapter as the user types, and errorReceived puts "No Network" in the empty
 * view.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.EmergencyListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.EmergencyContact;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class EmergencyListFragment extends BaseFragment implements VolleyResponseListener {

    /**
     * Request code passed to VolleyRequest and checked in responseReceived, so only this fetch's
     * reply reaches handleResponse.
     */
    private static final int FETCH_EMERGENCY_LIST = 1;

    /**
     * The same list instance is handed to the adapter in onCreate and refilled in place by
     * handleResponse rather than replaced.
     */
    private ArrayList<EmergencyContact> emergencyContacts;
    private EmergencyListAdapter emergencyListAdapter;
    private SearchView searchView;
    private ProgressBar pbLoadingProgress;
    private TextView tvEmptyListViewText;
    private EmptyStateView emptyStateView;
    private LinearLayout llHeader;

    /**
     * This holds the "allow_emergency_contacts" preference as read, which stores the server's hide
     * flag despite the key's name; when true, the list is never fetched and the stored message is
     * shown instead.
     */
    private boolean hideEmergencyContacts;

    public EmergencyListFragment() {
        // Required empty public constructor
    }

    public static EmergencyListFragment newInstance() {
        return new EmergencyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Read once per fragment creation, so a later change to the preference takes effect only
        // when the fragment is recreated.
        hideEmergencyContacts = PreferenceHelper.getInstance().getBoolean("allow_emergency_contacts");
        emergencyContacts = new ArrayList<>();
        emergencyListAdapter = new EmergencyListAdapter(getActivity(), emergencyContacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emergency_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        final ListView lvEmergencyList = (ListView) view.findViewById(R.id.lvEmergencyList);
        final LinearLayout llSharedEmptyList = (LinearLayout) view.findViewById(R.id.llSharedEmptyList);
        llHeader = (LinearLayout) view.findViewById(R.id.llHeader);
        emptyStateView = (EmptyStateView) view.findViewById(R.id.empty_state_view);

        // Bolds the two key phrases in the header shown when the server returns zero contacts.
        Spanny spanny = new Spanny().append("Add contact details of your nearest ")
                .append("Hospital, Police station, ", new StyleSpan(Typeface.BOLD))
                .append("etc. for easy access in case of any ")
                .append("Emergency", new StyleSpan(Typeface.BOLD));
        emptyStateView.setHeaderText(spanny);

        // With no divider drawable, the height of 15 leaves a blank gap between rows with no drawn
        // line.
        lvEmergencyList.setDivider(null);
        lvEmergencyList.setDividerHeight(15);
        // The ListView shows this layout whenever the adapter holds no items, which is where the
        // loading, hidden or "No Network" text appears.
        lvEmergencyList.setEmptyView(llSharedEmptyList);

        pbLoadingProgress = (ProgressBar) view.findViewById(R.id.pbAddaAppHorizontalProgress);
        tvEmptyListViewText = (TextView) view.findViewById(R.id.tvEmptyListViewText);
        emptyStateView = (EmptyStateView) view.findViewById(R.id.empty_state_view);

        lvEmergencyList.setAdapter(emergencyListAdapter);

        // Only one request is made per view creation; no retry follows a failure, so errorReceived
        // hides the progress bar and leaves the "No Network" text in the empty view.
        if (!hideEmergencyContacts) {
            new VolleyRequest(new HashMap<String, String>(), UrlHelper.getInstance().emergencyList, getActivity(), FETCH_EMERGENCY_LIST, true, this);
        } else {
            tvEmptyListViewText.setText(PreferenceHelper.getInstance().getString("allow_emergency_contacts_message"));
            pbLoadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        searchView = (SearchView) searchItem.getActionView();

        searchView.setQueryHint("Search...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting closes and collapses the search view; filtering has already happened
                // in onQueryTextChange, and returning true marks the event as handled.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, so clearing the box sends an empty string to the
                // adapter's filter.
                emergencyListAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after invalidateOptionsMenu in handleResponse; the search item is hidden
        // while the list is empty, for example before the fetch, after a failure or when contacts
        // are hidden.
        menu.findItem(R.id.action_search).setVisible(!emergencyContacts.isEmpty());
    }

    /**
     * Expects {"data":{"emergency_numbers":[...]}}; a missing key throws to responseReceived after
     * the progress bar is already hidden, leaving the list unchanged.
     */
    private void handleResponse(JSONObject response) throws Exception {
        pbLoadingProgress.setVisibility(View.GONE);

        JSONObject data = response.getJSONObject("data");
        JSONArray emergency_numbers = data.getJSONArray("emergency_numbers");

        Gson gson = new Gson();
        int contactCount = emergency_numbers.length();

        // Clearing first keeps a repeated reply from duplicating entries.
        emergencyContacts.clear();
        for (int i = 0; i < contactCount; i++) {
            String object = emergency_numbers.getJSONObject(i).toString();
            EmergencyContact contact = gson.fromJson(object, EmergencyContact.class);
            emergencyContacts.add(contact);
        }

        emergencyListAdapter.notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();

        // For example, an empty array hides the column header and shows the empty state view,
        // while three contacts show the header and hide it.
        if (contactCount == 0) {
            llHeader.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        } else {
            llHeader.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void responseReceived(String result, int requestCode) {
        try {
            // Any parse or mapping failure is only logged, so the screen keeps its earlier state.
            JSONObject response = new JSONObject(result);
            if (requestCode == FETCH_EMERGENCY_LIST) {
                handleResponse(response);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        try {
            // Only the progress bar and the empty-view text change; the list keeps whatever it
            // already held.
            pbLoadingProgress.setVisibility(View.GONE);
            tvEmptyListViewText.setText("No Network");
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
