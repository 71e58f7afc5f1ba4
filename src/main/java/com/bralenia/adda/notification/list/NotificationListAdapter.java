/*
 * Shows a list of NotificationMessage as rows inflated from crow_notification and bound through
 * ItemNotificationList. The constructor stores the caller's list reference, so the owner changes
 * that list and then notifies the adapter.
 */
package com.bralenia.adda.notification.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.notification.framework.NotificationMessage;

import java.util.List;

class NotificationListAdapter extends RecyclerView.Adapter<ItemNotificationList>{

    private List<NotificationMessage> notificationObjects;

    public NotificationListAdapter(List<NotificationMessage> notificationObjects){
        this.notificationObjects = notificationObjects;
    }

    @Override
    public ItemNotificationList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crow_notification, parent, false);
        return new ItemNotificationList(view);
    }

    @Override
    public void onBindViewHolder(ItemNotificationList holder, int position) {
        holder.bindView(notificationObjects.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The click reads the holder's current position rather than the one bound, since rows
            // can shift after binding. NO_POSITION, for a row being removed, ignores the click.
            if(holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.onItemClicked(notificationObjects.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationObjects.size();
    }
}
