/*
 * Fills the name, ticket and status text views of one service history row holder from its item
 * view, and unbind sets them back to null. A missing or mistyped view fails the lookup with an
 * IllegalStateException naming the field. A second unbind throws because target is already null.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceHistoryListAdapter$ServiceViewHolder_ViewBinding implements Unbinder {
  private ServiceHistoryListAdapter.ServiceViewHolder target;

  public ServiceHistoryListAdapter$ServiceViewHolder_ViewBinding(
      ServiceHistoryListAdapter.ServiceViewHolder target, View source) {
    this.target = target;

    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tvServiceName, "field 'tvServiceName'", TextView.class);
    target.tvTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvTicketNumber, "field 'tvTicketNumber'", TextView.class);
    target.tvServiceStatus = Utils.findRequiredViewAsType(source, R.id.tvServiceStatus, "field 'tvServiceStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceHistoryListAdapter.ServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceName = null;
    target.tvTicketNumber = null;
    target.tvServiceStatus = null;
  }
}
