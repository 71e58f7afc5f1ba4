/*
 * Lets the user search the apartment's neighbour directory and open a result. The options menu's
 * search view drives it: each text change empties the list and resets the paging offset, and a
 * non-blank submit calls fetchNeighbours, which posts a 20-item search starting at
 * neighbourOffset. responseReceived replaces the list with the returned members, advances the
 * offset and updates the empty-view and footer text. Tapping a row either hands the neighbour back
 * to the caller in picker mode or opens a profile screen.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.NeighbourListAdapter;
import com.bralenia.adda.pojo.NeighbourDetail;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNeighbourActivity extends ApartmentAddaActivity implements VolleyResponseListener {

    /**
     * Request tag passed to VolleyRequest and handed back to responseReceived and errorReceived;
     * this activity sends only this one request type.
     */
    private static final int SEARCH_NEIGHBOUR = 1;
    private NeighbourListAdapter neighbourListAdapter;
    /**
     * Backing list handed to the adapter; code here edits it in place and then calls
     * notifyDataSetChanged rather than passing in a new list.
     */
    private ArrayList<NeighbourDetail> neighbourDetails;
    private ProgressBar pbFooterView, pbEmptyView;
    private TextView tvFooterView, tvEmptyView;

    /**
     * Number of members already received for the current query; sent as the search offset and set
     * back to 0 whenever the query text changes.
     */
    private int neighbourOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_neighbour);
        // With isPicker true the screen acts as a chooser: tapping a row finishes with the picked
        // neighbour instead of opening a profile.
        boolean isPicker = getIntent().getBooleanExtra("isPicker", false);
        setTitle("Search");
        enableBackpress();
        ListView lvNeighbours;
        // Initialize Footer view
        View view = getLayoutInflater().inflate(R.layout.lv_footer_buzzar_list, null, false);
        tvFooterView = (TextView) view.findViewById(R.id.tvFooterTextView);
        pbFooterView = (ProgressBar) view.findViewById(R.id.pbFooterProgress);
        // Initialize the neighbour list
        neighbourDetails = new ArrayList<>();
        neighbourListAdapter = new NeighbourListAdapter(this, neighbourDetails, isPicker);
        lvNeighbours = (ListView) findViewById(R.id.lv);
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.lyEmptyView);
        pbEmptyView = (ProgressBar) findViewById(R.id.pbEmptyProgress);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);

        lvNeighbours.setAdapter(neighbourListAdapter);
        // The empty view shows while the list has no rows, so it carries the prompt, loading,
        // disabled and no-network messages.
        lvNeighbours.setEmptyView(emptyView);
        tvEmptyView.setText("Search " + LabelsHelper.getNeighbourLabel() + "s");
        lvNeighbours.setOnItemClickListener((parent, view1, position, id) -> {
            if(isPicker){
                Intent result = new Intent();
                result.putExtra("neighbour", neighbourListAdapter.getItem(position));
                setResult(Activity.RESULT_OK, result);
                finish();
                return;
            }
            // Non-picker path: the signed-in owner gets their own profile, anyone else opens the
            // other profile by numeric owner id, so aoOwnerId must parse as a long or parseLong
            // throws.
            NeighbourDetail neighbour = neighbourDetails.get(position);
            if(UserDataHelper.getOwnerId().equals(neighbour.getAoOwnerId())) {
                MyProfileActivity.start(SearchNeighbourActivity.this);
            } else {
                OthersProfileActivity.start(SearchNeighbourActivity.this, Long.parseLong(neighbour.getAoOwnerId()));
            }
        });

        // No search has run yet, so the empty view shows only the prompt text without a spinner.
        pbEmptyView.setVisibility(View.GONE);
        lvNeighbours.setDivider(null);
    }

    /**
     * Builds the search payload as JSON inside a single "info" form parameter and posts it to the
     * index endpoint; the list is filled later in responseReceived.
     */
    private void fetchNeighbours(String searchQuery){
        if (!PreferenceHelper.getInstance().getBoolean("allow_directory_list_members")) {
            JSONObject object = new JSONObject();
            try {
                object.put("case", "directory.neighbours.search");
                object.put("limit", 20);
                // With limit 20 and two earlier full pages, the offset is 40 and the server is
                // asked for the rows after the first 40.
                object.put("offset", neighbourOffset);
                object.put("query", searchQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("info", object.toString());
            new VolleyRequest(params, UrlHelper.getInstance().indexLoad, this, SEARCH_NEIGHBOUR, true, SearchNeighbourActivity.this);
            // The spinner and loading text stay until responseReceived hides the spinner and
            // replaces the text.
            pbEmptyView.setVisibility(View.VISIBLE);
            tvEmptyView.setText("Loading...");
        } else {
            tvEmptyView.setText(R.string.directory_disabled_msg);
            pbEmptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_view, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setQueryHint("Search " + LabelsHelper.getNeighbourLabel() +"s");
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Every keystroke clears the shown results, so the paging starts again too.
                neighbourOffset = 0;
                neighbourDetails.clear();
                neighbourListAdapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit clears the list again; a blank or whitespace-only query stops here with a
                // toast and sends no request.
                neighbourDetails.clear();
                neighbourListAdapter.notifyDataSetChanged();
                if(query.trim().length() < 1) {
                    Toast.makeText(SearchNeighbourActivity.this, "Please type something !!", Toast
                            .LENGTH_SHORT).show();
                    return true;
                }
                fetchNeighbours(query);
                // Drops focus from the search field once the request is sent.
                searchView.clearFocus();
                return true;
            }
        });

        searchView.requestFocus();


        return true;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Parses data.members into NeighbourDetail objects with Gson. The list is cleared first, so
     * only the latest page is shown, while the offset keeps growing: a first response of 20
     * members moves the offset from 0 to 20.
     */
    @Override
    public void responseReceived(String response, int tag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("members");
            Gson gson = new Gson();
            neighbourDetails.clear();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                NeighbourDetail neighbourDetail = gson.fromJson(jsonArray.getJSONObject(i).toString(), NeighbourDetail.class);
                neighbourDetails.add(neighbourDetail);

            }
            neighbourOffset = neighbourOffset + length;
            neighbourListAdapter.notifyDataSetChanged();
            // A page shorter than the 20 requested means the server has no more matches for this
            // query.
            if (length < 20) {
                tvFooterView.setText("No more " + LabelsHelper.getNeighbourLabel() + "s");
                pbFooterView.setVisibility(View.GONE);
            }
            // Set after every successful parse; it is visible only when the page came back empty.
            tvEmptyView.setText("No " + LabelsHelper.getNeighbourLabel() +"s to display");
            pbEmptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            // A parse failure is only logged; the loading text and spinner stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void errorReceived(VolleyError error, int tag) {
        tvEmptyView.setText("No Network");
    }
}
