/*
 * Looks up the activity's RecyclerView and SwipeRefreshLayout in a view tree, stores them in the
 * activity's fields, and clears them again on unbind, which may run only once per binding.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ExpectedVisitorListActivity_ViewBinding implements Unbinder {
  private ExpectedVisitorListActivity target;

  public ExpectedVisitorListActivity_ViewBinding(ExpectedVisitorListActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ExpectedVisitorListActivity_ViewBinding(ExpectedVisitorListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the tree or if the view found has the wrong
    // type.
    target.rvExpVisList = Utils.findRequiredViewAsType(source, R.id.rv_exp_vis_list, "field 'rvExpVisList'", RecyclerView.class);
    target.swrStaffList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrStaffList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExpectedVisitorListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpVisList = null;
    target.swrStaffList = null;
  }
}
