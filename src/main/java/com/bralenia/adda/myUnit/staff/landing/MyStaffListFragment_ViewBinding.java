/*
 * Connects the five view fields of MyStaffListFragment to views in its layout by id, and clears
 * them again. The constructor fills every field from the given root view, and unbind nulls the
 * same fields and drops the target, so one instance can unbind only once.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;

public class MyStaffListFragment_ViewBinding implements Unbinder {
  private MyStaffListFragment target;

  public MyStaffListFragment_ViewBinding(MyStaffListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or its view is
    // not of the given type.
    target.rvStaff = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvStaff'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
    target.swrStaffList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrStaffList'", SwipeRefreshLayout.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.layout_empty_state, "field 'llEmptyState'", EmptyStateView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    MyStaffListFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStaff = null;
    target.tvEmptyList = null;
    target.swrStaffList = null;
    target.llEmptyState = null;
    target.emptyView = null;
  }
}
