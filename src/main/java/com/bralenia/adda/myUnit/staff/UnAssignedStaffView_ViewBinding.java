/*
 * Links each bound field of UnAssignedStaffView to its view in the row layout and nulls them on
 * unbind. A missing id or wrong widget type makes the constructor throw, naming the field. unbind
 * can run only once.
 */
package com.bralenia.adda.myUnit.staff;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class UnAssignedStaffView_ViewBinding implements Unbinder {
  private UnAssignedStaffView target;

  @UiThread
  public UnAssignedStaffView_ViewBinding(UnAssignedStaffView target, View source) {
    this.target = target;

    // The description string is what appears in the exception when this lookup fails, so it should
    // match the field name.
    target.staffCallView = Utils.findRequiredViewAsType(source, R.id.call, "field 'staffCallView'", ImageView.class);
    target.staffImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'staffImageView'", ImageView.class);
    target.staffNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'staffNameView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryView'", TextView.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.review, "field 'reviewView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnAssignedStaffView target = this.target;
    // target is cleared before the fields are, so a second unbind throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, calling bindView on the holder would throw NullPointerException because these
    // fields are null.
    target.staffCallView = null;
    target.staffImageView = null;
    target.staffNameView = null;
    target.categoryView = null;
    target.reviewView = null;
  }
}
