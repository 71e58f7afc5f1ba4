/*
 * Shows a list of neighbours fetched from the server in pages of NUMBER_OF_MEMBERS, optionally
 * narrowed to one block picked in a spinner. In picker mode a tapped neighbour is handed back to
 * the host activity; otherwise the tap opens a profile. onViewReady wires the views and starts the
 * first fetch. fetchNeighbours posts a request whose reply goes through responseReceived into
 * handleNeighbours, which appends rows, advances neighbourOffset and decides whether more pages
 * remain. allItemsLoaded, neighbourOffset and requestGeneration are shared by paging, scrolling
 * and block changes, and setCurrentBlock resets all three before refetching.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.DirectoryActivity;
import com.bralenia.adda.apartmentaddaactivity.SearchNeighbourActivity;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.NeighboursRVAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.NeighbourDetail;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NeighboursListFragment extends BaseFragment implements VolleyResponseListener{
    private static final String ARG_IS_PICKER = "is_picker";
    public static final String ARG_NEIGHBOUR = "neighbour";
    /**
     * Request code passed to VolleyRequest and switched on in responseReceived to route the reply
     * to handleNeighbours.
     */
    private static final int FETCH_NEIGHBOURS = 1;
    /**
     * Request code for the search screen; onActivityResult acts only when this code comes back
     * with RESULT_OK.
     */
    private static final int GET_NEIGHBOUR = 12;
    /**
     * Page size sent as the request limit; a reply with fewer rows than this is taken as the last
     * page.
     */
    public static final int NUMBER_OF_MEMBERS = 20;

    private NeighboursRVAdapter neighboursRVAdapter;
    private ArrayList<NeighbourDetail> neighbourDetails = new ArrayList<>();
    private boolean isPicker;
    private ProgressBar pbLoadingProgressNeighbour;
    private NeighbourDetail resultNeighbourDetail;
    private String loadingNeighboursLabel = "Loading "+ LabelsHelper.getNeighbourLabel() +"s....";
    private TextView tvEmptyListViewText;
    /**
     * Set true while a request is in flight as well as after the last page, so onLoadMore does not
     * start overlapping requests.
     */
    private boolean allItemsLoaded;
    /**
     * Number of rows already received, sent as the next offset; for example, pages of 20 and 7
     * leave it at 27.
     */
    private int neighbourOffset;
    /**
     * Incremented for every request; a reply is used only if its captured generation still
     * matches, so replies to a request started before a block change are dropped.
     */
    private int requestGeneration;
    private List<String> blockList = new ArrayList<>();
    private BlocksAdapter blocksAdapter;
    private Spinner blockSpinner;
    private String currentBlock;
    /**
     * Read from the arguments in onCreate; when false the spinner is hidden and handleNeighbours
     * never fills the block list.
     */
    private boolean showFiter;
    private static final String ARG_SHOW_FILTER = "show_filter";

    public NeighboursListFragment() {
        // Required empty public constructor
    }

    /**
     * The two flags travel in the arguments Bundle and are read back in onCreate.
     */
    public static NeighboursListFragment newInstance(boolean isPicker, boolean showfilter) {
        NeighboursListFragment fragment = new NeighboursListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PICKER, isPicker);
        args.putBoolean(ARG_SHOW_FILTER, showfilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search action appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            isPicker = getArguments().getBoolean(ARG_IS_PICKER);
            showFiter = getArguments().getBoolean(ARG_SHOW_FILTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_neighbours_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        blockSpinner = (Spinner) view.findViewById(R.id.spinner);
        blocksAdapter = new BlocksAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item,
                blockList);
        blockSpinner.setAdapter(blocksAdapter);
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check covers selection callbacks that arrive while the list is empty.
                // Comparing with currentBlock skips a reload when the same block is chosen again.
                // currentBlock starts null, so the first real selection always triggers one.
                if(position < blockList.size() &&
                        !blockList.get(position).equalsIgnoreCase(currentBlock)){
                    setCurrentBlock(blockList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if(!showFiter){
            blockSpinner.setVisibility(View.GONE);
        }
        ApartmentADDARecyclerView recyclerView = (ApartmentADDARecyclerView) view.findViewById(R.id.my_recycler_view);

        LinearLayout emptyView = (LinearLayout)view.findViewById(R.id.no_list_view);

        pbLoadingProgressNeighbour = (ProgressBar) view.findViewById(R.id.pbLoadingProgressNeighbour);
        tvEmptyListViewText = (TextView) view.findViewById(R.id.tv_empty_list_text);

        tvEmptyListViewText.setText(loadingNeighboursLabel);
        recyclerView.setEmptyView(emptyView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceDecoration(getActivity(), 0, 7));


        neighboursRVAdapter = new NeighboursRVAdapter(getActivity(), neighbourDetails, isPicker);

        // The footer shows the loading label until handleNeighbours learns whether more pages
        // exist.
        neighboursRVAdapter.showFooterText(loadingNeighboursLabel,true);
        // Runs before the scroll listener and adapter are attached; the reply lands in
        // neighbourDetails, which the adapter already holds.
        fetchNeighbours();
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Checking allItemsLoaded here keeps scrolling from calling fetchNeighbours while
                // a request is pending or after the last page.
                if (!allItemsLoaded) fetchNeighbours();
            }
        });
        recyclerView.setAdapter(neighboursRVAdapter);
        if (isPicker){
            // Clears any pick left from an earlier view, so PickerReturn gives null until a row is
            // tapped.
            resultNeighbourDetail = null;
        }
        neighboursRVAdapter.setItemListener(neighbour -> {
            if (isPicker){
                // The pick is both kept for PickerReturn and set as the activity result before
                // going back.
                setResult(neighbour);
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    setResult(fragmentActivity, neighbour);
                    fragmentActivity.onBackPressed();
                }
            } else {
                if (UserDataHelper.getOwnerId().equals(neighbour.getAoOwnerId())) {
                    MyProfileActivity.start(getActivity());
                } else {
                    // The owner id must parse as a long; otherwise Long.parseLong throws
                    // NumberFormatException.
                    OthersProfileActivity.start(getActivity(), Long.parseLong(neighbour.getAoOwnerId()));
                }
            }

        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_my_adda, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), SearchNeighbourActivity.class);
            intent.putExtra("isPicker",isPicker);
            startActivityForResult(intent,GET_NEIGHBOUR);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The search screen's pick is passed back the same way as a tapped row, whether or not
        // this fragment is in picker mode.
        if (requestCode == GET_NEIGHBOUR &&
                resultCode == Activity.RESULT_OK) {
            Timber.d("");
            NeighbourDetail neighbourDetail = data.getParcelableExtra(ARG_NEIGHBOUR);
            setResult(neighbourDetail);
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                setResult(fragmentActivity, neighbourDetail);
                fragmentActivity.onBackPressed();
            }
        }
        else super.onActivityResult(requestCode, resultCode, data);
    }

    private void setResult(FragmentActivity fragmentActivity, NeighbourDetail neighbourDetail) {
        Intent intent = new Intent();
        intent.putExtra(ARG_NEIGHBOUR,neighbourDetail);
        fragmentActivity.setResult(Activity.RESULT_OK,intent);
    }

    /**
     * Stores the pick that PickerReturn later reads.
     */
    public void setResult(NeighbourDetail neighbour) {
        resultNeighbourDetail = neighbour;
    }
    public NeighbourDetail PickerReturn(){
        return resultNeighbourDetail;
    }

    private void fetchNeighbours() {
        // A request is sent only when the preference reads false and paging is not finished. If
        // either check fails, the else branch shows the disabled message and hides the progress
        // bar.
        if(!PreferenceHelper.getInstance().getBoolean("allow_directory_list_members") & !allItemsLoaded){
            // Marks a request as in flight. handleNeighbours clears the flag if a full page
            // arrives. After an error it stays set, so scrolling sends no more requests until
            // setCurrentBlock resets it.
            allItemsLoaded = true;
            JSONObject jsonObject = new JSONObject();
            HashMap<String,String> info = new HashMap<String, String>();
            try
            {
                jsonObject.put("limit", NUMBER_OF_MEMBERS);
                jsonObject.put("offset", neighbourOffset);
                // An empty or null block means the unfiltered case; otherwise the block-filtered
                // case is sent along with the block name.
                if (TextUtils.isEmpty(currentBlock)) {
                    jsonObject.put("case", "directory.neighbours");
                } else {
                    jsonObject.put("case", "directory.neighbours.block");
                    jsonObject.put("block", currentBlock);
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            info.put("info", jsonObject.toString());
            // Captured for the callbacks below, so only the latest request's reply reaches the
            // fragment.
            final int generation = ++requestGeneration;
            new VolleyRequest(info, UrlHelper.getInstance().indexLoad, getActivity(), FETCH_NEIGHBOURS, true, new VolleyResponseListener() {
                @Override
                public void responseReceived(String response, int requestType) {
                    if (generation == requestGeneration) NeighboursListFragment.this.responseReceived(response, requestType);
                }

                @Override
                public void errorReceived(VolleyError error, int requestType) {
                    if (generation == requestGeneration) NeighboursListFragment.this.errorReceived(error, requestType);
                }
            });
        } else {
            tvEmptyListViewText.setText(getString(R.string.directory_disabled,LabelsHelper.getNeighbourLabel()));
            pbLoadingProgressNeighbour.setVisibility(View.GONE);
        }
    }

    private void handleNeighbours(JSONObject response) throws Exception {
        // Reached only through responseReceived. Any missing data or members key throws here, and
        // responseReceived logs the exception.
        pbLoadingProgressNeighbour.setVisibility(View.GONE);
        JSONObject data = response.getJSONObject("data");
        JSONArray neighbours = data.getJSONArray("members");
        // The block list is filled only once, from the first reply that carries blocks, and only
        // when the filter is shown.
        if(showFiter && blockList.isEmpty() && data.has("blocks")){
            JSONArray blocks = data.getJSONArray("blocks");
            updateBlockList(blocks, data.optString("default_block"));
        }

        Gson gson = new Gson();
        int neighArrayLength = neighbours.length();
        for (int i = 0; i < neighArrayLength; i++) {
            JSONObject neighbour = neighbours.getJSONObject(i);
            NeighbourDetail neighbourDetail = gson.fromJson(neighbour.toString(), NeighbourDetail.class);
            neighbourDetails.add(neighbourDetail);
        }
        // The offset grows by the rows actually received, so the next request continues where this
        // page ended.
        neighbourOffset += neighArrayLength;
        neighboursRVAdapter.notifyDataSetChanged();
        // For example, a 20-row page keeps paging on and shows the loading footer; a 7-row page
        // ends paging and hides the footer.
        if(neighArrayLength < NUMBER_OF_MEMBERS) {
            neighboursRVAdapter.showFooterText("",false);
            allItemsLoaded = true;
        }
        else {
            neighboursRVAdapter.showFooterText(loadingNeighboursLabel,true);
            allItemsLoaded = false;
        }
        // This text is seen only if the recycler view's empty view is showing, that is, when no
        // rows were loaded.
        tvEmptyListViewText.setText("No " + LabelsHelper.getNeighbourLabel() + "s to display");
    }

    @Override
    public void responseReceived(String response, int requestType)
    {
        try{
            JSONObject jObject = new JSONObject(response);
            // Only FETCH_NEIGHBOURS is handled; replies with any other request type are parsed and
            // then ignored.
            switch (requestType){
                case FETCH_NEIGHBOURS:
                    handleNeighbours(jObject);
                    break;

            }
        }
        catch(Exception e)
        {
            Timber.e(e);
        }
    }
    @Override
    public void errorReceived(VolleyError error, int requestType)
    {
        try{
            tvEmptyListViewText.setText("No Network");
            pbLoadingProgressNeighbour.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            Timber.e(e);
        }
    }

    /**
     * Resets paging state and clears the rows before fetching. Because allItemsLoaded is cleared,
     * a fetch starts even if one is pending, and the pending reply is later dropped by the
     * generation check.
     */
    private void setCurrentBlock(String currentBlock) {
        this.currentBlock = currentBlock;
        allItemsLoaded = false;
        neighbourOffset = 0;
        neighbourDetails.clear();
        neighboursRVAdapter.notifyDataSetChanged();
        tvEmptyListViewText.setText(loadingNeighboursLabel);
        pbLoadingProgressNeighbour.setVisibility(View.VISIBLE);
        fetchNeighbours();
    }

    /**
     * Spinner adapter that backs the fragment's blockList. The "all" entry shows a filter prompt
     * instead of its name, and the spinner background also switches depending on the item being
     * drawn.
     */
    class BlocksAdapter extends ArrayAdapter<String> {
        /**
         * Field initialisers run after the super constructor has stored the context, so getContext
         * is already usable here.
         */
        private int paddingLeft = (int) ViewUtils.convertDpToPixel(getContext(),48);
        private int paddingRight = (int) ViewUtils.convertDpToPixel(getContext(),16);

        BlocksAdapter(Context context, int resource, List<String> blockList) {
            super(context, resource, blockList);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view =  super.getView(position, convertView, parent);
            if(view instanceof TextView){
                TextView textView = (TextView)view;
                String blockName = getItem(position);
                if("all".equalsIgnoreCase(blockName)){
                    blockSpinner.setBackgroundResource(R.drawable.spinner_bg_new);
                    textView.setText("FILTER BY BLOCK");
                } else {
                    blockSpinner.setBackgroundResource(R.drawable.spinner_bg_new_oval);
                    textView.setText(getItem(position));
                }
                textView.setTextSize(15);
                textView.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.darkGray));
                textView.setTypeface(Typeface.SANS_SERIF);
                textView.setPadding(paddingLeft,0,paddingRight,0);
                }
                return view;
        }
    }

    /**
     * defaultPos stays 0 when no block matches defaultBlock; if several match, the last one wins.
     */
    private void updateBlockList(JSONArray blocks, String defaultBlock) throws JSONException {
        List<String> blockList = new ArrayList<>();
        int defaultPos = 0 ;
        for (int i = 0; i < blocks.length(); i++) {
            String blockName = blocks.getJSONObject(i).getString("block");
            if(defaultBlock.equals(blockName)) defaultPos = i;
            blockList.add(blockName);
        }
        // The new names are applied only when the host is a DirectoryActivity. setSelection then
        // fires onItemSelected, which loads that block through setCurrentBlock unless it is
        // already current.
        if (getActivity() instanceof DirectoryActivity){
            this.blockList.clear();
            this.blockList.addAll(blockList);
            blocksAdapter.notifyDataSetChanged();
            blockSpinner.setSelection(defaultPos);
        }
    }


}
