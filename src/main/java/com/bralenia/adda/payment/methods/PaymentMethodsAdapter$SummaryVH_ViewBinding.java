/*
 * Connects the summary row's four views to SummaryVH: the amount and convenience text views, the
 * message frame and its text. Each lookup fails with an exception when the id is missing or the
 * view has another type. unbind nulls every field and drops the target.
 */
package com.bralenia.adda.payment.methods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PaymentMethodsAdapter$SummaryVH_ViewBinding implements Unbinder {
  private PaymentMethodsAdapter.SummaryVH target;

  @UiThread
  public PaymentMethodsAdapter$SummaryVH_ViewBinding(PaymentMethodsAdapter.SummaryVH target,
      View source) {
    this.target = target;

    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
    target.convenienceTv = Utils.findRequiredViewAsType(source, R.id.convenience_tv, "field 'convenienceTv'", TextView.class);
    target.messageFl = Utils.findRequiredViewAsType(source, R.id.message_fl, "field 'messageFl'", FrameLayout.class);
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodsAdapter.SummaryVH target = this.target;
    // Only the first unbind succeeds; later calls throw because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountTv = null;
    target.convenienceTv = null;
    target.messageFl = null;
    target.messageTV = null;
  }
}
