/*
 * Fills the category screen's recycler, its no-helpers text and its error view into the activity's
 * fields. The one-argument constructor searches the window's decor view, so it needs the content
 * view to be set already. unbind nulls the three fields and the target.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;

public class StaffCategoryActivity_ViewBinding implements Unbinder {
  private StaffCategoryActivity target;

  @UiThread
  public StaffCategoryActivity_ViewBinding(StaffCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffCategoryActivity_ViewBinding(StaffCategoryActivity target, View source) {
    this.target = target;

    target.rvStaffCategory = Utils.findRequiredViewAsType(source, R.id.rv_staff_category, "field 'rvStaffCategory'", RecyclerView.class);
    target.tvNoHelpers = Utils.findRequiredViewAsType(source, R.id.tv_no_helpers, "field 'tvNoHelpers'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffCategoryActivity target = this.target;
    // Because the target is nulled first, any later unbind call fails here instead of writing to a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStaffCategory = null;
    target.tvNoHelpers = null;
    target.emptyView = null;
  }
}
