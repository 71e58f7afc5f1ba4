/*
 * Binds StaffListFragment's four @BindView fields to views found by id in its inflated layout, and
 * clears them again in unbind.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class StaffListFragment_ViewBinding implements Unbinder {
  private StaffListFragment target;

  public StaffListFragment_ViewBinding(StaffListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted field name goes into that error.
    target.rvStaff = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvStaff'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.ll_empty_state, "field 'llEmptyState'", EmptyStateView.class);
    target.swrStaffList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrStaffList'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StaffListFragment target = this.target;
    // unbind may run only once per binding; a second call throws, because target was set to null
    // on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStaff = null;
    target.tvEmptyList = null;
    target.llEmptyState = null;
    target.swrStaffList = null;
  }
}
