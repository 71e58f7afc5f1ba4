/*
 * Shows a searchable list of resident activities loaded from the server. Each time the fragment
 * starts, it posts an "activity.list" request through VolleyRequest. The reply comes back to
 * responseReceived with call id 1. handleEventListing then merges upcoming and current entries
 * into one shared list, marks the ones the user attends, and refreshes the adapter through the
 * search filter. Typing in the search box filters that list by event name, and the cancel icon
 * clears the text. The response handlers use the views that onViewReady looks up.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.EventActivity;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.EventsListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.UpcomingActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListFragment extends BaseFragment implements VolleyResponseListener {
    /**
     * Call id passed to VolleyRequest and compared in responseReceived to route the reply to
     * handleEventListing.
     */
    private static final int CALL_ACTIVITIES = 1;
    /**
     * Master list: handleEventListing fills it, it is passed to the adapter's constructor, and
     * searchActivity reads it to build filtered lists.
     */
    private final ArrayList<UpcomingActivity> upcomingActivities = new ArrayList<>();
    @BindView(R.id.fl_search)
    CardView flSearch;
    private ImageView ivCancel;
    private EventsListAdapter eventListAdapter;
    private TextView tvEventLodingText;
    private EmptyStateView emptyStateView;
    private AutoCompleteTextView actvSearchAdda;
    private ProgressBar pbEventLoadProgress;

    /**
     * Keeps the entries whose name contains s, ignoring case, so "yoga" matches "Morning Yoga". An
     * empty s matches every entry, because every string contains "". The filtered list goes to the
     * adapter, and "Not Found!" shows whenever nothing matches, including when the master list
     * itself is empty.
     */
    private void searchActivity(String s) {
        ArrayList<UpcomingActivity> activities = new ArrayList<>();
        for (UpcomingActivity upcomingActivity : upcomingActivities) {
            if (upcomingActivity.getEventName().toLowerCase().contains(s.toLowerCase())) {
                activities.add(upcomingActivity);
            }
        }
        eventListAdapter.update(activities);
        if (activities.isEmpty()) {
            tvEventLodingText.setText("Not Found!");
            tvEventLodingText.setVisibility(View.VISIBLE);
        } else {
            tvEventLodingText.setVisibility(View.GONE);
        }
    }

    public static EventListFragment newInstance() {

        // The arguments bundle is empty; the fragment takes no parameters.
        final EventListFragment fragment = new EventListFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("Activities");
    }

    @Override
    public void onStart() {
        // onStart runs again each time the fragment becomes visible, so the list is fetched again
        // every time.
        super.onStart();
        callActivities();
    }

    private void callActivities() {
        // The request body is the JSON {"case":"activity.list"}, sent as a string under the form
        // parameter "info".
        JSONObject object = new JSONObject();
        try {
            object.put("case", "activity.list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", object.toString());
        // This fragment is the listener, so the reply or failure arrives in responseReceived or
        // errorReceived with CALL_ACTIVITIES as the call id.
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), CALL_ACTIVITIES, true, this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_list, container, false);
    }

    @Override
    protected void onViewReady(@NonNull final View rootView) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("activities_page_opened");
        final RecyclerView eventListRecyclerView = rootView.findViewById(R.id.rvRecyclerView);
        ivCancel = rootView.findViewById(R.id.ivCancel);
        actvSearchAdda = rootView.findViewById(R.id.actv_adda_search);
        pbEventLoadProgress = rootView.findViewById(R.id.pbGridviewProgress);
        emptyStateView = rootView.findViewById(R.id.evEmptyState);
        // Hidden until a reply shows that there are no activities at all.
        emptyStateView.setVisibility(View.GONE);
        Spanny spanny = new Spanny("Arranging any ")
                .append("Event, ", new StyleSpan(Typeface.BOLD))
                .append("or ")
                .append("Hobby Class ", new StyleSpan(Typeface.BOLD))
                .append("for Residents?");
        emptyStateView.setHeaderText(spanny);
        tvEventLodingText = rootView.findViewById(R.id.tvEmptyGridViewText);
        tvEventLodingText.setText("Loading activities");
        // The cast requires the host activity to be an EventActivity; any other host throws
        // ClassCastException here.
        eventListAdapter = new EventsListAdapter((EventActivity) getActivity(), upcomingActivities);
        eventListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        eventListRecyclerView.setAdapter(eventListAdapter);
        actvSearchAdda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cancel icon is shown only while there is text to clear.
                if (editable.toString().isEmpty()) {
                    ivCancel.setVisibility(View.GONE);
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }
                // Every edit re-runs the filter, so the list tracks the search text as it is
                // typed.
                searchActivity(editable.toString());

            }
        });
        ivCancel.setOnClickListener(view -> {
            // Setting empty text fires afterTextChanged, which hides the icon and shows the full
            // list again.
            actvSearchAdda.setText("");

        });
    }

    /**
     * Upcoming entries are added first, then current ones, and attending flags are set afterwards.
     * If "data" or any of the three arrays is missing, a JSONException is thrown before the
     * adapter is refreshed, and the caller hides the progress bar.
     */
    private void handleEventListing(JSONObject response) throws Exception {
        // Cleared first so that repeated loads from onStart do not add duplicate entries.
        upcomingActivities.clear();
        JSONArray upcomingArray = response.getJSONObject("data").getJSONArray("upcomingActivity");
        JSONArray currentArray = response.getJSONObject("data").getJSONArray("currentActivity");
        JSONArray eventAttendingArray = response.getJSONObject("data").getJSONArray("userActivityAttending");
        Gson gson = new Gson();
        for (int i = 0; i < upcomingArray.length(); i++) {
            UpcomingActivity activity = gson.fromJson(upcomingArray.getJSONObject(i).toString(), UpcomingActivity.class);
            upcomingActivities.add(activity);
        }
        for (int i = 0; i < currentArray.length(); i++) {
            UpcomingActivity activity = gson.fromJson(currentArray.getJSONObject(i).toString(), UpcomingActivity.class);
            upcomingActivities.add(activity);
        }
        ArrayList<UpcomingActivity> attendingList = new ArrayList<>();
        for (int i = 0; i < eventAttendingArray.length(); i++) {
            UpcomingActivity activity = gson.fromJson(eventAttendingArray.getJSONObject(i).toString(), UpcomingActivity.class);
            attendingList.add(activity);
        }
        // Each attending entry is matched by event id, ignoring case. Every master entry with that
        // id is marked "YES", so an id present in both the upcoming and current arrays is marked
        // twice.
        for (UpcomingActivity activity : attendingList) {
            for (UpcomingActivity mainActivity : upcomingActivities) {
                if (activity.getEventId().equalsIgnoreCase(mainActivity.getEventId())) {
                    mainActivity.setAttending("YES");
                }
            }
        }
        // The adapter may hold a filtered copy, so the current search text is applied again to
        // hand it the refreshed data.
        searchActivity(actvSearchAdda.getText().toString());
        // With no activities at all, the search card is hidden and the empty-state view replaces
        // the list.
        if (upcomingActivities.isEmpty()) {
            flSearch.setVisibility(View.GONE);
            tvEventLodingText.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
        } else {
            flSearch.setVisibility(View.VISIBLE);
            emptyStateView.setVisibility(View.GONE);
            tvEventLodingText.setVisibility(View.GONE);
        }
        // This is reached only after a successful parse; on failure the catch in responseReceived
        // hides the progress bar instead.
        pbEventLoadProgress.setVisibility(View.GONE);
    }

    @Override
    public void responseReceived(String response, int callId) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Replies with any other call id are parsed but otherwise ignored.
            if (callId == CALL_ACTIVITIES) {
                handleEventListing(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pbEventLoadProgress.setVisibility(View.GONE);
            tvEventLodingText.setText("Unable to load activities, please try again");
            tvEventLodingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int callId) {
        // Only the message text changes here; the visibility of the text and the progress bar
        // stays as it was.
        tvEventLodingText.setText("Please Check your Internet Connection and try again !!");
    }
}
