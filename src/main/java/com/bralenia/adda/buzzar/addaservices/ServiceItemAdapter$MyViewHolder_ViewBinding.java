/*
 * Fills the label and cost text fields of one cost row holder from its item view, and unbind
 * clears them again. A view missing from the layout fails with an IllegalStateException naming the
 * field, and calling unbind twice throws.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ServiceItemAdapter.MyViewHolder target;

  public ServiceItemAdapter$MyViewHolder_ViewBinding(ServiceItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvFor = Utils.findRequiredViewAsType(source, R.id.tv_for, "field 'tvFor'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceItemAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFor = null;
    target.tvCost = null;
  }
}
