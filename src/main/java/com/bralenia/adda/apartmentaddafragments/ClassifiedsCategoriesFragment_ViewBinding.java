/*
 * Binds ClassifiedsCategoriesFragment's annotated fields and click handlers to views found in a
 * source view, and unbind undoes it. Required-view lookups fail as soon as the object is built if
 * an id is missing. Clicks go through DebouncingOnClickListener to showMyListing and
 * showFilterDialog.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class ClassifiedsCategoriesFragment_ViewBinding implements Unbinder {
  private ClassifiedsCategoriesFragment target;

  private View view2131364035;

  private View view2131363273;

  @UiThread
  public ClassifiedsCategoriesFragment_ViewBinding(final ClassifiedsCategoriesFragment target,
      View source) {
    this.target = target;

    View view;
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
    // One view is both stored in myListingView and given the showMyListing click handler.
    view = Utils.findRequiredView(source, R.id.fl_my_listing, "field 'myListingView' and method 'showMyListing'");
    target.myListingView = view;
    view2131364035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMyListing();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_filter, "method 'showFilterDialog'");
    view2131363273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ClassifiedsCategoriesFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyStateView = null;
    target.myListingView = null;

    view2131364035.setOnClickListener(null);
    view2131364035 = null;
    view2131363273.setOnClickListener(null);
    view2131363273 = null;
  }
}
