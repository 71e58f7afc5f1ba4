/*
 * Looks up the fragment's list, empty-state, progress and footer views by id, stores them in its
 * fields, and attaches a click listener on the proceed view that calls onProceedClicked. unbind
 * clears every field and removes that listener, and it throws if called a second time.
 */
package com.bralenia.adda.payment.bills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class BillSelectionFragment_ViewBinding implements Unbinder {
  private BillSelectionFragment target;

  private View proceedPaymentView;

  public BillSelectionFragment_ViewBinding(final BillSelectionFragment target, View source) {
    this.target = target;

    target.tvBillInfo = Utils.findRequiredViewAsType(source, R.id.tvBillInfo, "field 'tvBillInfo'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.pbEmpty = Utils.findRequiredViewAsType(source, R.id.pbProgressBar, "field 'pbEmpty'", ContentLoadingProgressBar.class);
    target.rvPaymentList = Utils.findRequiredViewAsType(source, R.id.rvPaymentList, "field 'rvPaymentList'", RecyclerView.class);
    target.footerLL = Utils.findRequiredViewAsType(source, R.id.footer_ll, "field 'footerLL'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvProceedPayment, "method 'onProceedClicked'");
    proceedPaymentView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a quick double tap calls onProceedClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BillSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBillInfo = null;
    target.tvEmpty = null;
    target.pbEmpty = null;
    target.rvPaymentList = null;
    target.footerLL = null;

    // The listener is detached before the reference is dropped, so the clickable view no longer
    // reaches the fragment through that listener.
    proceedPaymentView.setOnClickListener(null);
    proceedPaymentView = null;
  }
}
