/*
 * Connects DashboardItemView's four view fields to the row's views by id, and clears them again on
 * unbind. The constructor must run with the inflated row as source, or the lookups cannot find the
 * views.
 */
package com.bralenia.adda.dashboard.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DashboardItemView_ViewBinding implements Unbinder {
  private DashboardItemView target;

  public DashboardItemView_ViewBinding(DashboardItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type, so a layout without these views breaks at bind time.
    target.ivCategoryImage = Utils.findRequiredViewAsType(source, R.id.ivDashboardImage, "field 'ivCategoryImage'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvDashCategoryName, "field 'tvCategoryName'", TextView.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvDashboardUnreadNotificationCount, "field 'tvUnreadCount'", TextView.class);
    target.tvSubText = Utils.findRequiredViewAsType(source, R.id.tvDashboardCategorySubText, "field 'tvSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardItemView target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCategoryImage = null;
    target.tvCategoryName = null;
    target.tvUnreadCount = null;
    target.tvSubText = null;
  }
}
