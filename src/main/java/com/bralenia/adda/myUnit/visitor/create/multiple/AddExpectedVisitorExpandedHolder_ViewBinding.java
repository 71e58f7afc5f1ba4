/*
 * Connects the expanded holder's seven view fields to views in its row layout, and later clears
 * them. The constructor finds each id in the source view and casts it to the field's type, and it
 * fails when a view is missing or of another type. unbind sets every field to null and may run
 * only once.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedVisitorExpandedHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private AddExpectedVisitorExpandedHolder target;

  @UiThread
  public AddExpectedVisitorExpandedHolder_ViewBinding(AddExpectedVisitorExpandedHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field's name in its description, so a missing or mistyped view
    // reports which field could not be bound.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'phoneNumberView'", TextView.class);
    target.updateActionView = Utils.findRequiredViewAsType(source, R.id.update_action, "field 'updateActionView'", TextView.class);
    target.updatedNameView = Utils.findRequiredViewAsType(source, R.id.updated_name, "field 'updatedNameView'", EditText.class);
    target.updateNumberView = Utils.findRequiredViewAsType(source, R.id.updated_number, "field 'updateNumberView'", EditText.class);
    target.updateVehicleView = Utils.findRequiredViewAsType(source, R.id.updated_vehicle, "field 'updateVehicleView'", EditText.class);
    target.updateExtraPersonView = Utils.findRequiredViewAsType(source, R.id.updated_extra, "field 'updateExtraPersonView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExpectedVisitorExpandedHolder target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.nameView = null;
    target.phoneNumberView = null;
    target.updateActionView = null;
    target.updatedNameView = null;
    target.updateNumberView = null;
    target.updateVehicleView = null;
    target.updateExtraPersonView = null;
  }
}
