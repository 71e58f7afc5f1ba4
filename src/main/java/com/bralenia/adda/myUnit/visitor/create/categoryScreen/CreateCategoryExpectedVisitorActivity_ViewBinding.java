/*
 * Looks up the toolbar and app bar in the activity's window and assigns them to its fields. unbind
 * clears those fields and throws on a second call, because the target reference is nulled on the
 * first.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.bralenia.adda.R;

public class CreateCategoryExpectedVisitorActivity_ViewBinding implements Unbinder {
  private CreateCategoryExpectedVisitorActivity target;

  public CreateCategoryExpectedVisitorActivity_ViewBinding(
      CreateCategoryExpectedVisitorActivity target) {
    // Without an explicit root, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CreateCategoryExpectedVisitorActivity_ViewBinding(
      CreateCategoryExpectedVisitorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each lookup fails when its id is missing or its view has another type, naming the field in
    // the message.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    CreateCategoryExpectedVisitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appBar = null;
  }
}
