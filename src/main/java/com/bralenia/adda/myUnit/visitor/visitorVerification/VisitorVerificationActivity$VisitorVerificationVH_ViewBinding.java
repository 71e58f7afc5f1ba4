/*
 * Connects the prompt card's fields to views under a root view and routes taps on the approve,
 * leave-at-gate and deny images to the matching handler on the holder. The three clickable views
 * are kept in fields only so unbind can detach their listeners. Unbind then nulls the holder's
 * fields and throws if it is called a second time.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorVerificationActivity$VisitorVerificationVH_ViewBinding implements Unbinder {
  private VisitorVerificationActivity.VisitorVerificationVH target;

  /**
   * Held so unbind can remove the listener set on it; the two fields below follow the same
   * pattern.
   */
  private View approveView;

  private View leaveAtGateView;

  private View denyView;

  public VisitorVerificationActivity$VisitorVerificationVH_ViewBinding(
      final VisitorVerificationActivity.VisitorVerificationVH target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVisitorName = Utils.findRequiredViewAsType(source, R.id.tv_visitor_name, "field 'tvVisitorName'", TextView.class);
    target.tvUnitVisiting = Utils.findRequiredViewAsType(source, R.id.tv_unit_visiting, "field 'tvUnitVisiting'", TextView.class);
    target.tvVisitingPurpose = Utils.findRequiredViewAsType(source, R.id.tv_visiting_purpose, "field 'tvVisitingPurpose'", TextView.class);
    target.tvVisitingNotes = Utils.findRequiredViewAsType(source, R.id.tv_visiting_notes, "field 'tvVisitingNotes'", TextView.class);
    target.notesGroup = Utils.findRequiredViewAsType(source, R.id.notes_group, "field 'notesGroup'", Group.class);
    target.llLeaveAtGate = Utils.findRequiredViewAsType(source, R.id.ll_at_gate, "field 'llLeaveAtGate'", LinearLayout.class);
    // Found as a plain View because only its click matters; a missing id throws, with the method
    // name in the message.
    view = Utils.findRequiredView(source, R.id.iv_approve, "method 'onAcceptClicked'");
    approveView = view;
    // The debouncing listener ignores further taps until its posted re-enable has run on the main
    // thread, so a fast double tap calls onAcceptClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_leave_at_gate, "method 'onAtGateClicked'");
    leaveAtGateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAtGateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_deny, "method 'onDenyClicked'");
    denyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDenyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorVerificationActivity.VisitorVerificationVH target = this.target;
    // The check comes before any field is touched, so a repeated unbind changes nothing before it
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvVisitorName = null;
    target.tvUnitVisiting = null;
    target.tvVisitingPurpose = null;
    target.tvVisitingNotes = null;
    target.notesGroup = null;
    target.llLeaveAtGate = null;

    // Listeners are removed before the references are dropped, so a view that outlives this
    // binding no longer calls into the holder.
    approveView.setOnClickListener(null);
    approveView = null;
    leaveAtGateView.setOnClickListener(null);
    leaveAtGateView = null;
    denyView.setOnClickListener(null);
    denyView = null;
  }
}
