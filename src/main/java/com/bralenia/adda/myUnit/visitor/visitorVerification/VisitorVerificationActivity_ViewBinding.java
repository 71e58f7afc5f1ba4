/*
 * Binds the activity's timer text and content frame and sends taps on the close icon to close();
 * unbind clears both fields and the listener.
 */
package com.bralenia.adda.myUnit.visitor.visitorVerification;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VisitorVerificationActivity_ViewBinding implements Unbinder {
  private VisitorVerificationActivity target;

  private View closeView;

  public VisitorVerificationActivity_ViewBinding(VisitorVerificationActivity target) {
    // The window's decor view is the search root, so every id must be somewhere in the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public VisitorVerificationActivity_ViewBinding(final VisitorVerificationActivity target, View source) {
    this.target = target;

    View view;
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.contentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'contentFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    VisitorVerificationActivity target = this.target;
    // Unbinding twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimer = null;
    target.contentFl = null;

    // Detaching the listener keeps a later tap on the icon from reaching an unbound activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
