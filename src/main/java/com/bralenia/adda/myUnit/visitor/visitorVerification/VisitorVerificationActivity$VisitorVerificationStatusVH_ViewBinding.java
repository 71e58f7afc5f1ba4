/*
 * Wires the status card's image, title, message and progress bar fields to views found under a
 * given root, and clears them again on unbind. Each lookup is required, so a layout missing any of
 * the four ids fails when the binding is constructed rather than later.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorVerificationActivity$VisitorVerificationStatusVH_ViewBinding implements Unbinder {
  private VisitorVerificationActivity.VisitorVerificationStatusVH target;

  public VisitorVerificationActivity$VisitorVerificationStatusVH_ViewBinding(VisitorVerificationActivity.VisitorVerificationStatusVH target,
      View source) {
    // The holder is kept so unbind can null the same four fields it fills below.
    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VisitorVerificationActivity.VisitorVerificationStatusVH target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.progressBar = null;
  }
}
