/*
 * Fills the footer holder's text and progress fields from its item view, and sets them back to
 * null on unbind.
 */
package com.bralenia.adda.notifications.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class NotificationListAdapter$FooterVH_ViewBinding implements Unbinder {
  private NotificationListAdapter.FooterVH target;

  @UiThread
  public NotificationListAdapter$FooterVH_ViewBinding(NotificationListAdapter.FooterVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type; the description
    // names the field in that error.
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListAdapter.FooterVH target = this.target;
    // A second call to unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTv = null;
    target.progressBar = null;
  }
}
