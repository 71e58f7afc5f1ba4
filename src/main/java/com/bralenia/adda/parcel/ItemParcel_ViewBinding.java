/*
 * Looks up the views for ItemParcel. The constructor finds each required view by id in the row and
 * assigns it to the holder's field, and unbind clears those fields along with the target
 * reference.
 */
package com.bralenia.adda.parcel;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ItemParcel_ViewBinding implements Unbinder {
  private ItemParcel target;

  @UiThread
  public ItemParcel_ViewBinding(ItemParcel target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error text.
    target.parcelImageView = Utils.findRequiredViewAsType(source, R.id.parcel_image, "field 'parcelImageView'", ImageView.class);
    target.vendorNameView = Utils.findRequiredViewAsType(source, R.id.vendor, "field 'vendorNameView'", TextView.class);
    target.ownerNameView = Utils.findRequiredViewAsType(source, R.id.owner, "field 'ownerNameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemParcel target = this.target;
    // A second unbind call throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parcelImageView = null;
    target.vendorNameView = null;
    target.ownerNameView = null;
    target.timeView = null;
  }
}
