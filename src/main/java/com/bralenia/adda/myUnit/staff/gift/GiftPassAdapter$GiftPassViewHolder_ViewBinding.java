/*
 * Sets the four TextView fields of a GiftPassViewHolder from its item view by id, and nulls them
 * in unbind. A missing id or a view of the wrong type fails at binding, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class GiftPassAdapter$GiftPassViewHolder_ViewBinding implements Unbinder {
  private GiftPassAdapter.GiftPassViewHolder target;

  @UiThread
  public GiftPassAdapter$GiftPassViewHolder_ViewBinding(GiftPassAdapter.GiftPassViewHolder target,
      View source) {
    this.target = target;

    // The item layout must contain all four ids.
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvGivenBy = Utils.findRequiredViewAsType(source, R.id.tv_given_by, "field 'tvGivenBy'", TextView.class);
    target.tvViewDetails = Utils.findRequiredViewAsType(source, R.id.tv_view_details, "field 'tvViewDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftPassAdapter.GiftPassViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemName = null;
    target.tvDate = null;
    target.tvGivenBy = null;
    target.tvViewDetails = null;
  }
}
