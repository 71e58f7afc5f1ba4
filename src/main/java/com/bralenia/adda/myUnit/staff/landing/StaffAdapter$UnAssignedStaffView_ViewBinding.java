/*
 * Connects the eight view fields of a StaffAdapter.UnAssignedStaffView row holder to views in the
 * row layout, and clears them on unbind. The constructor assigns each field from the row's root
 * view; unbind nulls the same eight fields and the target, so a second unbind throws.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffAdapter$UnAssignedStaffView_ViewBinding implements Unbinder {
  private StaffAdapter.UnAssignedStaffView target;

  public StaffAdapter$UnAssignedStaffView_ViewBinding(StaffAdapter.UnAssignedStaffView target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, with the quoted
    // field name in the message.
    target.staffCallView = Utils.findRequiredViewAsType(source, R.id.call, "field 'staffCallView'", ImageView.class);
    target.staffImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'staffImageView'", ImageView.class);
    target.staffNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'staffNameView'", TextView.class);
    target.tvHouses = Utils.findRequiredViewAsType(source, R.id.tv_houses, "field 'tvHouses'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryView'", TextView.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.review, "field 'reviewView'", TextView.class);
    target.tvStatusViewIn = Utils.findRequiredViewAsType(source, R.id.status_label_in, "field 'tvStatusViewIn'", TextView.class);
    target.tvStatusViewOut = Utils.findRequiredViewAsType(source, R.id.status_label_out, "field 'tvStatusViewOut'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffAdapter.UnAssignedStaffView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields, so the null check above catches any later call.
    this.target = null;

    target.staffCallView = null;
    target.staffImageView = null;
    target.staffNameView = null;
    target.tvHouses = null;
    target.categoryView = null;
    target.reviewView = null;
    target.tvStatusViewIn = null;
    target.tvStatusViewOut = null;
  }
}
