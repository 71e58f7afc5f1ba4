/*
 * Binds StaffGiftView's "view all" text view from a row view and clears it on unbind. The lookup
 * is required, and unbind throws if called twice.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffGiftView_ViewBinding implements Unbinder {
  private StaffGiftView target;

  public StaffGiftView_ViewBinding(StaffGiftView target, View source) {
    this.target = target;

    // If this id is missing from the row layout, construction fails rather than leaving the field
    // null.
    target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffGiftView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAll = null;
  }
}
