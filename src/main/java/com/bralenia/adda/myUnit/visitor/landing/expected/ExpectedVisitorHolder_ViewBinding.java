/*
 * Assigns ExpectedVisitorHolder's three TextView fields from the views with matching ids under the
 * row's root, and nulls them on unbind. Every lookup is required, so a row layout lacking name,
 * expected_date or additional_person throws at bind time.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorHolder_ViewBinding implements Unbinder {
  private ExpectedVisitorHolder target;

  @UiThread
  public ExpectedVisitorHolder_ViewBinding(ExpectedVisitorHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.expectedDate = Utils.findRequiredViewAsType(source, R.id.expected_date, "field 'expectedDate'", TextView.class);
    target.additionalMember = Utils.findRequiredViewAsType(source, R.id.additional_person, "field 'additionalMember'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied and cleared first, so a later unbind call throws IllegalStateException
    // instead of clearing the fields twice.
    ExpectedVisitorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.expectedDate = null;
    target.additionalMember = null;
  }
}
