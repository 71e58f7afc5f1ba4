/*
 * Extends the tab activity's view binding with GateUpdatesActivity's own header and pager fields.
 * Unless a source view is given, both are looked up in the window's decor view. unbind clears
 * these two fields before the parent binding clears its own, and it throws if called twice.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.SwipeViewPager;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity_ViewBinding;

public class GateUpdatesActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private GateUpdatesActivity target;

  public GateUpdatesActivity_ViewBinding(GateUpdatesActivity target) {
    // With no source view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public GateUpdatesActivity_ViewBinding(GateUpdatesActivity target, View source) {
    // The parent binding runs first, so its fields are set before this class's fields.
    super(target, source);

    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.adda_viewpager, "field 'mViewPager'", SwipeViewPager.class);
  }

  @Override
  public void unbind() {
    GateUpdatesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.mViewPager = null;

    // Called last, so the parent's bindings are cleared only after this class's fields are already
    // null.
    super.unbind();
  }
}
