/*
 * Binds the seven TextView fields of MyFlatOverviewListAdapter.ViewHolder and later clears them.
 * The constructor looks up each view by id in the row view and stores it on the holder. unbind
 * sets the same fields back to null. The holder's own constructor triggers this through
 * ButterKnife.bind.
 */
package com.bralenia.adda.listadapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyFlatOverviewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFlatOverviewListAdapter.ViewHolder target;

  public MyFlatOverviewListAdapter$ViewHolder_ViewBinding(MyFlatOverviewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife reports a missing or wrongly typed view as an error that names the quoted
    // field, so each id must exist in the row layout.
    target.tvMyFlatBillNo = Utils.findRequiredViewAsType(source, R.id.tvMyFlatBillNo, "field 'tvMyFlatBillNo'", TextView.class);
    target.tvMyFlatBillDue = Utils.findRequiredViewAsType(source, R.id.tvMyFlatBillDue, "field 'tvMyFlatBillDue'", TextView.class);
    // Field and id names differ here: tvBillDate takes tvMyFlatBillDate, and the three label
    // fields take ids with the words in another order.
    target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tvMyFlatBillDate, "field 'tvBillDate'", TextView.class);
    target.tvMyFlatBillDueDate = Utils.findRequiredViewAsType(source, R.id.tvMyFlatBillDueDate, "field 'tvMyFlatBillDueDate'", TextView.class);
    target.tvLabelDueDate = Utils.findRequiredViewAsType(source, R.id.tvBillDueDateLabel, "field 'tvLabelDueDate'", TextView.class);
    target.tvLabelBillDate = Utils.findRequiredViewAsType(source, R.id.tvBillDateLabel, "field 'tvLabelBillDate'", TextView.class);
    target.tvLabelBillNumber = Utils.findRequiredViewAsType(source, R.id.tvBillNumberLabel, "field 'tvLabelBillNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFlatOverviewListAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyFlatBillNo = null;
    target.tvMyFlatBillDue = null;
    target.tvBillDate = null;
    target.tvMyFlatBillDueDate = null;
    target.tvLabelDueDate = null;
    target.tvLabelBillDate = null;
    target.tvLabelBillNumber = null;
  }
}
