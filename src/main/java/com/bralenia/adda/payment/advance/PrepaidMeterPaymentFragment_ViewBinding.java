/*
 * Connects the btn_pay click to PrepaidMeterPaymentFragment's onPayClicked through a debounced
 * listener, and removes that listener in unbind. It assigns no fragment fields.
 */
package com.bralenia.adda.payment.advance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public final class PrepaidMeterPaymentFragment_ViewBinding implements Unbinder {
  private PrepaidMeterPaymentFragment target;

  private View view7f0b0022;

  public PrepaidMeterPaymentFragment_ViewBinding(final PrepaidMeterPaymentFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayClicked'");
    view7f0b0022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; the null target marks bindings already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0b0022.setOnClickListener(null);
    view7f0b0022 = null;
  }
}
