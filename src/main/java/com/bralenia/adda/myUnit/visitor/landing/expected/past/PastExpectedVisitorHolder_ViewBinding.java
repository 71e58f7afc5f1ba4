/*
 * ButterKnife binding for PastExpectedVisitorHolder. The superclass binds its own fields first,
 * then actionReInvite is filled from the row view. unbind clears the field, then clears the
 * parent's fields.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.past;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorHolder_ViewBinding;

public class PastExpectedVisitorHolder_ViewBinding extends ExpectedVisitorHolder_ViewBinding {
  private PastExpectedVisitorHolder target;

  @UiThread
  public PastExpectedVisitorHolder_ViewBinding(PastExpectedVisitorHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the row has no view with this id or the view is not a TextView; the message names
    // the field.
    target.actionReInvite = Utils.findRequiredViewAsType(source, R.id.reinvite_action, "field 'actionReInvite'", TextView.class);
  }

  @Override
  public void unbind() {
    PastExpectedVisitorHolder target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReInvite = null;

    // This class's field is cleared first, then the superclass clears the fields it bound.
    super.unbind();
  }
}
