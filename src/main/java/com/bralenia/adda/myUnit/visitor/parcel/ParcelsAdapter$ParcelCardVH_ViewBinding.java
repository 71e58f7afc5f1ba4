/*
 * Wires the one button of the collected-parcels card holder from its inflated view and clears it
 * again; the constructor must run before unbind, and unbind succeeds only once per instance.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ParcelsAdapter$ParcelCardVH_ViewBinding implements Unbinder {
  private ParcelsAdapter.ParcelCardVH target;

  @UiThread
  public ParcelsAdapter$ParcelCardVH_ViewBinding(ParcelsAdapter.ParcelCardVH target, View source) {
    this.target = target;

    target.btnViewParcel = Utils.findRequiredViewAsType(source, R.id.btn_view_parcel, "field 'btnViewParcel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParcelsAdapter.ParcelCardVH target = this.target;
    // A second unbind finds the target already nulled and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnViewParcel = null;
  }
}
