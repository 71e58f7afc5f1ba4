/*
 * Assigns the activity's toolbar, toolbar title and fragment container fields from its window.
 * unbind nulls them and throws IllegalStateException on a second call.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CreateExpectedGuestActivity_ViewBinding implements Unbinder {
  private CreateExpectedGuestActivity target;

  public CreateExpectedGuestActivity_ViewBinding(CreateExpectedGuestActivity target) {
    // The decor view is the search root, so the ids must be present in the activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  public CreateExpectedGuestActivity_ViewBinding(CreateExpectedGuestActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or its view has another type, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.guest_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'tvToolbarText'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CreateExpectedGuestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarText = null;
    target.flContainer = null;
  }
}
