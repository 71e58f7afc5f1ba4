/*
 * ButterKnife binding for PastVisitorAdapter.PastVisitorHolder. The constructor fills the name,
 * date and checkbox fields from the row view, and unbind sets all three back to null. A second
 * unbind call throws.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.past;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class PastVisitorAdapter$PastVisitorHolder_ViewBinding implements Unbinder {
  private PastVisitorAdapter.PastVisitorHolder target;

  @UiThread
  public PastVisitorAdapter$PastVisitorHolder_ViewBinding(PastVisitorAdapter.PastVisitorHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field, for example 'visitorNameTv'.
    target.visitorNameTv = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'visitorNameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'dateTv'", TextView.class);
    target.visitorInviteCheckBox = Utils.findRequiredViewAsType(source, R.id.visitor_repeat_daily_guest, "field 'visitorInviteCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastVisitorAdapter.PastVisitorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitorNameTv = null;
    target.dateTv = null;
    target.visitorInviteCheckBox = null;
  }
}
