/*
 * Binds the collapsed holder's four view fields to views found by id in the row layout. The image
 * and the delete icon are looked up as ImageView and the two labels as TextView. unbind releases
 * all four and throws if the bindings were already cleared.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AddExpectedVisitorHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means this binding has already been released.
   */
  private AddExpectedVisitorHolder target;

  @UiThread
  public AddExpectedVisitorHolder_ViewBinding(AddExpectedVisitorHolder target, View source) {
    this.target = target;

    target.personImageView = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImageView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'phoneNumberView'", TextView.class);
    target.deleteActionView = Utils.findRequiredViewAsType(source, R.id.delete_action, "field 'deleteActionView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExpectedVisitorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personImageView = null;
    target.nameView = null;
    target.phoneNumberView = null;
    target.deleteActionView = null;
  }
}
