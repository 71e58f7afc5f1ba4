/*
 * Binds the dialog's log container and close button to a VisitorVerificationLogDialog by view id,
 * and undoes that binding on unbind.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor.verificationLogDialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorVerificationLogDialog_ViewBinding implements Unbinder {
  private VisitorVerificationLogDialog target;

  private View view7f0a036d;

  public VisitorVerificationLogDialog_ViewBinding(VisitorVerificationLogDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no ll_logs view of type LinearLayout, naming the field in the
    // message.
    target.rvLogs = Utils.findRequiredViewAsType(source, R.id.ll_logs, "field 'rvLogs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeDialog'");
    view7f0a036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorVerificationLogDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLogs = null;

    // Removing the listener drops the click handler's reference to the dialog along with the view.
    view7f0a036d.setOnClickListener(null);
    view7f0a036d = null;
  }
}
