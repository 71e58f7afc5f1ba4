/*
 * Assigns five view fields of the detail fragment and hooks up two tap handlers through debouncing
 * listeners. The cancel icon goes to onButtonClick and the submit text goes to submitData. Each
 * clickable view is kept in a field so that unbind can remove its listener.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceFeedbackSecondaryFragment_ViewBinding implements Unbinder {
  private ServiceFeedbackSecondaryFragment target;

  /**
   * Cancel icon view, kept so unbind can remove its listener.
   */
  private View view2131362667;

  /**
   * Submit view, kept so unbind can remove its listener.
   */
  private View view2131363932;

  @UiThread
  public ServiceFeedbackSecondaryFragment_ViewBinding(
      final ServiceFeedbackSecondaryFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message that names the field when the view is missing or
    // has the wrong type.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.service_ratting_bar2, "field 'mRatingBar'", RatingBar.class);
    target.checkBoxHeader = Utils.findRequiredViewAsType(source, R.id.tv_what_u_like, "field 'checkBoxHeader'", TextView.class);
    target.serviceVendorName2 = Utils.findRequiredViewAsType(source, R.id.tv_service_vendor_name2, "field 'serviceVendorName2'", TextView.class);
    target.mWriteReview = Utils.findRequiredViewAsType(source, R.id.et_write, "field 'mWriteReview'", EditText.class);
    target.checkboxesLl = Utils.findRequiredViewAsType(source, R.id.checkboxes_ll, "field 'checkboxesLl'", LinearLayout.class);
    // The message names only the method, because this view has no matching field.
    view = Utils.findRequiredView(source, R.id.iv_cancel2, "method 'onButtonClick'");
    view2131362667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitData'");
    view2131363932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFeedbackSecondaryFragment target = this.target;
    // Guard that makes unbind single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.checkBoxHeader = null;
    target.serviceVendorName2 = null;
    target.mWriteReview = null;
    target.checkboxesLl = null;

    // Removes the listeners so these views can no longer call into the released fragment.
    view2131362667.setOnClickListener(null);
    view2131362667 = null;
    view2131363932.setOnClickListener(null);
    view2131363932 = null;
  }
}
