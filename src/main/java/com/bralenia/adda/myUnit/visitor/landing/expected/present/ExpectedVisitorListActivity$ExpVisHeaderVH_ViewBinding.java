/*
 * Looks up the header row's add button in the source view tree, stores it in an ExpVisHeaderVH
 * holder, and clears that field again on unbind; each binding can be unbound only once.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorListActivity$ExpVisHeaderVH_ViewBinding implements Unbinder {
  private ExpectedVisitorListActivity.ExpVisHeaderVH target;

  public ExpectedVisitorListActivity$ExpVisHeaderVH_ViewBinding(ExpectedVisitorListActivity.ExpVisHeaderVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no tv_adda_exp_vis view or if that view is
    // not a Button.
    target.tvAddExpVis = Utils.findRequiredViewAsType(source, R.id.tv_adda_exp_vis, "field 'tvAddExpVis'", Button.class);
  }

  @Override
  public void unbind() {
    ExpectedVisitorListActivity.ExpVisHeaderVH target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddExpVis = null;
  }
}
