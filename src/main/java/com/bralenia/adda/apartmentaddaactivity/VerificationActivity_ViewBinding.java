/*
 * Binds VerificationActivity's fragment container FrameLayout by view id to its frameLayout field,
 * and clears that field on unbind, throwing if unbind is called twice.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // When no view is given, the activity's window decor view is the root searched for the
    // container.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.verification_fragment, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
