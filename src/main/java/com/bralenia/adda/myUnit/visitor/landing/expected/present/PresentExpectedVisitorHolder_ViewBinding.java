/*
 * Fills PresentExpectedVisitorHolder's two icon fields on top of the base holder's bindings, and
 * clears them again. The constructor lets the superclass bind first, then looks up each view by
 * id. unbind clears this class's fields before delegating to the superclass.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.bralenia.adda.R;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorHolder_ViewBinding;

public class PresentExpectedVisitorHolder_ViewBinding extends ExpectedVisitorHolder_ViewBinding {
  private PresentExpectedVisitorHolder target;

  public PresentExpectedVisitorHolder_ViewBinding(PresentExpectedVisitorHolder target, View source) {
    super(target, source);

    this.target = target;

    target.actionCall = Utils.findRequiredViewAsType(source, R.id.call_action, "field 'actionCall'", ImageView.class);
    target.actionShare = Utils.findRequiredViewAsType(source, R.id.share_action, "field 'actionShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    PresentExpectedVisitorHolder target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionCall = null;
    target.actionShare = null;

    super.unbind();
  }
}
