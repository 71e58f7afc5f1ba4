/*
 * Binds the fragment's list, empty text, spinner and add button to views under the given root, and
 * sends taps on the add button to addVendor. unbind nulls those fields and detaches the click
 * listener.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.R;

public class ADDAServiceVendorFragment_ViewBinding implements Unbinder {
  private ADDAServiceVendorFragment target;

  /**
   * Keeps the button so unbind can still remove its listener after the fragment's field is nulled.
   */
  private View view7f0a028b;

  public ADDAServiceVendorFragment_ViewBinding(final ADDAServiceVendorFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvGeneralList, "field 'recyclerView'", ApartmentADDARecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyRecycler, "field 'tvEmptyView'", TextView.class);
    target.pbEmptyView = Utils.findRequiredViewAsType(source, R.id.pbEmptyRecycler, "field 'pbEmptyView'", ProgressBar.class);
    // Fetched as a plain View because it serves both the field and the click method; castView then
    // checks that it is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fabAddVendor, "field 'floatingActionButton' and method 'addVendor'");
    target.floatingActionButton = Utils.castView(view, R.id.fabAddVendor, "field 'floatingActionButton'", FloatingActionButton.class);
    view7f0a028b = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // calls addVendor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addVendor();
      }
    });
  }

  @Override
  public void unbind() {
    ADDAServiceVendorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyView = null;
    target.pbEmptyView = null;
    target.floatingActionButton = null;

    // Removing the listener drops its hold on target, so the button cannot call into the fragment
    // after unbind.
    view7f0a028b.setOnClickListener(null);
    view7f0a028b = null;
  }
}
