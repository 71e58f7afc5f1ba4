/*
 * Loads the management committee members and the moderators in one request and shows them in a
 * single list switched by two radio buttons. onCreate sends the request, onViewReady builds the
 * lists, adapter and toggles, and responseReceived fills both lists from the data object. The
 * response handler relies on the lists and views from onViewReady, so the reply must arrive after
 * the view is ready.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.McMembersListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.NeighbourDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class McMembersListFragment extends BaseFragment implements VolleyResponseListener {
    private ArrayList<NeighbourDetail> moderatorList, committeeList;
    private McMembersListAdapter committeeAdapter;
    private TextView tvEmptyListViewText;
    private ProgressBar pbLoadingProgressVendors;

    /**
     * Request id for the members load; the handlers do not check it.
     */
    private static final int GET_MEMBERS = 1;

    public static McMembersListFragment newInstance() {
        McMembersListFragment fragment = new McMembersListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent from onCreate, before any view exists, with the case name wrapped in
        // the info form field.
        JSONObject temp = new JSONObject();
        try {
            temp.put("case", "directory.mcmembers");
        } catch (JSONException ignored) {

        }
        HashMap<String, String> keyPair = new HashMap<String, String>();
        keyPair.put("info", temp.toString());
        new VolleyRequest(keyPair, UrlHelper.getInstance().indexLoad, getActivity(), GET_MEMBERS, true, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mc_members_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        RadioButton rbMngtComtee = view.findViewById(R.id.rbMngtComtee);
        RadioButton rbAddaModerator = view.findViewById(R.id.rbAddaModerator);
        ListView lvMembers = view.findViewById(R.id.lvMvmentRequest);
        tvEmptyListViewText = view.findViewById(R.id.tv_EmptyText);
        pbLoadingProgressVendors = view.findViewById(R.id.pbLoadingProgressVendors);

        // While the shown list is empty, the dot progress bar stands in for it.
        lvMembers.setEmptyView(view.findViewById(R.id.dotProgressBar));

        // With the divider removed, the height of 15 leaves a plain gap between rows.
        lvMembers.setDivider(null);
        lvMembers.setDividerHeight(15);
        tvEmptyListViewText.setText("Loading Members ...");
        // Created only once, so a re-created view keeps lists already filled by the response.
        if (moderatorList == null) moderatorList = new ArrayList<NeighbourDetail>();
        if (committeeList == null) committeeList = new ArrayList<NeighbourDetail>();
        // The adapter starts on committeeList, which responseReceived fills from the members
        // array.
        committeeAdapter = new McMembersListAdapter(view.getContext(), committeeList);
        lvMembers.setAdapter(committeeAdapter);


        // Each toggle swaps the adapter's list on any checked change: rbMngtComtee switches to
        // moderatorList and rbAddaModerator switches to committeeList.
        rbMngtComtee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                committeeAdapter.setArrayList(moderatorList);
            }
        });

        rbAddaModerator.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                committeeAdapter.setArrayList(committeeList);
            }
        });

    }

    @Override
    public void responseReceived(String response, int requestId) {
        try {
            JSONObject responseObject = new JSONObject(response);

            // Members are parsed one by one with Gson; a missing data or members key throws before
            // anything is added.
            JSONArray membersArray = responseObject.getJSONObject("data").getJSONArray("members");
            Gson gson = new Gson();
            for(int i=0; i<membersArray.length(); i++) {
                NeighbourDetail neighbourDetail = gson.fromJson(membersArray.getJSONObject(i).toString(), NeighbourDetail.class);
                committeeList.add(neighbourDetail);
            }
            committeeAdapter.notifyDataSetChanged();

            // The empty text changes here only after the members parse succeeds; a failed parse
            // updates it in the catch.
            tvEmptyListViewText.setText("No entries found");
            pbLoadingProgressVendors.setVisibility(View.GONE);

            // Moderators are parsed after the members are already shown; if this part fails, the
            // catch leaves the members in place and sets the same end text.
            JSONArray moderatorArray = responseObject.getJSONObject("data").getJSONArray("moderator");
            for(int i=0; i<moderatorArray.length(); i++) {
                NeighbourDetail neighbourDetail = gson.fromJson(moderatorArray.getJSONObject(i).toString(), NeighbourDetail.class);
                moderatorList.add(neighbourDetail);
            }
            committeeAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // Stops the loading state when the response is not the expected JSON.
            tvEmptyListViewText.setText("No entries found");
            pbLoadingProgressVendors.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestId) {
        try {
            // A network error shows No Network in place of the loading text.
            tvEmptyListViewText.setText("No Network");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
