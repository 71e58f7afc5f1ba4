/*
 * Lists direct-message threads, one row per DirectMessage, with the other party's name, flat and
 * picture plus the latest text and a relative time. setOwnerId must be called with the current
 * user's ID before rows are bound, because each row compares the message sender with it to decide
 * who the other party is. Tapping a row opens DMConversationActivity for that other party.
 */
package com.bralenia.adda.direct_messages.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.direct_messages.DMConversationActivity;
import com.bralenia.adda.direct_messages.pojo.DirectMessage;

import java.util.ArrayList;

import timber.log.Timber;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageView> {
    private ArrayList<DirectMessage> messageArrayList;
    private Context context;

    /**
     * Set by the fragment once the server reply is parsed. Until then it is null, so the equals
     * check fails and every row treats the user as the receiver.
     */
    private String ownerId;

    public MessagesAdapter(ArrayList<DirectMessage> messageArrayList, Context context) {
        this.messageArrayList = messageArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MessageView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_message, parent, false);
        return new MessageView(view);
    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MessageView holder, int position) {
        holder.setItem(messageArrayList.get(position));
    }

    class MessageView extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Rewritten on every bind, because holders are reused for different rows and a click must
         * open the thread shown now.
         */
        private String neighbourID;

        @BindView(R.id.ivChatDp)
        ImageView ivChatDp;
        @BindView(R.id.tvChatTime)
        TextView tvChatTime;
        @BindView(R.id.tvChatName)
        TextView tvChatName;
        @BindView(R.id.tvChatFlat)
        TextView tvChatFlat;
        @BindView(R.id.tvChatMessage)
        TextView tvChatMessage;

        MessageView(View view) {
            super(view);
            // The whole row is the click target.
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        void setItem(DirectMessage message) {
            // Example: with ownerId "7", a message from "7" to "9" shows the receiver's name and
            // flat and sets neighbourID to "9". A message from "9" to "7" shows the sender's
            // details and also gives "9".
            boolean isSender = message.dmSenderOwnerId.equals(ownerId);
            // A failed image load is logged with Timber, and the rest of the row is still filled
            // in.
            try {
            Utilities.loadImage(context, message.displayImage, R.drawable.default_picture_icon, ivChatDp, true);
            }catch (Exception e){
                Timber.e(e);
            }
            tvChatMessage.setText(message.dmMessage);
            tvChatName.setText((isSender) ? message.receiverName : message.senderName);
            tvChatFlat.setText((isSender) ? message.receiverFlat : message.senderFlat);
            neighbourID = (isSender) ? message.dmReceiverOwnerId : message.dmSenderOwnerId;
            tvChatTime.setText(DateTimeUtil.getRelativeTime(message.getLocalisedDmTime().getFormattedLocalDate(), context));
        }

        @Override
        public void onClick(View v) {
            // Passes the name currently shown, which setItem set to the other party's name.
            context.startActivity(DMConversationActivity.intent(neighbourID, tvChatName.getText().toString(), context));

        }
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
