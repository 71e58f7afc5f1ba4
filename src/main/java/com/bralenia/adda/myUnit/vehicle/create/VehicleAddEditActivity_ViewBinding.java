/*
 * Links each bound field of VehicleAddEditActivity to the view with its id and clears those links
 * on unbind, so views are looked up once and then used directly as fields.
 */
package com.bralenia.adda.myUnit.vehicle.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.R;

public class VehicleAddEditActivity_ViewBinding implements Unbinder {
  private VehicleAddEditActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public VehicleAddEditActivity_ViewBinding(VehicleAddEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleAddEditActivity_ViewBinding(VehicleAddEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, naming the quoted
    // field in the message. So the layout must contain every one of these ids, including whichever
    // slot input is later hidden.
    target.SlotNO = Utils.findRequiredViewAsType(source, R.id.etSlotNo, "field 'SlotNO'", TextInputEditText.class);
    target.Sticker = Utils.findRequiredViewAsType(source, R.id.etSticker, "field 'Sticker'", TextInputEditText.class);
    target.Model = Utils.findRequiredViewAsType(source, R.id.etModel, "field 'Model'", TextInputEditText.class);
    target.VehicleNumber = Utils.findRequiredViewAsType(source, R.id.etVehicleNumber, "field 'VehicleNumber'", TextInputEditText.class);
    target.twoWheeler = Utils.findRequiredViewAsType(source, R.id.rbtwowheeler, "field 'twoWheeler'", RadioButton.class);
    target.fourWheeler = Utils.findRequiredViewAsType(source, R.id.rbfourwheeler, "field 'fourWheeler'", RadioButton.class);
    target.spinnerSlots = Utils.findRequiredViewAsType(source, R.id.spinner_slots, "field 'spinnerSlots'", Spinner.class);
    target.tilSlotno = Utils.findRequiredViewAsType(source, R.id.tilSlotNo, "field 'tilSlotno'", TextInputLayout.class);
    target.tilSticker = Utils.findRequiredViewAsType(source, R.id.tilSticker, "field 'tilSticker'", TextInputLayout.class);
    target.tilModel = Utils.findRequiredViewAsType(source, R.id.tilModel, "field 'tilModel'", TextInputLayout.class);
    target.tilvehicleNumber = Utils.findRequiredViewAsType(source, R.id.tilVEhicleNumber, "field 'tilvehicleNumber'", TextInputLayout.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", ImageView.class);
    target.hint1 = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'hint1'", ImageView.class);
  }

  @Override
  public void unbind() {
    VehicleAddEditActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any later use of them meets
    // a null field.
    target.SlotNO = null;
    target.Sticker = null;
    target.Model = null;
    target.VehicleNumber = null;
    target.twoWheeler = null;
    target.fourWheeler = null;
    target.spinnerSlots = null;
    target.tilSlotno = null;
    target.tilSticker = null;
    target.tilModel = null;
    target.tilvehicleNumber = null;
    target.hint2 = null;
    target.hint1 = null;
  }
}
