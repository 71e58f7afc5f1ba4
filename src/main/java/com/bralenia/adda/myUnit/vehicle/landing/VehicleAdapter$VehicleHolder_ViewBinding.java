/*
 * Connects a vehicle row holder to its layout, and unbind releases the references again. The
 * constructor finds eight views by id and assigns them to the holder's fields: text for the model,
 * number, slot, sticker and type label, plus the type, edit and delete images. VehicleHolder
 * attaches its click listeners right after binding, so those fields must already be set by the
 * time this constructor returns.
 */
package com.bralenia.adda.myUnit.vehicle.landing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class VehicleAdapter$VehicleHolder_ViewBinding implements Unbinder {
  private VehicleAdapter.VehicleHolder target;

  @UiThread
  public VehicleAdapter$VehicleHolder_ViewBinding(VehicleAdapter.VehicleHolder target,
      View source) {
    this.target = target;

    // If any id is missing from the inflated row, or belongs to a view of another class, the
    // lookup throws and its message carries the quoted field name.
    target.tvVehicleModel = Utils.findRequiredViewAsType(source, R.id.tvVehicleModel, "field 'tvVehicleModel'", TextView.class);
    target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tvVehicleNo, "field 'tvVehicleNo'", TextView.class);
    target.tvVehicleSlot = Utils.findRequiredViewAsType(source, R.id.tvVehicleSlot, "field 'tvVehicleSlot'", TextView.class);
    target.tvVehicleSticker = Utils.findRequiredViewAsType(source, R.id.tvVehicleSticker, "field 'tvVehicleSticker'", TextView.class);
    target.ivVehicleType = Utils.findRequiredViewAsType(source, R.id.ivVehicleType, "field 'ivVehicleType'", ImageView.class);
    target.vehicleType = Utils.findRequiredViewAsType(source, R.id.tvVehicletype, "field 'vehicleType'", TextView.class);
    target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.vehicleEditIcon, "field 'ivEditIcon'", ImageView.class);
    target.ivDeleteIcon = Utils.findRequiredViewAsType(source, R.id.vehicleDeleteIcon, "field 'ivDeleteIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleAdapter.VehicleHolder target = this.target;
    // Because target is cleared on the first call before the fields are nulled, a second unbind
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVehicleModel = null;
    target.tvVehicleNo = null;
    target.tvVehicleSlot = null;
    target.tvVehicleSticker = null;
    target.ivVehicleType = null;
    target.vehicleType = null;
    target.ivEditIcon = null;
    target.ivDeleteIcon = null;
  }
}
