/*
 * Lists the groups the user belongs to in a two-column grid, and opens a group's conversations
 * when the user's membership is approved. When the view is ready it posts case
 * myadda.groups_landing to the index URL, unless the "allow_forum_post" preference is true. In
 * that case no request is sent and a stored message is shown instead. handleGroups parses the
 * reply into MyGroupsData objects in groupList, which the adapter shares, and switches between the
 * grid and an EmptyStateView. The discover screen and group screens are opened for result under
 * REQ_CODE_GROUPS_CHANGE, and a result of 1 triggers a refetch.
 */
package com.bralenia.adda.myadda.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myadda.groups.pojo.GroupsData;
import com.bralenia.adda.myadda.groups.pojo.MyGroupsData;
import com.bralenia.adda.ui.ShowFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyGroupsFragment extends BaseFragment implements View.OnClickListener, VolleyResponseListener {

    /**
     * Keys under which a group's name and id are put into the bundle for the conversations screen.
     */
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    private static final String LOADING_GROUPS = "Loading groups..";
    /**
     * Shared by every screen opened for result from here, so any of them returning 1 refreshes the
     * list.
     */
    private static final int REQ_CODE_GROUPS_CHANGE = 345;
    private static final int FETCH_GROUPS = 1;
    private static final String NO_GROUPS =
            "You are not part of any Group.\nTo see all groups in your Community, click \"Discover Groups\"";
    private ArrayList<GroupsData> groupList = new ArrayList<>();
    private TextView tvEmptyText;
    private ProgressBar progressBar;
    private ApartmentADDARecyclerView groupsRv;
    private MyGroupsAdapter groupsAdapter;
    private EmptyStateView emptyStateView;
    private TextView tvDiscover;
    private PreferenceHelper preferenceHelper;
    /**
     * Holds the "allow_forum_post" preference. When it is true, fetchGroups sends nothing and the
     * empty text shows the stored message.
     */
    private boolean isForumHidden;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferenceHelper = PreferenceHelper.getInstance();
        isForumHidden = preferenceHelper.getBoolean("allow_forum_post");
        groupsAdapter = new MyGroupsAdapter(this, groupList, false);
        groupsAdapter.setGroupListListener(new MyGroupsAdapter.GroupListListener() {
            @Override
            public void onGroupClicked(GroupsData data) {
                // Approval is only checked on MyGroupsData. handleGroups adds only that type, but
                // any other GroupsData would get the not-approved dialog.
                if (data instanceof MyGroupsData) {
                    MyGroupsData myGroupsData = (MyGroupsData) data;
                    if (myGroupsData.isGm_isApproved()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("forum_type", "group");
                        bundle.putString(GROUP_NAME, myGroupsData.getName());
                        bundle.putLong(GROUP_ID, myGroupsData.getGm_id());
                        bundle.putBoolean("group_is_admin", myGroupsData.isGroup_moderator());
                        // Opened for result so that a change made inside the group, reported as
                        // result 1, refetches this list on return.
                        ShowFragmentActivity.startForResult(MyGroupsFragment.this,
                                ShowFragmentActivity.FragmentType.CONVERSATIONS,
                                bundle,
                                myGroupsData.getName(),
                                REQ_CODE_GROUPS_CHANGE);
                    } else {
                        DialogUtils.showOkDialog(getActivity(), "Not Approved",
                                "Group Admin yet to Approve your Request");
                    }
                } else {
                    DialogUtils.showOkDialog(getActivity(), "Not Approved",
                            "Group Admin yet to Approve your Request");
                }
            }

            // In this adapter mode the label is hidden, so this callback is not reached from the
            // UI and does nothing.
            @Override
            public void onGroupJoinClicked(GroupsData data) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mygroups, container, false);
    }

    @Override
    protected void onViewReady(View view) {

        tvDiscover = view.findViewById(R.id.tvDiscover);
        tvDiscover.setOnClickListener(this);
        groupsRv = view.findViewById(R.id.rvGroups);
        groupsRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        View emptyView = view.findViewById(R.id.emptyView);
        groupsRv.setEmptyView(emptyView);
        tvEmptyText = view.findViewById(R.id.tvEmptyText);
        progressBar = view.findViewById(R.id.pbFetchGroups);
        emptyStateView = view.findViewById(R.id.esvEmptyGroups);
        // Every view the callbacks touch is assigned above this call, so a reply handled later
        // finds them set.
        fetchGroups();
        // When the feature is off, no request is made, so the spinner is hidden here; nothing else
        // would hide it.
        if (isForumHidden) {
            String forumPostMessage = preferenceHelper.getString("allow_forum_post_message", "");
            tvEmptyText.setText(forumPostMessage);
            progressBar.setVisibility(View.GONE);
        } else {
            tvEmptyText.setText(LOADING_GROUPS);
        }
        groupsRv.setAdapter(groupsAdapter);
        emptyStateView.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowFragmentActivity.startForResult(MyGroupsFragment.this,
                        ShowFragmentActivity.FragmentType.DISCOVER_GROUP,
                        null,
                        "Discover Groups",
                        REQ_CODE_GROUPS_CHANGE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is added only when "is_builder_adda" is false.
        boolean isBuilder = preferenceHelper.getBoolean("is_builder_adda", false);
        if (!isBuilder)
            inflater.inflate(R.menu.menu_search_my_adda, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("Search", "adda_search");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to the superclass. For ours, only result 1 refetches, so
        // returning without a change keeps the current list.
        if (requestCode == REQ_CODE_GROUPS_CHANGE) {
            if (resultCode == 1) {
                fetchGroups();
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing when isForumHidden is true. progressBar is null until onViewReady, hence the
     * check.
     */
    private void fetchGroups() {
        if (!isForumHidden) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            JSONObject data = new JSONObject();
            try {
                data.put("case", "myadda.groups_landing");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("info", data.toString());
            // The reply comes back to responseReceived or errorReceived with FETCH_GROUPS.
            new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), FETCH_GROUPS, true, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDiscover:
                ShowFragmentActivity.startForResult(MyGroupsFragment.this,
                        ShowFragmentActivity.FragmentType.DISCOVER_GROUP,
                        null,
                        "Discover Groups",
                        REQ_CODE_GROUPS_CHANGE);
                break;
        }
    }

    /**
     * A reply that is not JSON is only logged, and the spinner and loading text stay as they are.
     * Other failures inside handleGroups are logged the same way.
     */
    @Override
    public void responseReceived(String response, int request_code) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            switch (request_code) {
                case FETCH_GROUPS:
                    handleGroups(jsonResponse);
                    break;
            }

        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * The empty text and spinner are reset before the status check, so they change even when the
     * status is not success, which keeps the old list. On success with 0 groups, the grid, the
     * discover link and the text are hidden and the EmptyStateView is shown. With 3 groups it is
     * the reverse.
     */
    private void handleGroups(JSONObject jsonResponse) throws Exception {
        tvEmptyText.setText(NO_GROUPS);

        progressBar.setVisibility(View.GONE);
        if (jsonResponse.getString("status").equals("success")) {
            JSONArray groupsArray = jsonResponse.getJSONObject("data").getJSONArray("groups");
            int length = groupsArray.length();
            Gson gson = new Gson();
            groupList.clear();
            for (int i = 0; i < length; i++) {
                JSONObject group = groupsArray.getJSONObject(i);
                MyGroupsData groupsData = gson.fromJson(group.toString(), MyGroupsData.class);
                groupList.add(groupsData);
            }
            if (groupList.isEmpty()) {
                tvEmptyText.setVisibility(View.GONE);
                groupsRv.setVisibility(View.GONE);
                tvDiscover.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            } else {
                tvEmptyText.setVisibility(View.VISIBLE);
                groupsRv.setVisibility(View.VISIBLE);
                tvDiscover.setVisibility(View.VISIBLE);
                emptyStateView.setVisibility(View.GONE);
            }
            groupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the spinner and shows "No Network". The empty catch swallows any failure from touching
     * the views, such as when they are not yet looked up.
     */
    @Override
    public void errorReceived(VolleyError error, int request_code) {
        try {
            progressBar.setVisibility(View.GONE);
            tvEmptyText.setText("No Network");
        } catch (Exception e) {

        }
    }


}
