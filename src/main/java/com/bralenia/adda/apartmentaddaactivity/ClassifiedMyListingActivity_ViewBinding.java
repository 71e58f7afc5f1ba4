/*
 * Finds ClassifiedMyListingActivity's list and empty-state views in a given root, which defaults
 * to the window's decor view, and clears them on unbind. Both lookups are required, so a missing
 * id fails at construction, and unbind throws if it is called twice.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;

public class ClassifiedMyListingActivity_ViewBinding implements Unbinder {
  private ClassifiedMyListingActivity target;

  public ClassifiedMyListingActivity_ViewBinding(ClassifiedMyListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassifiedMyListingActivity_ViewBinding(ClassifiedMyListingActivity target, View source) {
    this.target = target;

    target.rvMyList = Utils.findRequiredViewAsType(source, R.id.rvMyList, "field 'rvMyList'", RecyclerView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", EmptyView.class);
  }

  @Override
  public void unbind() {
    ClassifiedMyListingActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyList = null;
    target.tvStatus = null;
  }
}
