/*
 * Wires one bill row's views into a BillListAdapter.ViewHolder by looking each one up by id in the
 * row view and casting it to the widget type its field expects. unbind later clears those
 * references so the holder no longer keeps the views.
 */
package com.bralenia.adda.payment.bills;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class BillListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BillListAdapter.ViewHolder target;

  public BillListAdapter$ViewHolder_ViewBinding(BillListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has a different type.
    target.tvPaymentBillDueDate = Utils.findRequiredViewAsType(source, R.id.tvPaymentBillDueDate, "field 'tvPaymentBillDueDate'", TextView.class);
    target.tvPaymentBillDue = Utils.findRequiredViewAsType(source, R.id.tvPaymentBillDue, "field 'tvPaymentBillDue'", TextView.class);
    target.viewInvoiceTv = Utils.findRequiredViewAsType(source, R.id.view_invoice_tv, "field 'viewInvoiceTv'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'tvNotes'", TextView.class);
    target.ckbPaymentBills = Utils.findRequiredViewAsType(source, R.id.ctvSelectBill, "field 'ckbPaymentBills'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    BillListAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaymentBillDueDate = null;
    target.tvPaymentBillDue = null;
    target.viewInvoiceTv = null;
    target.tvNotes = null;
    target.ckbPaymentBills = null;
  }
}
