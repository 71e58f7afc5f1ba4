/*
 * Shows the troubleshooting options as rows of icon and text and reports which option was tapped.
 * submitList replaces the whole list and redraws every row; each bound row forwards its item's id
 * to the listener given at construction.
 */
package com.bralenia.adda.settings.notification.testing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;

import java.util.List;

public class NotificationTroubleshootListAdapter extends RecyclerView.Adapter<NotificationTroubleshootListAdapter.ViewHolder> {

  private final Context context;

  /**
   * Null until submitList is first called. getItemCount reads it directly, so a list must be
   * submitted before the RecyclerView asks for items.
   */
  private List<NotificationTroubleshootItem> troubleshootList;

  private final NotificationTroubleshootListener troubleshootListener;

  public NotificationTroubleshootListAdapter(Context context, NotificationTroubleshootListener troubleshootListener) {
    this.context = context;
    this.troubleshootListener = troubleshootListener;
  }

  public void submitList(List<NotificationTroubleshootItem> troubleshootList) {
    this.troubleshootList = troubleshootList;
    // Rebinds every row, since no difference between the old and new list is computed.
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing parent with attachToRoot false gives the row the parent's layout params without
    // adding it to the parent twice.
    final View view = LayoutInflater.from(context).inflate(
            R.layout.item_notification_diagnosis_issues,
            parent,
            false
    );
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    final NotificationTroubleshootItem troubleshootItem = troubleshootList.get(position);
    holder.tvAlternative.setText(troubleshootItem.getText());
    // getResId must be a valid drawable id. An id of 0, which the task gives for a missing image
    // entry, makes getDrawable throw.
    holder.ivAlternative.setImageDrawable(ContextCompat.getDrawable(context, troubleshootItem.getResId()));
    // The listener is set again on every bind, so a recycled row reports the id of the item it now
    // shows.
    holder.itemView.setOnClickListener(view -> {
      if (troubleshootListener != null) {
        troubleshootListener.onTroubleshootClicked(troubleshootItem.getId());
      }
    });
  }

  @Override
  public int getItemCount() {
    return troubleshootList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private final ImageView ivAlternative;
    private final TextView tvAlternative;

    public ViewHolder(View itemView) {
      super(itemView);
      ivAlternative = itemView.findViewById(R.id.iv_alternative);
      tvAlternative = itemView.findViewById(R.id.tv_alternative);
    }
  }

  /**
   * type is the id of a NotificationTroubleshootType value, as stored in the item.
   */
  interface NotificationTroubleshootListener {
    void onTroubleshootClicked(int type);
  }
}
