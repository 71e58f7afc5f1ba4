/*
 * Fills the notification holder's title, body, time and picture fields from its row view, and sets
 * them back to null on unbind, so the same holder cannot be unbound twice.
 */
package com.bralenia.adda.notifications.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationListAdapter$NotificationVH_ViewBinding implements Unbinder {
  private NotificationListAdapter.NotificationVH target;

  @UiThread
  public NotificationListAdapter$NotificationVH_ViewBinding(NotificationListAdapter.NotificationVH target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or the view is of another type,
    // and the error names the field concerned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvDescription'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'ivProfilePic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListAdapter.NotificationVH target = this.target;
    // The target is cleared before the fields, so any later call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.tvTime = null;
    target.ivProfilePic = null;
  }
}
