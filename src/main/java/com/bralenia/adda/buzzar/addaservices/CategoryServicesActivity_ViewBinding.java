/*
 * Connects the activity's toolbar and share text view to views under a root, and nulls both on
 * unbind; a second unbind throws.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class CategoryServicesActivity_ViewBinding implements Unbinder {
  private CategoryServicesActivity target;

  public CategoryServicesActivity_ViewBinding(CategoryServicesActivity target) {
    // Given only the activity, the window's decor view is the root, so the ids are searched across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryServicesActivity_ViewBinding(CategoryServicesActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvShare = null;
  }
}
