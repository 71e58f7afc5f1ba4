/*
 * Renders one conversation as chat bubbles, choosing a received or a sent layout for each row.
 * getItemViewType compares each message's sender with neighbourID, onCreateViewHolder inflates the
 * matching layout, and DMChatHolder fills in the text and a relative time. The list is held by
 * reference, so its owner changes it and then notifies the adapter.
 */
package com.bralenia.adda.direct_messages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.direct_messages.pojo.DirectMessage;

import java.util.ArrayList;

public class DMConversationAdapter extends RecyclerView.Adapter<DMConversationAdapter.DMChatHolder> {
    private static final int SENT_MESSAGE = 0;
    private static final int RECEIVED_MESSAGE = 1;

    private ArrayList<DirectMessage> conversationList;
    private Context context;
    /**
     * The other party's owner ID; any message not sent by this ID is drawn as sent by the user.
     */
    private String neighbourID;

    public DMConversationAdapter(ArrayList<DirectMessage> conversationList, Context context,String neighbourID) {
        this.conversationList = conversationList;
        this.context = context;
        this.neighbourID = neighbourID;
    }

    @NonNull
    @Override
    public DMChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate((viewType == RECEIVED_MESSAGE) ? R.layout.holder_dm_received : R.layout.holder_dm_sent, parent, false);
        return new DMChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DMChatHolder holder, int position) {
        holder.setMessage(conversationList.get(position));
    }

    @Override
    public int getItemCount() {
        return conversationList.size();
    }


    @Override
    public int getItemViewType(int position) {
        String senderID = conversationList.get(position).dmSenderOwnerId;
        // Example: with neighbourID "42", a message whose dmSenderOwnerId is "42" gives
        // RECEIVED_MESSAGE and the holder_dm_received layout. Any other sender gives SENT_MESSAGE
        // and holder_dm_sent.
        return (senderID.equals(neighbourID)) ? RECEIVED_MESSAGE : SENT_MESSAGE;
    }

    /**
     * Inner rather than static, so setMessage can use the adapter's context when formatting the
     * time.
     */
    public class DMChatHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvTimeAgo)
        TextView tvTimeAgo;


        DMChatHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setMessage(DirectMessage message) {
            // The stored time is first converted by getLocalisedDmTime, and that local date is
            // what DateTimeUtil turns into relative text.
            tvTimeAgo.setText(DateTimeUtil.getRelativeTime(message.getLocalisedDmTime().getFormattedLocalDate(),context));
            tvMessage.setText(message.dmMessage);
        }
    }
}
