/*
 * Connects DashboardActivity's annotated fields to views in its layout and sends clicks on the
 * switch card to openSwitchAddaPopup. The lookups are "required" ones and throw when a view is
 * missing, so the layout must already be set. unbind clears the same fields and the click
 * listener, and it may run only once.
 */
package com.bralenia.adda.dashboard;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  /**
   * Kept so that unbind can detach the listener from the switch card.
   */
  private View view7f0a010a;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.spSwitchAdda = Utils.findRequiredViewAsType(source, R.id.spSwitchAddaSpinner, "field 'spSwitchAdda'", Spinner.class);
    target.switchAddaTV = Utils.findRequiredViewAsType(source, R.id.tvSwitchAddaText, "field 'switchAddaTV'", TextView.class);
    target.tvCurrentAddaName = Utils.findRequiredViewAsType(source, R.id.tvCurrentADDAName, "field 'tvCurrentAddaName'", TextView.class);
    target.toolbardashboard = Utils.findRequiredViewAsType(source, R.id.toolbardashboard, "field 'toolbardashboard'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.cardSwitchAdda, "method 'openSwitchAddaPopup'");
    view7f0a010a = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the dropdown only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSwitchAddaPopup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spSwitchAdda = null;
    target.switchAddaTV = null;
    target.tvCurrentAddaName = null;
    target.toolbardashboard = null;

    // Removing the listener stops the card from holding a reference back to the activity.
    view7f0a010a.setOnClickListener(null);
    view7f0a010a = null;
  }
}
