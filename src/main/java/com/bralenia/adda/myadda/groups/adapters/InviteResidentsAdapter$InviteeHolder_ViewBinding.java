/*
 * Fills the holder's view fields by looking up each id in the row view, and nulls them again on
 * unbind.
 */
package com.bralenia.adda.myadda.groups.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class InviteResidentsAdapter$InviteeHolder_ViewBinding implements Unbinder {
  private InviteResidentsAdapter.InviteeHolder target;

  public InviteResidentsAdapter$InviteeHolder_ViewBinding(InviteResidentsAdapter.InviteeHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here at bind time
    // instead of leaving a null field.
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvFlatNo = Utils.findRequiredViewAsType(source, R.id.tvFlatNo, "field 'tvFlatNo'", TextView.class);
    target.tvResidentStatus = Utils.findRequiredViewAsType(source, R.id.tvResidentStatus, "field 'tvResidentStatus'", TextView.class);
    target.rlInvitee = Utils.findRequiredViewAsType(source, R.id.rlInvitee, "field 'rlInvitee'", RelativeLayout.class);
    target.cbInvite = Utils.findRequiredViewAsType(source, R.id.cbInvite, "field 'cbInvite'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InviteResidentsAdapter.InviteeHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMemberName = null;
    target.tvFlatNo = null;
    target.tvResidentStatus = null;
    target.rlInvitee = null;
    target.cbInvite = null;
  }
}
