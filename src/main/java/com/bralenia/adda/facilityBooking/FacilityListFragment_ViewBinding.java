/*
 * Binds the fragment's recycler view and empty-state view from the inflated layout, and clears
 * those same fields when unbind is called.
 */
package com.bralenia.adda.facilityBooking;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class FacilityListFragment_ViewBinding implements Unbinder {
  private FacilityListFragment target;

  @UiThread
  public FacilityListFragment_ViewBinding(FacilityListFragment target, View source) {
    this.target = target;

    // Fails when source holds no view with this id, and the field name given here appears in that
    // error.
    target.facilitiesRV = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'facilitiesRV'", ApartmentADDARecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    FacilityListFragment target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facilitiesRV = null;
    target.emptyView = null;
  }
}
