/*
 * Binds the four annotated view fields of VendorsListFragment from a view hierarchy and clears
 * them again on unbind. The constructor fills them from the source view, and unbind may run only
 * once per binding.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;

public class VendorsListFragment_ViewBinding implements Unbinder {
  private VendorsListFragment target;

  @UiThread
  public VendorsListFragment_ViewBinding(VendorsListFragment target, View source) {
    this.target = target;

    // The lookup fails with an exception if the id is missing or has another view type; the quoted
    // field name appears in that message.
    target.tvEmptyListViewText = Utils.findRequiredViewAsType(source, R.id.tvEmptyListViewText,
        "field 'tvEmptyListViewText'", TextView.class);
    target.pbLoadingProgressVendors = Utils.findRequiredViewAsType(source,
        R.id.pbLoadingProgressVendors, "field 'pbLoadingProgressVendors'", ProgressBar.class);
    target.llEmptyVendor = Utils.findRequiredViewAsType(source, R.id.llEmptyVendor, "field 'llEmptyVendor'", EmptyStateView.class);
    target.fabVendor = Utils.findRequiredViewAsType(source,R.id.fabVendor,"field 'fabVendor'",FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    VendorsListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyListViewText = null;
    target.pbLoadingProgressVendors = null;
    target.llEmptyVendor = null;
    target.fabVendor = null;
  }
}
