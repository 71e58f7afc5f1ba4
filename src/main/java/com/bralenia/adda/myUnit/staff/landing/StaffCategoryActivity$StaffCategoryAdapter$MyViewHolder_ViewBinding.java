/*
 * Fills the two text-view fields of one staff-category row holder and clears them again. The
 * constructor looks up each view by id inside the row's view. unbind nulls the fields and the
 * target, so a second unbind call throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffCategoryActivity$StaffCategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private StaffCategoryActivity.StaffCategoryAdapter.MyViewHolder target;

  @UiThread
  public StaffCategoryActivity$StaffCategoryAdapter$MyViewHolder_ViewBinding(StaffCategoryActivity.StaffCategoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row layout or is not a TextView,
    // so item_staff_category must keep both ids as TextViews.
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvCategoryCount = Utils.findRequiredViewAsType(source, R.id.tv_category_count, "field 'tvCategoryCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffCategoryActivity.StaffCategoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
    target.tvCategoryCount = null;
  }
}
