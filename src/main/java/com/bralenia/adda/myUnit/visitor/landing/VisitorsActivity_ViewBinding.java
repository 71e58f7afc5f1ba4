/*
 * Extends the base tab activity's bindings with the button click. It finds fab_adda under the
 * decor view (or under a given root), attaches a listener that calls fabClicked, and on unbind
 * removes that listener before delegating to the base unbind.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity_ViewBinding;

public class VisitorsActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private VisitorsActivity target;

  private View view7f0803fd;

  @UiThread
  public VisitorsActivity_ViewBinding(VisitorsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorsActivity_ViewBinding(final VisitorsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab_adda, "method 'fabClicked'");
    view7f0803fd = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap on the button
    // reaches fabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of touching a detached view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0803fd.setOnClickListener(null);
    view7f0803fd = null;

    super.unbind();
  }
}
