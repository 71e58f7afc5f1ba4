/*
 * Binds BaseTabActivity's four view fields by looking up each id in a source view, by default the
 * window's decor view. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * and unbind nulls the fields again.
 */
package com.bralenia.adda.mvpBaseElements.tab;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.CustomWidgets.SwipeViewPager;
import com.bralenia.adda.R;

public class BaseTabActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this reference, so a second unbind throws instead of running again.
   */
  private BaseTabActivity target;

  public BaseTabActivity_ViewBinding(BaseTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseTabActivity_ViewBinding(BaseTabActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.adda_viewpager, "field 'mViewPager'", SwipeViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.adda_tabs, "field 'tabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab_adda, "field 'fabButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BaseTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mViewPager = null;
    target.tabs = null;
    target.toolbar = null;
    target.fabButton = null;
  }
}
