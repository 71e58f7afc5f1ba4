/*
 * Connects TraiConfirmationActivity's text fields and two buttons to its layout, and releases them
 * on unbind. The one-argument constructor binds against the window's decor view. Each required
 * lookup throws if the id is missing from the layout. The buttons get debouncing listeners that
 * call confirmNumber and updateNumber.
 */
package com.bralenia.adda.mobileVerification.traiVerification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class TraiConfirmationActivity_ViewBinding implements Unbinder {
  private TraiConfirmationActivity target;

  /**
   * Kept only so unbind can remove the confirm_action click listener.
   */
  private View view7f0a0192;

  private View view7f0a08a6;

  public TraiConfirmationActivity_ViewBinding(TraiConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TraiConfirmationActivity_ViewBinding(final TraiConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.numberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_action, "method 'confirmNumber'");
    view7f0a0192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_action, "method 'updateNumber'");
    view7f0a08a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNumber();
      }
    });
  }

  @Override
  public void unbind() {
    TraiConfirmationActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberView = null;
    target.descView = null;

    view7f0a0192.setOnClickListener(null);
    view7f0a0192 = null;
    view7f0a08a6.setOnClickListener(null);
    view7f0a08a6 = null;
  }
}
