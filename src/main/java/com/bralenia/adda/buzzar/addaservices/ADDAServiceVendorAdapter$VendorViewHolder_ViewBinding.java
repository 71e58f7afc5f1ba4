/*
 * Fills the five views of a vendor row holder from a row view: the service name, the vendor name,
 * the comments, and the call and message icons. unbind nulls all five, so the holder no longer
 * keeps those views.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ADDAServiceVendorAdapter$VendorViewHolder_ViewBinding implements Unbinder {
  private ADDAServiceVendorAdapter.VendorViewHolder target;

  public ADDAServiceVendorAdapter$VendorViewHolder_ViewBinding(ADDAServiceVendorAdapter.VendorViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view not of the named class, stops construction
    // with an exception that names the field.
    target.tvVendorServiceName = Utils.findRequiredViewAsType(source, R.id.tvVendorService, "field 'tvVendorServiceName'", TextView.class);
    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tvServiceVendorName, "field 'tvVendorName'", TextView.class);
    target.tvVendorComment = Utils.findRequiredViewAsType(source, R.id.tvVendorComments, "field 'tvVendorComment'", TextView.class);
    target.ivCallIcon = Utils.findRequiredViewAsType(source, R.id.ivCallIcon, "field 'ivCallIcon'", ImageView.class);
    target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.ivMessageIcon, "field 'ivMessageIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ADDAServiceVendorAdapter.VendorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of touching the
    // holder again.
    this.target = null;

    target.tvVendorServiceName = null;
    target.tvVendorName = null;
    target.tvVendorComment = null;
    target.ivCallIcon = null;
    target.ivMessageIcon = null;
  }
}
