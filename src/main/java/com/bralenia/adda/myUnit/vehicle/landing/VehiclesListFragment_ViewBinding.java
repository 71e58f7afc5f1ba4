/*
 * Links the list fragment to its layout. The constructor finds the refresh layout, the list, the
 * count text and the add button by id, and routes taps on the button to AddVehicle. unbind drops
 * those references and removes the click listener.
 */
package com.bralenia.adda.myUnit.vehicle.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralenia.adda.R;

public class VehiclesListFragment_ViewBinding implements Unbinder {
  private VehiclesListFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still detach the listener after target
   * has been cleared.
   */
  private View fabAddEditVehicleView;

  @UiThread
  public VehiclesListFragment_ViewBinding(final VehiclesListFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.vehicleCount = Utils.findRequiredViewAsType(source, R.id.tvVehiclecount, "field 'vehicleCount'", TextView.class);
    // The view is first found as a plain View because it serves both the field and the click
    // method; the description names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.fabAddEditVehicle, "field 'fabAddEditVehicle' and method 'AddVehicle'");
    target.fabAddEditVehicle = Utils.castView(view, R.id.fabAddEditVehicle, "field 'fabAddEditVehicle'", FloatingActionButton.class);
    fabAddEditVehicleView = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap calls AddVehicle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddVehicle(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehiclesListFragment target = this.target;
    // A second unbind throws rather than acting on a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.vehicleCount = null;
    target.fabAddEditVehicle = null;

    fabAddEditVehicleView.setOnClickListener(null);
    fabAddEditVehicleView = null;
  }
}
