/*
 * Shows one tab of software help tickets, open or resolved, chosen by the "type" argument, with
 * paging and pull to refresh. onViewReady builds the list and fetches the first page in SCROLL
 * mode. Reaching the list end fetches the next page from OPEN_FROM, and a pull asks for tickets
 * newer than the top one in PULL mode. Each reply fills both the open and resolved lists, while
 * the adapter shows only the list matching type. The request code sent out comes back in
 * responseReceived and picks the handler, and each handler ends by redrawing the footer and the
 * list.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentAddaSwipeToRefresh;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.EndlessScrollListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.SoftwareHelpListAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.SoftwareHelpTicket;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressLint("ValidFragment")
public class SoftwareHelpDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener {
    /**
     * These are request codes: PULL prepends newer tickets with a duplicate check, and SCROLL
     * appends a page.
     */
    private static final int PULL = 1;
    private static final int SCROLL = 2;
    private static final int LIMIT = 20;
    /**
     * Page size sent as limit. setFooter compares against the same 20, so a full page means more
     * may follow.
     */
    private final int NUMBER_OF_TICKET = 20;
    public static final String ARG = "type";
    /**
     * Replaced in onCreate by the argument, which newInstance always sets to OPEN or RESOLVED.
     */
    private String type="open";
    private TextView tvFooterText, tvEmptyText;
    private ProgressBar pbEmptyList, pbFooterText;
    private SoftwareHelpListAdapter softwareHelpListAdapter;
    /**
     * Offset for the next page. It starts at 0, and each SCROLL reply moves it to the next value
     * of the last ticket read.
     */
    private int OPEN_FROM = 0;
    private ArrayList<SoftwareHelpTicket> openTicketsList;
    private ArrayList<SoftwareHelpTicket> resolvedTicketsList;
    private ApartmentAddaSwipeToRefresh srlSoftwareHelp;
    private String LOADING = "Loading tickets";
    private String NO_TICKETS = "No Tickets";
    private String NO_NETWORK = "No network";
    /**
     * Counts of open and resolved tickets in the latest reply of either kind; setFooter reads
     * them.
     */
    private int resolved_length = 0;
    private int open_length = 0;
    /**
     * Static, so every instance shares it. When it is set at onStart a refresh runs, and any reply
     * clears it.
     */
    public static boolean isNewTicketGenerated = false;
    public static final String OPEN = "open";
    public static final String RESOLVED = "resolved";

    /**
     * The framework recreates fragments through this no-argument constructor, so arguments must go
     * through newInstance.
     */
    public SoftwareHelpDataFragment() {
    }

    public static SoftwareHelpDataFragment newInstance(boolean isOpen){
        SoftwareHelpDataFragment softwareHelpDataFragment = new SoftwareHelpDataFragment();
        Bundle bundle = new Bundle();
        if(isOpen)
            bundle.putString(ARG, OPEN);
        else {
            bundle.putString(ARG, RESOLVED);
        }
        softwareHelpDataFragment.setArguments(bundle);
        return softwareHelpDataFragment;
    }
    /**
     * Builds the request body as a JSON string under the "info" parameter and posts it to
     * indexLoad. The type argument is the request code handed back to responseReceived.
     * tvEmptyText must already be found before this is called.
     */
    private void callSoftwareHelpTickets(int from, int limit, String id, int type) {
        JSONObject subjectInformation = new JSONObject();
        try {
            subjectInformation.put("case", "softwareHelp.open_resolved-issues");
            subjectInformation.put("from",  from);
            subjectInformation.put("limit",  limit);
            subjectInformation.put("id",  id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvEmptyText.setText("Fetching tickets...");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("info", subjectInformation.toString());
        new VolleyRequest(hashMap, UrlHelper.getInstance().indexLoad,
                getActivity(), type, true, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isNewTicketGenerated) {
            onRefresh();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs arguments; a fragment built without newInstance gets a null bundle here.
        type = bundle.getString(ARG);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_software_help_data, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        openTicketsList = new ArrayList<>();
        resolvedTicketsList = new ArrayList<>();
        softwareHelpListAdapter = new SoftwareHelpListAdapter(openTicketsList);
        srlSoftwareHelp = (ApartmentAddaSwipeToRefresh) view.findViewById(R.id.srlSoftwareHelp);
        srlSoftwareHelp.setListViewId(R.id.srlSoftwareHelp);
        srlSoftwareHelp.setOnRefreshListener(this);
        srlSoftwareHelp.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);
        pbEmptyList = (ProgressBar) view.findViewById(R.id.pbEmptyListProgress);
        tvEmptyText.setText(LOADING);
        // The first page is requested right after tvEmptyText is found, since this call writes to
        // it. The reply arrives later, after the list is wired below.
        callSoftwareHelpTickets(OPEN_FROM, NUMBER_OF_TICKET, "0", SCROLL);
        ListView lvSoftwareHelpList = (ListView) view.findViewById(R.id.lvSoftwareHelpList);
        lvSoftwareHelpList.setEmptyView(view.findViewById(R.id.emptyLayout));
        lvSoftwareHelpList.setDividerHeight(30);
        lvSoftwareHelpList.setDivider(null);
        // Replies always fill both lists; this choice only decides which one the user sees.
        if(type.equals("open"))
            softwareHelpListAdapter.setArrayList(openTicketsList);
        else
            softwareHelpListAdapter.setArrayList(resolvedTicketsList);
        lvSoftwareHelpList.setAdapter(softwareHelpListAdapter);
        View footerView = getLayoutInflater().inflate(R.layout.lv_footer_buzzar_list, lvSoftwareHelpList, false);
        tvFooterText = (TextView) footerView.findViewById(R.id.tvFooterTextView);
        pbFooterText = (ProgressBar) footerView.findViewById(R.id.pbFooterProgress);
        lvSoftwareHelpList.addFooterView(footerView);
        // Both lengths are still 0 here, so the footer first reads "No more tickets" until a page
        // of 20 arrives.
        setFooter();
        lvSoftwareHelpList.setOnScrollListener(new EndlessScrollListener(SCROLL, srlSoftwareHelp) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // An empty list never pages, so the first page can only come from onViewReady or a
                // refresh.
                if(softwareHelpListAdapter.getCount() > 0)
                    callSoftwareHelpTickets(OPEN_FROM, NUMBER_OF_TICKET, "0",SCROLL);
            }
        });
    }

    @Override
    public void onRefresh() {
        if(Utilities.isNetworkAvailable(getActivity())) {
            srlSoftwareHelp.setRefreshing(true);
            // When tickets are on screen, the top ticket's id is sent so the server can return
            // newer ones. When there are none, the first page is fetched as a scroll.
            if (softwareHelpListAdapter.getCount() > 0)
                callSoftwareHelpTickets(0, NUMBER_OF_TICKET, softwareHelpListAdapter.getItem(0).getHelpId(), PULL);
            else
                callSoftwareHelpTickets(0, NUMBER_OF_TICKET, "0", SCROLL);
        }else{
            srlSoftwareHelp.setRefreshing(false);
            tvEmptyText.setText(NO_NETWORK);
        }
    }
    // Prepends newer tickets that are not already in the lists
    private void handlePullResponse(JSONObject jsonObject) throws Exception{
        isNewTicketGenerated = false;
        srlSoftwareHelp.setRefreshing(false);
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray open_tickets = data.getJSONArray("open_tickets");
        Gson gson = new Gson();
        // open_length now holds the pull count: for example, 3 new tickets give 3, which setFooter
        // then compares with 20.
        open_length = open_tickets.length();
        // Walking backwards while inserting at index 0 keeps server order. For [A, B, C], C goes
        // in first, then B, then A, leaving A, B, C on top.
        for (int i = open_length - 1; i >= 0; i--) {
            SoftwareHelpTicket ticket = gson.fromJson(open_tickets.getJSONObject(i).toString(), SoftwareHelpTicket.class);
            // Type 1 marks open tickets and type 2 marks resolved ones.
            ticket.setType(1);
            boolean exist = false;
            // Ids are compared ignoring case, and a ticket already present is skipped.
            for(SoftwareHelpTicket tic : openTicketsList)
                if(tic.getHelpId().equalsIgnoreCase(ticket.getHelpId())) {
                    exist = true;
                    break;
                }
            if(!exist)
                openTicketsList.add(0, ticket);
        }
        JSONArray resolved_tickets = data.getJSONArray("resolved_tickets");
        resolved_length = resolved_tickets.length();
        for (int i = resolved_length - 1; i >= 0; i--) {
            SoftwareHelpTicket ticket = gson.fromJson(resolved_tickets.getJSONObject(i).toString(), SoftwareHelpTicket.class);
            ticket.setType(2);
            boolean exist = false;
            for(SoftwareHelpTicket tic : resolvedTicketsList)
                if(tic.getHelpId().equalsIgnoreCase(ticket.getHelpId()))
                    exist = true;
            if(!exist)
                resolvedTicketsList.add(0, ticket);
        }
        setFooter();
        softwareHelpListAdapter.notifyDataSetChanged();
        tvEmptyText.setText(NO_TICKETS);
    }
    private void handleScrollResponse(JSONObject jsonObject) throws Exception{
        pbEmptyList.setVisibility(View.GONE);
        srlSoftwareHelp.setRefreshing(false);
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray open_tickets = data.getJSONArray("open_tickets");
        Gson gson = new Gson();
        open_length = open_tickets.length();
        for (int i = 0; i < open_length; i++) {
            SoftwareHelpTicket ticket = gson.fromJson(open_tickets.getJSONObject(i).toString(), SoftwareHelpTicket.class);
            ticket.setType(1);
            openTicketsList.add(ticket);
            // This is overwritten for each ticket, so the offset kept comes from the last ticket
            // read. A resolved ticket, read after the open ones, decides it when any are present,
            // and an empty reply leaves it unchanged.
            OPEN_FROM = ticket.getNext();
        }
        JSONArray resolved_tickets = data.getJSONArray("resolved_tickets");
        resolved_length = resolved_tickets.length();
        for (int i = 0; i < resolved_length; i++) {
            SoftwareHelpTicket ticket = gson.fromJson(resolved_tickets.getJSONObject(i).toString(), SoftwareHelpTicket.class);
            ticket.setType(2);
            resolvedTicketsList.add(ticket);
            OPEN_FROM = ticket.getNext();
        }
        setFooter();
        softwareHelpListAdapter.notifyDataSetChanged();
        tvEmptyText.setText(NO_TICKETS);
    }
    @Override
    public void responseReceived(String response, int requestCode) {
        try {
            // The flag and spinner are reset before parsing, so a malformed reply still stops the
            // refresh animation. Parse errors are only logged, and unknown request codes are
            // ignored.
            isNewTicketGenerated = false;
            srlSoftwareHelp.setRefreshing(false);
            JSONObject jsonObject = new JSONObject(response);
            switch (requestCode) {
                case PULL: {
                    handlePullResponse(jsonObject);
                    break;
                }
                case SCROLL: {
                    handleScrollResponse(jsonObject);
                    break;
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void errorReceived(VolleyError response, int requestCode) {
        try{
            // Any failed request, page or pull, shows the no network text and hides the first-load
            // spinner.
            tvEmptyText.setText(NO_NETWORK);
            pbEmptyList.setVisibility(View.GONE);
        }catch (Exception ex){
            Timber.e(ex);
        }
    }

    /**
     * A full page is 20 tickets; fewer tickets of the shown kind in the last response means no more
     * pages, e.g. 12 shows "No more tickets". The count of the shown tab is checked.
     */
    private void setFooter() {
        if((type.equals(OPEN) ? open_length : resolved_length) < 20){
            tvFooterText.setText("No more tickets");
            pbFooterText.setVisibility(View.GONE);
        } else {
            pbFooterText.setVisibility(View.VISIBLE);
            tvFooterText.setText("Loading tickets");
        }
    }
}
