/*
 * Connects MyflatActivity's toolbar field to the adda_toolbar view and clears that field again on
 * unbind. When no source view is given, the search starts from the window's decor view.
 */
package com.bralenia.adda.myUnit.landing;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class MyflatActivity_ViewBinding implements Unbinder {
  private MyflatActivity target;

  public MyflatActivity_ViewBinding(MyflatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyflatActivity_ViewBinding(MyflatActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.adda_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyflatActivity target = this.target;
    // The first unbind nulls target, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
