/*
 * Connects DashboardSubItemView's two view fields to the row's views by id, and clears them on
 * unbind. Both lookups are required, so the sub-item layout must provide both ids.
 */
package com.bralenia.adda.dashboard.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DashboardSubItemView_ViewBinding implements Unbinder {
  private DashboardSubItemView target;

  public DashboardSubItemView_ViewBinding(DashboardSubItemView target, View source) {
    this.target = target;

    target.ivDashboardImage = Utils.findRequiredViewAsType(source, R.id.ivDashboardImage, "field 'ivDashboardImage'", ImageView.class);
    target.tvDashCategoryName = Utils.findRequiredViewAsType(source, R.id.tvDashCategoryName, "field 'tvDashCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardSubItemView target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDashboardImage = null;
    target.tvDashCategoryName = null;
  }
}
