/*
 * Binds a BookedFacilitiesFragment's booking recycler view and empty-state view by id from the
 * given root, and sets both to null on unbind. A missing or wrongly typed view fails when the
 * binding is built, and unbinding a second time throws because the target reference is cleared on
 * the first call.
 */
package com.bralenia.adda.facilityBooking;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class BookedFacilitiesFragment_ViewBinding implements Unbinder {
  private BookedFacilitiesFragment target;

  public BookedFacilitiesFragment_ViewBinding(BookedFacilitiesFragment target, View source) {
    this.target = target;

    target.bookingsRv = Utils.findRequiredViewAsType(source, R.id.bookings_rv, "field 'bookingsRv'", ApartmentADDARecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    BookedFacilitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookingsRv = null;
    target.emptyView = null;
  }
}
