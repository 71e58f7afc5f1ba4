/*
 * Wires PendingAdminApprovalFragment to its layout. tvSubHeader is looked up by id, and two text
 * views get debounced click listeners that call showEditFragment and remindAssociation. Only the
 * sub-header becomes a fragment field; the two click targets are kept here so unbind can detach
 * them. A second unbind throws IllegalStateException.
 */
package com.bralenia.adda.createJoinAdda;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PendingAdminApprovalFragment_ViewBinding implements Unbinder {
  private PendingAdminApprovalFragment target;

  private View view7f0a01fc;

  private View view7f0a051e;

  public PendingAdminApprovalFragment_ViewBinding(final PendingAdminApprovalFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvSubHeader = Utils.findRequiredViewAsType(source, R.id.activity_manage_txt1, "field 'tvSubHeader'", TextView.class);
    // The edit and remind views are required ids, so a layout without them fails at bind time
    // instead of silently losing the click.
    view = Utils.findRequiredView(source, R.id.edit_info_tv, "method 'showEditFragment'");
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showEditFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_assoc_tv, "method 'remindAssociation'");
    view7f0a051e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.remindAssociation();
      }
    });
  }

  @Override
  public void unbind() {
    PendingAdminApprovalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.tvSubHeader = null;

    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a051e.setOnClickListener(null);
    view7f0a051e = null;
  }
}
