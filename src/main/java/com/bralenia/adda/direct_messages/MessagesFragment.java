/*
 * Shows the user's direct-message threads in a vertical list and loads them page by page through
 * MessagesPresenter, which reports back through responseReceived or errorReceived under the
 * request code REQ_ALL_MSG. onViewReady picks one of two modes from the arguments. In search mode
 * it waits for onQueryTextSubmit. In normal mode it fetches the first page at once and more pages
 * as the list scrolls. The fragment owns messageArrayList and hands that same list to
 * MessagesAdapter, so parsed messages are appended to it and then announced with
 * notifyDataSetChanged.
 */
package com.bralenia.adda.direct_messages;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.OnSearchListenerFragment;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.SearchActivity;
import com.bralenia.adda.direct_messages.adapters.MessagesAdapter;
import com.bralenia.adda.direct_messages.pojo.DirectMessage;
import com.bralenia.adda.direct_messages.presenters.MessagesPresenter;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends BaseFragment implements VolleyResponseListener,OnSearchListenerFragment {

    /**
     * Value put in the "Search" extra when the menu opens SearchActivity.
     */
    public static final String DM_SEARCH_TAG = "dm_search";
    /**
     * Request code for every message fetch; responseReceived ignores any other code.
     */
    private static final int REQ_ALL_MSG = 1;

    private ArrayList<DirectMessage> messageArrayList;
    private MessagesAdapter messagesAdapter;
    /**
     * Holds this fragment so the anonymous scroll listener can pass it on, because inside that
     * listener "this" refers to the listener itself.
     */
    private VolleyResponseListener volleyListener;

    @BindView(R.id.rvMessages)
    RecyclerView rvMessages;
    @BindView(R.id.pbLoadingMessages)
    ProgressBar pbLoadingMessages;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        volleyListener = this;
        // Without this the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    protected void onViewReady(View view) {

        // The adapter keeps a reference to this same list, so later additions show up after a
        // notify call.
        messageArrayList = new ArrayList<>();
        messagesAdapter = new MessagesAdapter(messageArrayList, getActivity());
        LinearLayoutManager lManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMessages.setLayoutManager(lManager);
        rvMessages.setAdapter(messagesAdapter);
        Bundle b = getArguments();
        // Search mode only shows a prompt. No request is sent and no scroll listener is added, so
        // loading starts only when a query is submitted.
        if(b!=null && b.containsKey("is_search") && b.getBoolean("is_search") ){
            tvEmpty.setVisibility(View.VISIBLE);
            pbLoadingMessages.setVisibility(View.INVISIBLE);
            tvEmpty.setText("Search direct messages");
        }else {
            showLoading();
            MessagesPresenter.getMessages(0, "", getActivity(), REQ_ALL_MSG, this);
            rvMessages.addOnScrollListener(new EndlessRecyclerViewScrollListener(lManager) {
                @Override
                public void onLoadMore(int page, int totalItems) {

                    // The count already in the list is passed as the first argument, so after 20
                    // loaded messages the next request starts from 20. The query is always empty
                    // here.
                    MessagesPresenter.getMessages(totalItems, "", getActivity(), REQ_ALL_MSG, volleyListener);
                }
            });
        }


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_my_adda, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("Search", DM_SEARCH_TAG);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLoading() {
        tvEmpty.setVisibility(View.GONE);
        pbLoadingMessages.setVisibility(View.VISIBLE);
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Returns early unless isCreated() reports true, so a late reply does not touch the views.
        if(!isCreated()){
            return;
        }
        // Both indicators are hidden first; the empty text comes back below only if nothing is
        // loaded.
        pbLoadingMessages.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        if (requestCode == REQ_ALL_MSG) {

            try {
                JSONObject jo = new JSONObject(response);
                jo = jo.getJSONObject("data");
                // Expects {"data": {"user_owner_id": ..., "dm_all_msg": [...]}}; a missing key
                // throws JSONException, which is printed, and the list stays as it was.
                JSONArray ja = jo.getJSONArray("dm_all_msg");

                Gson gson = new Gson();
                // Set before the notify call so the adapter can tell which side of each thread is
                // the current user.
                messagesAdapter.setOwnerId(jo.getString("user_owner_id"));
                for (int i = 0; i < ja.length(); i++) {
                    // getString turns each array element back into JSON text for Gson. Results are
                    // appended, so a caller that needs a fresh list must clear it first.
                    messageArrayList.add(gson.fromJson(ja.getString(i), DirectMessage.class));
                }
                // Checks the whole list, not just this page, so an empty later page keeps the
                // earlier messages and shows no text.
                if(messageArrayList.size()==0){
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("No Messages");
                }
                messagesAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // Any exception from the views or the toast is only printed.
        try {
            pbLoadingMessages.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Old results are cleared before the request because responseReceived only appends.
        messageArrayList.clear();
        messagesAdapter.notifyDataSetChanged();
        showLoading();
        MessagesPresenter.getMessages(0,query, getActivity(), REQ_ALL_MSG, this);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing triggers no request; only a submitted query does.
        return false;
    }
}
