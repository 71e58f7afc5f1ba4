/*
 * Connects the footer holder's progress bar and text view to views found under a given row view,
 * and nulls both fields again on unbind.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ADDAServiceVendorAdapter$VendorFooterViewHolder_ViewBinding implements Unbinder {
  private ADDAServiceVendorAdapter.VendorFooterViewHolder target;

  public ADDAServiceVendorAdapter$VendorFooterViewHolder_ViewBinding(
      ADDAServiceVendorAdapter.VendorFooterViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong class, stops construction with
    // an exception that names the field.
    target.pbFooter = Utils.findRequiredViewAsType(source, R.id.pbFooterProgress, "field 'pbFooter'", ProgressBar.class);
    target.tvFooter = Utils.findRequiredViewAsType(source, R.id.tvFooterTextView, "field 'tvFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    ADDAServiceVendorAdapter.VendorFooterViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbFooter = null;
    target.tvFooter = null;
  }
}
