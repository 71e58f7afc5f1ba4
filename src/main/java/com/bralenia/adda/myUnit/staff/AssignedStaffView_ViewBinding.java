/*
 * Links each bound field of AssignedStaffView to its view in the row layout and clears those links
 * again on unbind. The constructor looks up every id under source and casts each view to its
 * widget type. unbind nulls the same fields and works only once.
 */
package com.bralenia.adda.myUnit.staff;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class AssignedStaffView_ViewBinding implements Unbinder {
  private AssignedStaffView target;

  @UiThread
  public AssignedStaffView_ViewBinding(AssignedStaffView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or has
    // another widget type. A layout change therefore fails as soon as the holder is built, not at
    // first use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.staff_image, "field 'imageView'", ImageView.class);
    target.giftPassLayout = Utils.findRequiredViewAsType(source, R.id.gift_pass, "field 'giftPassLayout'", LinearLayout.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call, "field 'callLayout'", LinearLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'nameView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.staff_category, "field 'categoryView'", TextView.class);
    target.statusOptionView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusOptionView'", RadioButton.class);
    target.statusLabelView = Utils.findRequiredViewAsType(source, R.id.status_label, "field 'statusLabelView'", TextView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action_view, "field 'actionView'", LinearLayout.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", LinearLayout.class);
    target.imageViewNotificationType = Utils.findRequiredViewAsType(source, R.id.user_notification_type, "field 'imageViewNotificationType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignedStaffView target = this.target;
    // target is cleared before the fields are, which makes unbind single-use: a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so calling bindView or
    // showOrHideNotificationIcon on it would throw NullPointerException.
    target.imageView = null;
    target.giftPassLayout = null;
    target.callLayout = null;
    target.nameView = null;
    target.categoryView = null;
    target.statusOptionView = null;
    target.statusLabelView = null;
    target.actionView = null;
    target.statusView = null;
    target.imageViewNotificationType = null;
  }
}
