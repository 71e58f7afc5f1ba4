/*
 * Fills the staff list screen's seven view fields and routes taps on the cancel icon to
 * clearSearch. The constructor finds every view under the given root and keeps the cancel icon in
 * view7f0a036a so unbind can detach its listener. unbind then nulls every field, and calling it a
 * second time throws IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class StaffCategoryDetailActivity_ViewBinding implements Unbinder {
  private StaffCategoryDetailActivity target;

  private View view7f0a036a;

  @UiThread
  public StaffCategoryDetailActivity_ViewBinding(StaffCategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffCategoryDetailActivity_ViewBinding(final StaffCategoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvStaff = Utils.findRequiredViewAsType(source, R.id.list, "field 'rvStaff'", RecyclerView.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'tvEmptyList'", TextView.class);
    target.tvSearchStaff = Utils.findRequiredViewAsType(source, R.id.actv_search_staff, "field 'tvSearchStaff'", AutoCompleteTextView.class);
    // The cancel icon is looked up once and then cast, because the same view serves as both the
    // ivCancel field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'clearSearch'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view7f0a036a = view;
    // ButterKnife's DebouncingOnClickListener drops taps that arrive right after an accepted one,
    // so a fast double tap clears the search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    target.cvSearch = Utils.findRequiredViewAsType(source, R.id.cv_search, "field 'cvSearch'", CardView.class);
    target.llEmptyState = Utils.findRequiredViewAsType(source, R.id.empty_state, "field 'llEmptyState'", EmptyStateView.class);
    target.swrStaffList = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swrStaffList'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffCategoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStaff = null;
    target.tvEmptyList = null;
    target.tvSearchStaff = null;
    target.ivCancel = null;
    target.cvSearch = null;
    target.llEmptyState = null;
    target.swrStaffList = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity through the anonymous listener that captured it.
    view7f0a036a.setOnClickListener(null);
    view7f0a036a = null;
  }
}
