/*
 * Binds the summary fragment's views and clicks. The constructor looks up each view by id inside
 * `source`, stores it in the fragment's fields, and sets debounced listeners that call
 * `onPayClick` and `onCancelClick`. `unbind` nulls those fields and removes the listeners.
 */
package com.bralenia.adda.payment.summary;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PaymentSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null in `unbind`, and that null is how a second `unbind` call is detected.
   */
  private PaymentSummaryFragment target;

  /**
   * The two clickable views are kept so `unbind` can remove their listeners.
   */
  private View viewCanPayment;

  private View viewPayPayment;

  public PaymentSummaryFragment_ViewBinding(final PaymentSummaryFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.tvAmountToPay = Utils.findRequiredViewAsType(source, R.id.tvAmountToPay, "field 'tvAmountToPay'", TextView.class);
    target.tvConvenienceCharge = Utils.findRequiredViewAsType(source, R.id.tvConvenienceCharge, "field 'tvConvenienceCharge'", TextView.class);
    target.tvPaymentType = Utils.findRequiredViewAsType(source, R.id.tvPaymentType, "field 'tvPaymentType'", TextView.class);
    target.tvAmountTotalPayable = Utils.findRequiredViewAsType(source, R.id.tvAmountTotalPayable, "field 'tvAmountTotalPayable'", TextView.class);
    target.tvServiceTax = Utils.findRequiredViewAsType(source, R.id.tvServiceTax, "field 'tvServiceTax'", TextView.class);
    target.rlServiceTax = Utils.findRequiredViewAsType(source, R.id.rlServiceTax, "field 'rlServiceTax'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvPayPayment, "method 'onPayClick'");
    viewPayPayment = view;
    // `DebouncingOnClickListener` collapses rapid repeat taps, so one quick double tap does not
    // start payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCanPayment, "method 'onCancelClick'");
    viewCanPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentSummaryFragment target = this.target;
    // Calling `unbind` a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmountToPay = null;
    target.tvConvenienceCharge = null;
    target.tvPaymentType = null;
    target.tvAmountTotalPayable = null;
    target.tvServiceTax = null;
    target.rlServiceTax = null;

    // Removing the listeners lets the views stop referring to this fragment.
    viewPayPayment.setOnClickListener(null);
    viewPayPayment = null;
    viewCanPayment.setOnClickListener(null);
    viewCanPayment = null;
  }
}
