/*
 * Shows a paged list of help desk tickets, kept as separate personal and community lists, for
 * either open or resolved status as chosen by the creation argument. onCreate picks the request
 * case and the two response array keys from that status, then sends the first page request.
 * Replies come back through responseReceived, which routes by request code to handlers that fill
 * the lists and then update the empty state, footer and adapter. filter decides which list the
 * adapter shows. mOffset is shared by scroll loading and refresh: refresh resets it to 0, and each
 * parsed ticket's next value overwrites it.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.Interfaces.OnActivityActionListener;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.apartmentaddaactivity.TicketDescriptionActivity;
import com.bralenia.adda.helpers.EndlessScrollListener;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.HelpDeskListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;
import com.bralenia.adda.pojo.HelpDeskTicket;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HelpDeskDataFragment extends BaseFragment implements OnAlertDialogButtonClickListener, SwipeRefreshLayout.OnRefreshListener, OnActivityActionListener, VolleyResponseListener, RateHelpDesk.DialogListener{

    /**
     * Request codes handed to VolleyRequest; the same value comes back in responseReceived or
     * errorReceived and selects the handler.
     */
    private static final int SCROLL = 11;
    private static final int PULL = 12;
    private static final int GIVE_RATING = 13;
    /**
     * Bundle key for the status set by newInstance: 0 means open issues and any other value means
     * resolved issues.
     */
    private static final String ARG_TICKET_STATUS = "type";
    private ProgressBar pbFooterText;
    private TextView tvFooterText;
    private HelpDeskListAdapter helpDeskListAdapter;
    private static final int LIMIT = 20;
    private static final int REQ_CHANGE_TICKET_STATUS = 999;
    /**
     * Server "from" value for the next page. While it is 0, the next scroll reply clears both
     * lists before adding tickets.
     */
    private int mOffset = 0;
    /**
     * Request case plus the keys of the two arrays inside the reply's "data" object; all three are
     * set in onCreate from the status.
     */
    private String argument;
    private String personalArr = "";
    private String communityArr = "";
    private ArrayList<HelpDeskTicket> communityTickets = new ArrayList<>();
    private ArrayList<HelpDeskTicket> personalTickets = new ArrayList<>();
    /**
     * 0 shows the personal list and any other value the community list (see filter).
     * hideOrShowEmptyView and hideOrShowFab act only on 0 or 1.
     */
    private int mTicketType;
    private View footerView;
    private TextView tvEmptyText;
    /**
     * Set by onDialogPositiveClick before the rating is posted, so the reply handler can find the
     * rated ticket and store the rating on it.
     */
    private String mTicketId;
    private float mRating;
    private ApartmentAddaSwipeToRefresh srlHelpdesk;
    private ListView listView;
    private int mTicketStatus;
    private ProgressDialog progressDialog;
    /**
     * Array lengths from the last reply. setFooter shows "No more tickets" when the current list's
     * count is below 20.
     */
    private int personalLastFetchedCount;
    private int communityLastFetchedCount;
    private EmptyStateView emptyStateView;
    /**
     * Set when a scroll or pull reply starts being parsed; before that, onResume leaves the FAB
     * alone.
     */
    private boolean isCallSuccess;
    private ProgressBar pbProgressbar;
    private final String LOADING = "Loading tickets";
    private final String NO_TICKETS = "No Tickets";
    private final String NO_NETWORK= "No network";

    public static HelpDeskDataFragment newInstance(int titleId) {
        HelpDeskDataFragment pageFragment = new HelpDeskDataFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TICKET_STATUS, titleId);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is null unless the fragment was built through newInstance, and this line
        // would then throw.
        mTicketStatus = getArguments().getInt(ARG_TICKET_STATUS);
        mTicketType = 0;
        if (mTicketStatus == 0) {
            argument = "helpdesk.landing.open-issues_ver2" ;
            personalArr = "helpdesk_personal_open_issues";
            communityArr = "helpdesk_community_open_issues";
        } else {
            argument = "helpdesk.landing.resolved-issues_ver2";
            personalArr = "helpdesk_personal_closed_issues";
            communityArr = "helpdesk_community_closed_issues";
        }
        // The first page goes out before the view exists. setFooter returns early while listView
        // is null, which is why onViewReady calls it again.
        getHelpDeskCalls(SCROLL,this,getActivity(),argument,mOffset,LIMIT,"0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so setFooter can attach and detach it as needed.
        footerView = inflater.inflate(R.layout.lv_footer_buzzar_list, null, false);
        return inflater.inflate(R.layout.fragment_help_desk_data, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        LinearLayout layout = view.findViewById(R.id.llTicket);
        // The adapter starts on personalTickets because mTicketType is 0 at this point; filter
        // swaps in the other list.
        helpDeskListAdapter = new HelpDeskListAdapter(view.getContext(), personalTickets, mTicketStatus);
        // A row's rating action opens RateHelpDesk as a child dialog carrying the ticket's
        // complaint id; the result comes back through onDialogPositiveClick.
        helpDeskListAdapter.setListener(ticket -> {
            DialogFragment dialog = new RateHelpDesk();
            Bundle bundle = new Bundle();
            bundle.putString("ticketid", ticket.getComplaintId());
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), "NoticeDialogFragment");
        });
        emptyStateView = view.findViewById(R.id.emptyStateView);
        srlHelpdesk = view.findViewById(R.id.srlHelpdesk);
        srlHelpdesk.setListViewId(R.id.srlHelpdesk);
        srlHelpdesk.setOnRefreshListener(this);
        srlHelpdesk.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        listView = view.findViewById(R.id.lvHelp);
        listView.setEmptyView(layout);
        listView.setDividerHeight(30);
        listView.setDivider(null);
        // Fetches the next page from the current mOffset when the listener triggers (threshold 5).
        // It only does so when the adapter already has rows, so an empty list never pages.
        listView.setOnScrollListener(new EndlessScrollListener(5, srlHelpdesk) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                if (helpDeskListAdapter.getCount() > 0) {
                    getHelpDeskCalls(SCROLL, HelpDeskDataFragment.this, getActivity(), argument, mOffset, LIMIT, "0");
                    srlHelpdesk.setRefreshing(true);
                }
            }
        });
        emptyStateView.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-ticket screen opens with request code 11 when the preference
                // allow_helpdesk_create_ticket reads false; otherwise the disabled-creation
                // snackbar is shown.
                if (!PreferenceHelper.getInstance().getBoolean("allow_helpdesk_create_ticket"))
                    NewHelpDeskTicket.startForResult(getActivity(), 11);
                else
                    ViewUtils.showErrorSnackbar(getActivity().findViewById(R.id.main_content), getString(R.string.create_ticket_disabled));
            }
        });
        tvFooterText = footerView.findViewById(R.id.tvFooterTextView);
        pbFooterText = footerView.findViewById(R.id.pbFooterProgress);
        tvEmptyText = view.findViewById(R.id.tvEmptyText);
        tvEmptyText.setText(LOADING);
        pbProgressbar = view.findViewById(R.id.pbProgressBar);
        listView.setAdapter(helpDeskListAdapter);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            showTicketDescription(position);
        });
        // Applies the footer for any data that arrived before the list existed.
        setFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCallSuccess)
            hideOrShowFab();
    }

    /**
     * Wraps case, from, limit and id in a JSON object and sends it as the single form field "info"
     * to indexLoad. serviceCode comes back as requestCode. A JSONException is only logged, and the
     * request still goes out.
     */
    private void getHelpDeskCalls(int serviceCode, VolleyResponseListener context, Context c, String argument, int offset, int limit, String val) {
        JSONObject object = new JSONObject();
        try {
            object.put("case", argument);
            object.put("from", offset);
            object.put("limit", limit);
            object.put("id", val);
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("info", object.toString());
        new VolleyRequest(map, UrlHelper.getInstance().indexLoad, c, serviceCode, true, context);
    }

    private void showTicketDescription(int id) {
        Intent ticketIntent = new Intent(getActivity(), TicketDescriptionActivity.class);
        HelpDeskTicket ticket = helpDeskListAdapter.getItem(id);
        // A null item at this position ends here without opening the detail screen.
        if (ticket == null)
            return;
        ticketIntent.putExtra("complaintId", ticket.getComplaintId());
        // The detail screen receives the current filter value, not the ticket's own type.
        ticketIntent.putExtra("ticketType", mTicketType);
        startActivityForResult(ticketIntent, REQ_CHANGE_TICKET_STATUS);
    }

    @Override
    public void onButtonClick(AlertDialog dialog, View view, int requestCode, int optionPosition) {
    }

    /**
     * Called from outside with 0 for personal and any other value for community. Before
     * onViewReady it only records the type and lets setFooter return early.
     */
    public void filter(int ticketType) {
        mTicketType = ticketType;
        if (helpDeskListAdapter != null) {
            if (ticketType == 0) {
                hideOrShowEmptyView();
                helpDeskListAdapter.setArrayList(personalTickets);
            } else {
                hideOrShowEmptyView();
                helpDeskListAdapter.setArrayList(communityTickets);
            }
        }
        setFooter();
    }


    @Override
    public void onRefresh() {
        if (!isCreated())
            return;

        if (Utilities.isNetworkAvailable(getActivity())) {
            tvEmptyText.setText(LOADING + " ...");
            progressDialog = new ProgressDialog(getActivity());
            srlHelpdesk.setRefreshing(true);
            Timber.d("adapter count %d", helpDeskListAdapter.getCount());
            // With the offset back at 0, handleScrollResponse clears both lists before adding the
            // first page, so a refresh replaces the data rather than appending to it.
            mOffset = 0;
            getHelpDeskCalls(SCROLL, this, getActivity(), argument, mOffset, LIMIT, "0");
        } else {
            srlHelpdesk.setRefreshing(false);
            tvEmptyText.setText("No Internet");
        }
    }

    /**
     * Appends one page to each list. Gson builds each ticket, which is tagged 1 for personal or 2
     * for community and added unless an equal ticket is already present. mOffset takes each
     * ticket's next value in turn. The community loop runs last, so its final ticket's next wins
     * whenever that array is non-empty.
     */
    private void handleScrollResponse(JSONObject jsonObject) throws Exception {
        isCallSuccess = true;
        if (mOffset == 0) {
            personalTickets.clear();
            communityTickets.clear();
            helpDeskListAdapter.notifyDataSetChanged();
        }
        // getJSONArray throws if a key is missing. The exception reaches responseReceived and is
        // only logged, leaving the lists as they were after any clearing.
        JSONArray communityHelpDeskTickets = jsonObject.getJSONObject("data").getJSONArray(communityArr);
        JSONArray personalHelpDeskTickets = jsonObject.getJSONObject("data").getJSONArray(personalArr);
        Gson gson = new Gson();
        personalLastFetchedCount = personalHelpDeskTickets.length();
        communityLastFetchedCount = communityHelpDeskTickets.length();

        for (int i = 0; i < personalHelpDeskTickets.length(); i++) {
            HelpDeskTicket item = gson.fromJson(personalHelpDeskTickets.getJSONObject(i).toString(), HelpDeskTicket.class);
            item.setType(1);
            if (!personalTickets.contains(item))
                personalTickets.add(item);
            mOffset = item.getNext();
        }

        for (int i = 0; i < communityHelpDeskTickets.length(); i++) {
            HelpDeskTicket item = gson.fromJson(communityHelpDeskTickets.getJSONObject(i).toString(), HelpDeskTicket.class);
            item.setType(2);
            if (!communityTickets.contains(item))
                communityTickets.add(item);
            mOffset = item.getNext();
        }
        // The banner flag is optional; when it is absent, the adapter keeps its previous banner
        // setting.
        if(jsonObject.getJSONObject("data").has("is_show_discover_banner")){
            int show_banner = jsonObject.getJSONObject("data").getInt("is_show_discover_banner");
            helpDeskListAdapter.setDiscoverBannerVisibility(show_banner);
        }
        hideOrShowEmptyView();
        setFooter();
        helpDeskListAdapter.notifyDataSetChanged();
    }

    /**
     * Prepends only tickets newer than the current head of each list. Example: head id 120,
     * incoming array 125, 121, 118 read from the end: 118 is skipped, 121 is inserted at 0, then
     * 125 at 0, giving 125, 121, 120. Complaint ids must parse as integers, or
     * NumberFormatException stops the handler.
     */
    private void handlePullResponse(JSONObject jsonObject) throws Exception {
        isCallSuccess = true;
        JSONArray communityHelpDeskTickets = jsonObject.getJSONObject("data").getJSONArray(communityArr);
        JSONArray personalHelpDeskTickets = jsonObject.getJSONObject("data").getJSONArray(personalArr);
        Gson gson = new Gson();

        personalLastFetchedCount = personalHelpDeskTickets.length();
        communityLastFetchedCount = communityHelpDeskTickets.length();

        int latestPersonalId = personalTickets.size() > 0 ? Integer.parseInt(personalTickets.get(0).getComplaintId()) : 0;
        int latestCommunityId = communityTickets.size() > 0 ? Integer.parseInt(communityTickets.get(0).getComplaintId()) : 0;
        for (int i = personalHelpDeskTickets.length() - 1; i >= 0; i--) {
            HelpDeskTicket item = gson.fromJson(personalHelpDeskTickets.getJSONObject(i).toString(), HelpDeskTicket.class);
            item.setType(1);
            if (Integer.parseInt(item.getComplaintId()) > latestPersonalId && !personalTickets.contains(item)) {
                personalTickets.add(0, item);
            }
        }
        for (int i = communityHelpDeskTickets.length() - 1; i >= 0; i--) {
            HelpDeskTicket item = gson.fromJson(communityHelpDeskTickets.getJSONObject(i).toString(), HelpDeskTicket.class);
            item.setType(2);
            if (Integer.parseInt(item.getComplaintId()) > latestCommunityId && !communityTickets.contains(item)) {
                communityTickets.add(0, item);
            }
        }
        hideOrShowEmptyView();
        setFooter();
        helpDeskListAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // When isStarted() is false, only rating replies are applied: the progress dialog is
        // dismissed and the rating is stored without the success dialog. List replies are dropped.
        if (!isStarted()) {
            if (requestCode == GIVE_RATING) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                ArrayList<HelpDeskTicket> ratedLists = new ArrayList<>(communityTickets);
                ratedLists.addAll(personalTickets);
                for (HelpDeskTicket hT : ratedLists) {
                    if (hT.getComplaintId().equalsIgnoreCase(mTicketId))
                        hT.setComplaintRating("" + mRating);
                }
                if (helpDeskListAdapter != null)
                    helpDeskListAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Set for every handled reply before parsing, so even a failed parse replaces the loading
        // text with "No Tickets".
        tvEmptyText.setText(NO_TICKETS);
        pbProgressbar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The refresh indicator stops before the handlers run, so a parse exception cannot
            // leave it spinning.
            srlHelpdesk.setRefreshing(false);
            switch (requestCode) {
                case SCROLL:
                    handleScrollResponse(jsonObject);
                    break;
                case PULL:
                    handlePullResponse(jsonObject);
                    break;
                case GIVE_RATING:
                    handleRatingResponse(jsonObject);
                    break;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * progressDialog must already exist here. onDialogPositiveClick creates it before sending the
     * rating request. The rated ticket is looked up in both lists, personal and community.
     */
    private void handleRatingResponse(JSONObject jsonObject) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // The copy holds the same ticket objects as both lists, so setting the rating on it
        // changes the rows the adapter shows.
        ArrayList<HelpDeskTicket> ratedLists = new ArrayList<>(communityTickets);
        ratedLists.addAll(personalTickets);
        for (HelpDeskTicket hT : ratedLists) {
            if (hT.getComplaintId().equalsIgnoreCase(mTicketId)) {
                hT.setComplaintRating("" + mRating);
            }
        }
        helpDeskListAdapter.notifyDataSetChanged();
        // The server's "message" is shown when present; otherwise the fixed success text is used.
        DialogUtils.showOkDialog(getActivity(), getString(R.string.success), jsonObject.optString("message", "Rating Submitted Successfully"));
        Timber.d("reached  rating Response");
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        try {
            if (requestCode == GIVE_RATING && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            tvEmptyText.setText(NO_NETWORK);
            pbProgressbar.setVisibility(View.GONE);
            srlHelpdesk.setRefreshing(false);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void hideOrShowEmptyView() {
        if (mTicketType == 0) {
            showEmptyView(personalTickets.isEmpty());
        } else if (mTicketType == 1) {
            showEmptyView(communityTickets.isEmpty());
        }
    }

    private void hideOrShowFab() {
        if (mTicketType == 0) {
            showFab(!personalTickets.isEmpty());
        } else if (mTicketType == 1) {
            showFab(!communityTickets.isEmpty());
        }
    }

    /**
     * The empty-state view and the loading text are shown exclusively of each other. The FAB is
     * visible only when the list has tickets.
     */
    private void showEmptyView(boolean show) {
        if (emptyStateView != null) {
            if (show) {
                emptyStateView.setVisibility(View.VISIBLE);
                tvEmptyText.setVisibility(View.GONE);
            } else {
                emptyStateView.setVisibility(View.GONE);
                tvEmptyText.setVisibility(View.VISIBLE);
            }

            showFab(!show);
        }
    }

    /**
     * Does nothing unless the fragment is resumed and hosted by a BaseTabActivity, which is why
     * onResume applies the FAB state again.
     */
    private void showFab(boolean show) {
        if (!isResumed())
            return;

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseTabActivity) {
            ((BaseTabActivity) activity).showFab(show);
        }
    }

    /**
     * Removing before adding keeps the footer from being attached twice. The footer appears only
     * when the current list is non-empty. Example: a last personal page of 20 shows "Loading
     * tickets" with the spinner; a page of 7 shows "No more tickets".
     */
    private void setFooter() {
        if (listView == null)
            return;
        listView.removeFooterView(footerView);
        int lastFetchedCount;
        if (mTicketType == 0) {
            if (personalTickets.size() > 0)
                listView.addFooterView(footerView);
            lastFetchedCount = personalLastFetchedCount;
        } else {
            if (communityTickets.size() > 0)
                listView.addFooterView(footerView);
            lastFetchedCount = communityLastFetchedCount;
        }
        if (lastFetchedCount < 20) {
            tvFooterText.setText("No more tickets");
            pbFooterText.setVisibility(View.GONE);
        } else {
            pbFooterText.setVisibility(View.VISIBLE);
            tvFooterText.setText(LOADING);
        }
    }

    @Override
    public void onDialogPositiveClick(float rating, String comment, String id) {
        // Ignored once the fragment is detached or being removed, since the steps below need its
        // context and resources.
        if(!isAdded() || isRemoving()){
            return;
        }
        // A zero rating sends nothing, so the progress dialog is shown only when the rating is sent.
        mTicketId = id;
        mRating=rating;
        if (rating != 0.0) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            JSONObject object = new JSONObject();
            try {
                object.put("case", "updateRating");
                object.put("rating", (double)rating);
                object.put("ticketId",id);
                object.put("feedback",comment);

            } catch (JSONException e) {
                Timber.e(e);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("info", object.toString());
            // The reply returns with GIVE_RATING and is applied in handleRatingResponse, or in
            // responseReceived's early branch when the fragment is not started.
            new VolleyRequest(map, UrlHelper.getInstance().postHelpdesk, getActivity(), GIVE_RATING, true, this);
        }
        Timber.d("updating reloading ");
    }

    @Override
    public void activityPerformedAction(Message message) {

    }
}
