/*
 * Connects an option row's views to the holder's fields and clears them again. The constructor
 * looks up option_tv and info_tv in the row and fails with an exception if either is absent or not
 * a TextView. unbind may be called only once.
 */
package com.bralenia.adda.payment.methods;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PaymentMethodsAdapter$OptionVH_ViewBinding implements Unbinder {
  private PaymentMethodsAdapter.OptionVH target;

  @UiThread
  public PaymentMethodsAdapter$OptionVH_ViewBinding(PaymentMethodsAdapter.OptionVH target,
      View source) {
    this.target = target;

    target.optionNameTv = Utils.findRequiredViewAsType(source, R.id.option_tv, "field 'optionNameTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsAdapter.OptionVH target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionNameTv = null;
    target.infoTv = null;
  }
}
