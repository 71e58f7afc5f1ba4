/*
 * Fills the recycler, empty-text and progress bar fields of a ServiceHistoryFragment from its
 * inflated view, and unbind clears them again. Each lookup throws an IllegalStateException naming
 * the field when its id is missing or the view has another type. A second unbind throws because
 * target is already null.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;

public class ServiceHistoryFragment_ViewBinding implements Unbinder {
  private ServiceHistoryFragment target;

  public ServiceHistoryFragment_ViewBinding(ServiceHistoryFragment target, View source) {
    this.target = target;

    target.serviceHistoryRv = Utils.findRequiredViewAsType(source, R.id.serviceHistoryRv, "field 'serviceHistoryRv'", ApartmentADDARecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
    target.pbEmptyView = Utils.findRequiredViewAsType(source, R.id.pbEmptyView, "field 'pbEmptyView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ServiceHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is set to null before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.serviceHistoryRv = null;
    target.tvEmptyView = null;
    target.pbEmptyView = null;
  }
}
