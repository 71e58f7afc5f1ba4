/*
 * Shows the groups a user can join in a two-column grid and lets the user join one. When the view
 * is created it posts an "info" JSON with case myadda.discover_groups to the index URL. The reply
 * is parsed with Gson into discoverGroupsList, which MyGroupsAdapter holds by reference, so
 * refilling the list and calling notifyDataSetChanged refreshes the grid. Tapping Join opens a
 * confirm dialog, and joinGroup then posts the group id through its own listener. That listener
 * shows the server status and message, sets activity result 1 on success, broadcasts update_forum
 * and drops the group from the list.
 */
package com.bralenia.adda.myadda.groups;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myadda.groups.pojo.GroupsData;
import com.bralenia.adda.ui.ShowFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DiscoverGroups extends ApartmentAddaFragment implements View.OnClickListener, VolleyResponseListener {

    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<GroupsData> discoverGroupsList = new ArrayList<GroupsData>();
    private MyGroupsAdapter groupsAdapter;
    private ProgressBar pbEmpty;
    private TextView tvEmptyText;
    /**
     * Kept as a field so the join callbacks, which run later, can dismiss it.
     */
    private ProgressDialog joinGroupDialog;
    private static final String NO_GROUPS = "No Groups";
    private static final String LOADING_GROUPS = "Loading Groups..";

    /**
     * Request codes handed to VolleyRequest and passed back to the callbacks. Only DISCOVER_GROUP
     * reaches this fragment's own responseReceived, because joins use a separate listener.
     */
    private static final int DISCOVER_GROUP = 1;
    private static final int GROUP_MANAGE = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag true puts the adapter in discover mode, which labels each cell "Join" and sends
        // label taps to onGroupJoinClicked.
        groupsAdapter = new MyGroupsAdapter(this, discoverGroupsList, true);

        groupsAdapter.setGroupListListener(new MyGroupsAdapter.GroupListListener() {
            @Override
            public void onGroupClicked(GroupsData data) {
                // keeping this empty since it is not must
            }

            @Override
            public void onGroupJoinClicked(final GroupsData data) {
                new ADDADialog(getActivity())
                        .setHeader("Join Group")
                        .setBodyText("Are you sure you want to join " + data.getName() + "?")
                        .setPositive("Join")
                        .setNeutral(R.string.cancel)
                        .setListener(new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog d, int btnCode) {
                                // 0 is the positive ("Join") button
                                if (btnCode == 0)
                                    joinGroup(data);

                            }
                        }).build().show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover_groups, container, false);
        LinearLayout emptyView = v.findViewById(R.id.emptyView);
        FloatingActionButton fabCreateNewGroup = v.findViewById(R.id.fabCreateNewGroupDiscover);
        fabCreateNewGroup.setOnClickListener(this);
        if (getActivity() instanceof ApartmentAddaActivity)
            setADDAActionbar("Discover Groups");

        ApartmentADDARecyclerView groupsRv = v.findViewById(R.id.rvGroups);
        groupsRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        groupsRv.setEmptyView(emptyView);
        // The request goes out before tvEmptyText and pbEmpty are looked up, and both callbacks
        // use those views, so the reply must arrive after this method returns.
        fetchAllGroups();
        tvEmptyText = v.findViewById(R.id.tvEmptyText);
        pbEmpty = v.findViewById(R.id.pbFetchGroups);
        tvEmptyText.setText(LOADING_GROUPS);
        groupsRv.setAdapter(groupsAdapter);
        return v;
    }

    /**
     * Builds params {info: "{\"case\":\"myadda.discover_groups\"}"} and posts them to indexLoad. A
     * put with a constant key and a string value does not throw, so the catch only logs.
     */
    private void fetchAllGroups() {
        HashMap<String, String> params = new HashMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("case", "myadda.discover_groups");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("info", data.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), DISCOVER_GROUP, true, this);
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabCreateNewGroupDiscover:
                ShowFragmentActivity.start(view.getContext(), ShowFragmentActivity.FragmentType.CREATE_NEW_GROUP, null, "New Group");
                break;

        }
    }

    /**
     * A reply that is not JSON, or any exception thrown in discoverGroupResponse, lands in the
     * catch, which hides the spinner and shows NO_GROUPS. An unknown request code leaves the UI
     * unchanged.
     */
    @Override
    public void responseReceived(String response, int request_code) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
            switch (request_code) {

                case DISCOVER_GROUP:
                    discoverGroupResponse(jsonResponse);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pbEmpty.setVisibility(View.GONE);
            tvEmptyText.setText(NO_GROUPS);
        }
    }

    /**
     * Expects {status, data: {groups: [...]}}. When status is "success" the list is cleared and
     * refilled, with each entry mapped to GroupsData by Gson. Any other status keeps the old list.
     * In both cases the spinner is hidden and the empty text becomes NO_GROUPS.
     */
    private void discoverGroupResponse(JSONObject jsonResponse) throws Exception {
        if(jsonResponse.getString("status").equals("success")){

            JSONArray groupsArray = jsonResponse.getJSONObject("data").getJSONArray("groups");
            int length = groupsArray.length();
            Gson gson = new Gson();
            discoverGroupsList.clear();
            for(int i=0;i<length;i++){
                JSONObject group = groupsArray.getJSONObject(i);
                Timber.d("alpha %s", group.toString());
                GroupsData groupsData = gson.fromJson(group.toString(), GroupsData.class);
                discoverGroupsList.add(groupsData);
            }
            groupsAdapter.notifyDataSetChanged();
        }
        pbEmpty.setVisibility(View.GONE);
        tvEmptyText.setText(NO_GROUPS);

    }

    /**
     * The reply goes to the anonymous listener below, not to this fragment's responseReceived, so
     * it is never mixed up with the discover reply.
     */
    private void joinGroup(final GroupsData groupsData) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("groupId", groupsData.getId() + "");
        String url = UrlHelper.getInstance().joinGroup;
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("join_group");
        joinGroupDialog = new ProgressDialog(getActivity());
        joinGroupDialog.setMessage("Joining " + groupsData.getName());
        joinGroupDialog.show();
        VolleyResponseListener respListener = new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int request_code) {
                // If the fragment is detached or being removed, the reply is dropped, and the
                // progress dialog is not dismissed here.
                if (!isAdded() || isRemoving()) {
                    // Do not update the state or the UI/Broadcast of Fragment
                } else {
                    joinGroupDialog.dismiss();
                    String dialogHeader = "";
                    JSONObject jsonResponse = null;
                    try {
                        jsonResponse = new JSONObject(response);
                        // Capitalises the first letter of status for the header. For example,
                        // "success" becomes "Success", and an empty status gives an empty header.
                        String status = (TextUtils.isEmpty(jsonResponse.getString("status"))) ? "" : Character.toUpperCase(jsonResponse.getString("status").charAt(0))
                                + jsonResponse.getString("status").substring(1);
                        dialogHeader = status;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply closes the progress dialog, shows an error
                        // and keeps the group in the list.
                        new ADDADialog(getActivity())
                                .setHeader("Error")
                                .setBodyText("Could not confirm joining " + groupsData.getName() + ". Please try again.")
                                .setPositive("OK")
                                .build().show();
                        return;
                    }
                    new ADDADialog(getActivity())
                            .setHeader(dialogHeader)
                            .setBodyText(jsonResponse.optString("message", ""))
                            .setPositive("Thank You")
                            .build().show();
                    // MyGroupsFragment.onActivityResult refetches its groups only for result code
                    // 1. equalsIgnoreCase matches the capitalised "Success".
                    if (dialogHeader.equalsIgnoreCase("success")) {
                        getActivity().setResult(1);
                    }
                    // The broadcast and the removal happen for any status, so a reply whose status
                    // is not success also drops the group from this list.
                    getActivity().sendBroadcast(new Intent("update_forum"));
                    discoverGroupsList.remove(groupsData);
                    groupsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void errorReceived(VolleyError error, int request_code) {
                // Only the progress dialog is closed. No message is shown, and the group stays in
                // the list.
                if (joinGroupDialog.isShowing())
                    joinGroupDialog.dismiss();
            }
        };
        // Failures go to errorReceived above, which closes the progress dialog.
        new VolleyRequest(params, url, getActivity(), GROUP_MANAGE, true, respListener);
    }

    /**
     * Handles failures of the discover request. The catch swallows any exception from touching the
     * views, such as when they are not yet assigned.
     */
    @Override
    public void errorReceived(VolleyError error, int request_code) {
        try {
            pbEmpty.setVisibility(View.GONE);
            tvEmptyText.setText("No Network");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
