/*
 * Connects ServicesLandingFragment's annotated fields and click handlers to views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id, assigns
 * the fields and attaches debouncing listeners that call onSearchClick and onHistoryClick. The two
 * clickable views are kept so that unbind can detach their listeners.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServicesLandingFragment_ViewBinding implements Unbinder {
  private ServicesLandingFragment target;

  /**
   * Keeps the search view so unbind can remove its click listener.
   */
  private View view2131362918;

  private View view2131362439;

  public ServicesLandingFragment_ViewBinding(final ServicesLandingFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onSearchClick'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    view2131362918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.emptyListTv = Utils.findRequiredViewAsType(source, R.id.empty_list_tv, "field 'emptyListTv'", TextView.class);
    target.rvServiceCategories = Utils.findRequiredViewAsType(source, R.id.services_rv, "field 'rvServiceCategories'", RecyclerView.class);
    // history_tv has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.history_tv, "method 'onHistoryClick'");
    view2131362439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    ServicesLandingFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTv = null;
    target.emptyListTv = null;
    target.rvServiceCategories = null;

    view2131362918.setOnClickListener(null);
    view2131362918 = null;
    view2131362439.setOnClickListener(null);
    view2131362439 = null;
  }
}
