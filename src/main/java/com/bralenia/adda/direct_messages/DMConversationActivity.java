/*
 * Shows a direct-message conversation with one neighbour, with the newest message at the bottom,
 * and lets the user send new ones. History comes page by page through
 * MessagesPresenter.getDMConversation and is parsed in responseReceived; older pages are requested
 * when the user scrolls to the end or pulls to refresh. A sent message is shown before the server
 * replies, and messages pushed through the local broadcast are added by the receiver registered in
 * onCreate and removed in onDestroy. All these paths share the directMessages list, which is kept
 * newest first.
 */
package com.bralenia.adda.direct_messages;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.direct_messages.adapters.DMConversationAdapter;
import com.bralenia.adda.direct_messages.pojo.DirectMessage;
import com.bralenia.adda.direct_messages.presenters.MessagesPresenter;
import com.bralenia.adda.direct_messages.recievers.DirectMessageReceiver;
import com.bralenia.adda.helpers.EndlessRecyclerViewScrollListener;
import com.bralenia.adda.helpers.UserDataHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DMConversationActivity extends ApartmentAddaActivity implements VolleyResponseListener {

    /**
     * Request codes passed to MessagesPresenter and handed back to responseReceived, so that
     * history loads can be told apart from send results.
     */
    private static final int REQ_MESSAGES = 0;
    private static final int REQ_SEND_MESSAGE = 1;

    private static final String EXTRA_NEIGHBOUR_ID = "extra_neighbour_id";
    private static final String EXTRA_NEIGHBOUR_NAME = "extra_neighbour_name";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvConversationMessages)
    RecyclerView rvConversationMessages;
    @BindView(R.id.ivSendMessage)
    ImageView ivSendMessage;
    @BindView(R.id.etMessage)
    EditText etMessage;

    @BindView(R.id.srlDM)
    SwipeRefreshLayout srlDM;
    private String neighbourID;
    private DMConversationAdapter messagesAdapter;
    /**
     * Newest first: index 0 is the latest message and the last index is the oldest one loaded.
     */
    private ArrayList<DirectMessage> directMessages;
    private DirectMessageReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm_conversation);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setADDAActionBar(getIntent().getStringExtra(EXTRA_NEIGHBOUR_NAME));
        neighbourID = getIntent().getStringExtra(EXTRA_NEIGHBOUR_ID);
        directMessages = new ArrayList<>();
        messagesAdapter = new DMConversationAdapter(directMessages, this, neighbourID);
        // reverseLayout set to true draws item 0 at the bottom, which matches the newest-first
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        rvConversationMessages.setLayoutManager(layoutManager);
        rvConversationMessages.setAdapter(messagesAdapter);
        // Fires when the user scrolls toward the oldest loaded message. The page arguments are
        // ignored because loadPreviousMessages pages by the oldest dmId instead.
        rvConversationMessages.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                setRefreshing();
                loadPreviousMessages();
            }
        });
        srlDM.setOnRefreshListener(() -> loadPreviousMessages());
        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageText = etMessage.getText().toString();
                // Only the exact empty string is caught, so text made only of spaces is still
                // sent.
                if (messageText.equals("")) {
                    return;
                }
                // Adds the message to the list with the current time and the owner id before the
                // request goes out, so it appears at once. A failed send only shows a toast and
                // leaves the message in the list.
                addMessageToList(new DirectMessage(messageText, DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"), UserDataHelper.getOwnerId()));
                MessagesPresenter.sendMessage(neighbourID, messageText, DMConversationActivity.this, REQ_SEND_MESSAGE, DMConversationActivity.this);
                etMessage.setText("");
            }
        });
        // First load: an empty action and an empty message id ask for the latest page.
        setRefreshing();
        MessagesPresenter.getDMConversation(neighbourID, "", "", this, REQ_MESSAGES, this);
        // Messages that arrive while the screen is open go through addMessageToList, so a message
        // already in the list is not added twice.
        broadcastReceiver = new DirectMessageReceiver() {
            @Override
            public void onMessageReceived(DirectMessage directMessage) {
                // Only this neighbour's messages belong in this chat.
                if (directMessage != null && directMessage.dmSenderOwnerId.equals(neighbourID)) {
                    addMessageToList(directMessage);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.adda.dm_broadcast");
        filter.setPriority(100);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Inserts at index 0, the newest end, and scrolls there. Null messages are ignored, and so are
     * messages already in the list by DirectMessage equality.
     */
    private void addMessageToList(DirectMessage directMessage) {
        if (directMessage != null) {
            if (!directMessages.contains(directMessage)) {
                directMessages.add(0, directMessage);
                messagesAdapter.notifyDataSetChanged();
                rvConversationMessages.scrollToPosition(0);
            }
        }
    }

    /**
     * Pages backwards using the dmId of the oldest loaded message with the action "prev". For
     * example, with three messages loaded, the id at index 2 is sent. With an empty list both
     * values stay empty, so the call is the same as the first load.
     */
    private void loadPreviousMessages() {
        String lastMessageId = "", action = "";
        if (directMessages.size() > 0) {
            lastMessageId = directMessages.get(directMessages.size() - 1).dmId;
            action = "prev";
        }
        MessagesPresenter.getDMConversation(neighbourID, action, lastMessageId, this, REQ_MESSAGES, this);
    }

    private void setRefreshing() {
        // Posted to the view's message queue instead of being called at once, so it runs on the UI
        // thread after the work already queued there.
        srlDM.post(new Runnable() {
            @Override
            public void run() {
                srlDM.setRefreshing(true);
            }
        });
    }

    public static Intent intent(String neighbourId, String neighbourName, Context context) {
        Intent intent = new Intent(context, DMConversationActivity.class);
        intent.putExtra(EXTRA_NEIGHBOUR_ID, neighbourId);
        intent.putExtra(EXTRA_NEIGHBOUR_NAME, neighbourName);
        return intent;
    }

    private boolean isAnalyticsRecorded;

    @Override
    public void responseReceived(String response, int requestType) {
        // Any reply, for either request type, stops the spinner.
        srlDM.setRefreshing(false);
        switch (requestType) {
            case REQ_MESSAGES:
                try {
                    Gson g = new Gson();
                    JSONObject messagesObject = (new JSONObject(response)).getJSONObject("data");
                    JSONArray messageArray = messagesObject.getJSONArray("dm_chat_msg");
                    for (int i = 0; i < messageArray.length(); i++) {
                        // Each page is appended at the oldest end of the list, so the newest-first
                        // order holds only if the page itself lists its messages newest first.
                        directMessages.add(g.fromJson(messageArray.getString(i), DirectMessage.class));
                    }
                    messagesAdapter.notifyDataSetChanged();
                    toolbar.setSubtitle(messagesObject.getString("dm_neighbour_block").trim());
                    // True only on the first page, when the list holds exactly what was just
                    // parsed. For example, 20 messages parsed into an empty list give 20 == 20,
                    // while a second page of 20 gives 20 against 40, so loading older pages does
                    // not jump back to the newest message.
                    if (messageArray.length() == directMessages.size())
                        rvConversationMessages.scrollToPosition(0);

                    // The opened event is sent once per activity instance, on the first history
                    // response that parses.
                    if (!isAnalyticsRecorded) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", directMessages.isEmpty() ? "new" : "old");
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("chat_message_opened");
                        isAnalyticsRecorded = true;
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                }
                break;
            case REQ_SEND_MESSAGE:
                try {
                    JSONObject sendMessageResponse = new JSONObject(response);
                    // Any status other than "success", in any letter case, shows a toast; a reply
                    // that fails to parse is only printed to the log.
                    boolean success = "success".equalsIgnoreCase(sendMessageResponse.getString("status"));
                    if (!success) {
                        Toast.makeText(this, "Failed to send message.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestType) {
        srlDM.setRefreshing(false);
        // Handles both request types, so a failed send and a failed page load show the same toast.
        Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate, so it stops holding this activity once the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
