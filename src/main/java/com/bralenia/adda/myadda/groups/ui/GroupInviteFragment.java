/*
 * Lists residents for one group and lets the user tick those to add to it or remove from it,
 * depending on the REQUEST_TYPE argument. refreshList asks GroupsPresenter for either the
 * candidates to add or the current members. responseReceived then rebuilds the shared residents
 * list from "residentsData" or "memberData" and attaches the adapter. Tapping Done sends the
 * adapter's ticked ids and shows a blocking dialog; the reply's message is toasted and the
 * activity finishes. Both arguments must come from newInstance, since every step reads them
 * through getArguments().
 */
package com.bralenia.adda.myadda.groups.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.AddaRecyclerViewFragment;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.myadda.groups.adapters.InviteResidentsAdapter;
import com.bralenia.adda.myadda.groups.pojo.GroupInvitee;
import com.bralenia.adda.myadda.groups.ui.presenters.GroupsPresenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInviteFragment extends AddaRecyclerViewFragment implements VolleyResponseListener {


    /**
     * Argument keys that are read back in every request, in the title and in the response parsing.
     */
    public static final String GROUP_ID = "group_id";
    public static final String REQUEST_TYPE = "request_type";
    public final static int REQ_ADD_MEMBERS = 1;
    public final static int REQ_REMOVE_MEMBERS = 2;
    /**
     * Request code for loading the list. It differs from the 1 passed by both Done actions, so
     * responseReceived can tell the two kinds of reply apart.
     */
    private static final int REQ_GET_RESIDENTS = 0;
    private ArrayList<GroupInvitee> residents;
    private InviteResidentsAdapter residentsAdapter;
    private ProgressDialog progressDialog;

    public static GroupInviteFragment newInstance(int groupId, int requestType) {
        Bundle args = new Bundle();
        args.putInt(GROUP_ID, groupId);
        args.putInt(REQUEST_TYPE, requestType);
        GroupInviteFragment fragment = new GroupInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment; the adapter holds this same list, so clearing and refilling
        // it in responseReceived changes what the adapter shows.
        residents = new ArrayList<GroupInvitee>();
        residentsAdapter = new InviteResidentsAdapter(residents, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menuDone:

                String progressTitle = "";
                // Any REQUEST_TYPE other than REQ_ADD_MEMBERS is treated as removal, including a
                // missing argument, for which getInt returns 0.
                if (getArguments().getInt(REQUEST_TYPE) == REQ_ADD_MEMBERS) {
                    // An empty selection is still sent, since getCheckedMembers returns an empty
                    // list when nothing is ticked.
                    GroupsPresenter.inviteMembers(getArguments().getInt(GROUP_ID), residentsAdapter.getCheckedMembers(), getActivity(), 1, this);
                    progressTitle = "Adding Members ...";
                } else {
                    GroupsPresenter.removeMembers(getArguments().getInt(GROUP_ID), residentsAdapter.getCheckedMembers(), getActivity(), 1, this);
                    progressTitle = "Removing Members ...";
                }
                // Indeterminate and not cancelable; responseReceived or errorReceived dismisses
                // it.
                progressDialog = ProgressDialog.show(getActivity(), "", progressTitle, true, false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void activityPerformedAction(Message msg) {

    }

    @Override
    protected String getTitle() {
        return getArguments().getInt(REQUEST_TYPE) == REQ_ADD_MEMBERS ? "Add Members" : "Remove Members";
    }

    @Override
    protected void refreshList() {
        hideEmpty();
        // Posted to the view's message queue rather than set directly; responseReceived or
        // errorReceived turns the spinner off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        if (getArguments().getInt(REQUEST_TYPE) == REQ_ADD_MEMBERS) {
            GroupsPresenter.getResidentsToAdd(getArguments().getInt(GROUP_ID), getActivity(), REQ_GET_RESIDENTS, this);
        } else {
            GroupsPresenter.getResidentsToRemove(getArguments().getInt(GROUP_ID), getActivity(), REQ_GET_RESIDENTS, this);
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Stops the spinner for every reply, including replies to Done requests.
        swipeRefreshLayout.setRefreshing(false);
        switch (requestCode) {

            case REQ_GET_RESIDENTS:

                try {
                    Gson gson = new Gson();
                    JSONObject responseObject = new JSONObject(response);
                    JSONObject dataObject = responseObject.getJSONObject("data");
                    JSONArray residentsArray;
                    if (getArguments().getInt(REQUEST_TYPE) == REQ_ADD_MEMBERS) {
                        residentsArray = dataObject.getJSONArray("residentsData");
                    } else {
                        residentsArray = dataObject.getJSONArray("memberData");
                    }
                    // Cleared before the refill so a repeated refresh does not duplicate rows;
                    // earlier ticks are lost because new objects are parsed.
                    residents.clear();
                    for (int i = 0; i < residentsArray.length(); i++) {
                        // Each element is read back as a JSON string and mapped by Gson onto
                        // GroupInvitee, so isInvited starts false.
                        residents.add(i, gson.fromJson(residentsArray.getString(i), GroupInvitee.class));
                    }
                    if (residents.size() < 1) {
                        showEmpty("No Residents Found.");

                    }
                    // Attached on every load, including an empty one, after showEmpty has run.
                    recyclerView.setAdapter(residentsAdapter);

                } catch (Exception e) {
                    // A parse error is only logged; if it happens before setAdapter, no new rows
                    // are shown.
                    e.printStackTrace();
                }

                break;

            // Both the add and the remove action pass request code 1, so their replies arrive
            // under REQ_ADD_MEMBERS and share this branch.
            case REQ_ADD_MEMBERS:
            case REQ_REMOVE_MEMBERS:

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String message = responseObject.getString("message");
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
                break;
        }


    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        swipeRefreshLayout.setRefreshing(false);
        // Null if no Done request has been made yet, since a list-load failure can arrive before
        // any dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(getActivity(), "Could not reach server.", Toast.LENGTH_SHORT).show();

    }
}
