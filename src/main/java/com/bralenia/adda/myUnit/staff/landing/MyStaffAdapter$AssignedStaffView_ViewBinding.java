/*
 * Binds the staff row's nine views from a row view: the rounded photo, the gift-pass, call and
 * notification actions, the name and category, the in and out status labels, and a horizontal
 * divider. Each lookup is required, so a layout missing any id fails at construction. unbind nulls
 * every field once; a second call throws.
 */
package com.bralenia.adda.myUnit.staff.landing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.CustomWidgets.roundedimageview.RoundedImageView;
import com.bralenia.adda.R;

public class MyStaffAdapter$AssignedStaffView_ViewBinding implements Unbinder {
  private MyStaffAdapter.AssignedStaffView target;

  public MyStaffAdapter$AssignedStaffView_ViewBinding(MyStaffAdapter.AssignedStaffView target,
      View source) {
    this.target = target;

    // Typed as the custom RoundedImageView, so the view in the layout must be that class or the
    // cast fails here.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.staff_image, "field 'imageView'", RoundedImageView.class);
    target.tvGiftPass = Utils.findRequiredViewAsType(source, R.id.tv_gift_pass, "field 'tvGiftPass'", TextView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.staff_name, "field 'nameView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.staff_category, "field 'categoryView'", TextView.class);
    target.tvStatusViewIn = Utils.findRequiredViewAsType(source, R.id.status_label_in, "field 'tvStatusViewIn'", TextView.class);
    target.tvStatusViewOut = Utils.findRequiredViewAsType(source, R.id.status_label_out, "field 'tvStatusViewOut'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    // The divider is kept as a plain View. Only its visibility is changed, so no cast is needed.
    target.horLine = Utils.findRequiredView(source, R.id.hor_line, "field 'horLine'");
  }

  @Override
  public void unbind() {
    MyStaffAdapter.AssignedStaffView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above instead of nulling
    // fields twice.
    this.target = null;

    target.imageView = null;
    target.tvGiftPass = null;
    target.tvCall = null;
    target.nameView = null;
    target.categoryView = null;
    target.tvStatusViewIn = null;
    target.tvStatusViewOut = null;
    target.tvNotification = null;
    target.horLine = null;
  }
}
