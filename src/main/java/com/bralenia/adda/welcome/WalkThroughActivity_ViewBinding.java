/*
 * Connects the activity's view fields and click handlers. The two-argument constructor finds the
 * pager and indicator under the given root. It gives three views debounced listeners that all call
 * gotoLogin, and keeps those views so unbind can detach them. unbind reverses the binding once.
 */
package com.bralenia.adda.welcome;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkThroughActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks bindings that were already released.
   */
  private WalkThroughActivity target;

  private View tvSkipView;
  private View llOpenLoginView;
  private View loginButtonView;

  @UiThread
  public WalkThroughActivity_ViewBinding(WalkThroughActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkThroughActivity_ViewBinding(final WalkThroughActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has a different type, so a layout
    // mismatch fails here and not later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ApartmentAddaViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'pagerIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.tvSkip, "method 'gotoLogin'");
    tvSkipView = view;
    // The debouncing listener drops repeated clicks within the same frame, so a quick double tap
    // does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.llOpenLogin, "method 'gotoLogin'");
    llOpenLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'gotoLogin'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkThroughActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerIndicator = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    llOpenLoginView.setOnClickListener(null);
    llOpenLoginView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
