/*
 * Searches ADDA content, with a delay before each search. Typing only stores the term. Submitting
 * the query, or toggling any of the three type checkboxes, restarts a 500 ms timer; when it fires,
 * one request is sent with the term and the checked types. Each result is parsed with Gson into an
 * ADDASearchResponse and appended to the list the adapter shows, and tapping a row opens
 * ShowSearchResultActivity with that item. The empty view also shows the status: the search icon
 * at first, a progress bar while waiting, then "No results found" or "No Network".
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnItemClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ShowSearchResultActivity;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.network.converters.ZonedDateTimeConverter;
import com.bralenia.adda.pojo.ADDASearchResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class SearchADDAFragment extends BaseFragment implements OnSearchListenerFragment, VolleyResponseListener {
    /**
     * Request id given to VolleyRequest and checked in responseReceived to route the reply.
     */
    private static final int SEARCH = 1;
    public static final String SEARCH_TAG = "adda_search";
    /**
     * These strings become the checkbox tags in onViewReady and are sent as the "types" values.
     */
    private final String FORUM = "forum";
    private final String POLL = "poll";
    private final String NOTICE = "notice";
    private UIHandler handler;
    /**
     * Delayed search task. It does nothing when term is null or empty, so toggling a checkbox
     * before typing sends no request.
     */
    private Runnable runnable = () -> {
        if(this.term != null && !(this.term.equals("")))fetchResults(this.term);
    };
    private ADDASearchResultAdapter addaSearchResultAdapter;
    /**
     * Shared list: the adapter reads it, fetchResults clears it and handleSearchResponse appends
     * to it, each time followed by notifyDataSetChanged.
     */
    private ArrayList<ADDASearchResponse> addaSearchResult = new ArrayList<>();
    private String term;
    /**
     * Number of the latest search sent; replies to older searches are ignored.
     */
    private int searchGeneration;

    @BindView(R.id.listview_adda)
    ListView listView;

    @BindView(R.id.emptyListText)
    TextView tvEmptyView;

    @BindView(R.id.pb_empty_list)
    ProgressBar pbEmptyList;

    @BindView(R.id.cbForum)
    CheckBox cbForum;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.cbPolls)
    CheckBox cbPoll;

    @BindView(R.id.cbNotice)
    CheckBox cbNotice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_adda, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        cbForum.setTag(FORUM);
        cbNotice.setTag(NOTICE);
        cbPoll.setTag(POLL);
        handler = new UIHandler();
        // term is still null when the adapter is created; startRunnable updates adapter.searchTerm
        // before each search.
        addaSearchResultAdapter = new ADDASearchResultAdapter(getActivity(),
                addaSearchResult, term);
        listView.setAdapter(addaSearchResultAdapter);
        listView.setDivider(null);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lParams.setMargins(10, 0, 10, 0);
        listView.setLayoutParams(lParams);
        // The empty view appears only while the list has no rows, which is why its icon, progress
        // bar and text can serve as the search status.
        listView.setEmptyView(view.findViewById(R.id.emptyListLinear));
        ivSearch.setVisibility(View.VISIBLE);
        pbEmptyList.setVisibility(View.GONE);
        tvEmptyView.setText("");
    }

    @OnCheckedChanged({R.id.cbForum, R.id.cbNotice, R.id.cbPolls})
    void searchMyADDA(boolean b) {
        startRunnable();
    }
    /**
     * removeCallbacks cancels any pending search, so several toggles within 500 ms send only one
     * request, using the term current when the timer fires.
     */
    private void startRunnable(){
        addaSearchResultAdapter.searchTerm = term;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }

    @OnItemClick(R.id.listview_adda)
    void fetchData(int i) {
        ADDASearchResponse data = addaSearchResultAdapter.getItem(i);
        Intent intent = new Intent(getActivity(), ShowSearchResultActivity.class);
        intent.putExtra("data", data);
        getActivity().startActivity(intent);
    }

    /**
     * Example: term "water" with Forum and Polls checked gives
     * info={"query":"water","types":["forum","poll"]}. The order follows the addFilter calls:
     * forum, then notice, then poll.
     */
    private void fetchResults(String term) {
        JSONArray types = new JSONArray();

        addFilter(cbForum, types);

        addFilter(cbNotice, types);

        addFilter(cbPoll, types);

        this.term = term;
        // With no box checked, no request is sent and the earlier results stay on screen.
        if (types.length() == 0) {
            ViewUtils.showSnackBar(getView(), android.R.color.holo_red_light, "Please select at lease one type");
        } else {
            // Old results are cleared before sending because handleSearchResponse only appends.
            addaSearchResult.clear();
            addaSearchResultAdapter.notifyDataSetChanged();
            pbEmptyList.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.GONE);
            tvEmptyView.setText("Searching "+term);
            try {
                JSONObject object = new JSONObject();
                object.put("query", term);
                object.put("types", types);
                HashMap<String, String> params = new HashMap<>();
                params.put("info", object.toString());
                final int generation = ++searchGeneration;
                new VolleyRequest(params, UrlHelper.getInstance().searchAdda, getActivity(), SEARCH, true, new VolleyResponseListener() {
                    @Override
                    public void responseReceived(String response, int id) {
                        if (generation == searchGeneration) SearchADDAFragment.this.responseReceived(response, id);
                    }

                    @Override
                    public void errorReceived(VolleyError error, int id) {
                        if (generation == searchGeneration) SearchADDAFragment.this.errorReceived(error, id);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the given box's tag to types only if that box is checked; it is called for all three
     * boxes.
     */
    private void addFilter(CheckBox checkBox, JSONArray types) {
        if (checkBox.isChecked()) {
            types.put(checkBox.getTag().toString());
        }
    }


    /**
     * Only stores the term. No search starts while the user types.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        this.term = newText;
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
      this.term = query;
        startRunnable();
        return true;
    }

    @Override
    public void responseReceived(String response, int id) {
        try {
            // A parse error or a missing key, here or in handleSearchResponse, is caught and
            // printed, and the list stays as it was.
            JSONObject jsonObject = new JSONObject(response);
            if (id == SEARCH) {
                handleSearchResponse(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleSearchResponse(JSONObject jsonObject) throws Exception {
        // Expects a top-level "data" object holding a "results" array. Each element is read back
        // as a JSON string and mapped to ADDASearchResponse.
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("results");
        int len = jsonArray.length();
        Gson gson;
        GsonBuilder builder = new GsonBuilder();
        // The converter is given the ISO date-time format for ZonedDateTime fields in the results.
        builder.registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeConverter(DateTimeFormatter.ISO_DATE_TIME));
        gson = builder.create();
        for (int i = 0; i < len; i++) {
            ADDASearchResponse addaSearchResponse = gson.fromJson(jsonArray.getString(i), ADDASearchResponse.class);
            addaSearchResult.add(addaSearchResponse);
        }

        addaSearchResultAdapter.notifyDataSetChanged();
        pbEmptyList.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        // This text is seen only through the empty view, so "No results found" shows only when the
        // results came back empty.
        tvEmptyView.setText("No results found");
    }

    @Override
    public void errorReceived(VolleyError error, int id) {
        // getView is null once the fragment's view is destroyed, so an error that arrives late
        // does not touch the status views.
        if (getView() != null) {
            tvEmptyView.setText("No Network");
            pbEmptyList.setVisibility(View.GONE);
        }

    }
}
