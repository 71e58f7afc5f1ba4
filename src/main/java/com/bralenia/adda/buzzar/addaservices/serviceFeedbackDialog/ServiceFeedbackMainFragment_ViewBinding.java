/*
 * Assigns the rating fragment's annotated fields from views in its inflated layout. Taps on the
 * cancel icon go to cancelActivity through a debouncing listener. unbind releases those
 * references, and it can run only once.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class ServiceFeedbackMainFragment_ViewBinding implements Unbinder {
  private ServiceFeedbackMainFragment target;

  /**
   * Keeps the cancel view so unbind can remove its click listener.
   */
  private View view2131362666;

  @UiThread
  public ServiceFeedbackMainFragment_ViewBinding(final ServiceFeedbackMainFragment target,
      View source) {
    this.target = target;

    View view;
    // This lookup is required: a missing view fails with a message that names both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'cancel' and method 'cancelActivity'");
    target.cancel = Utils.castView(view, R.id.iv_cancel, "field 'cancel'", ImageView.class);
    view2131362666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelActivity();
      }
    });
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.service_ratting_bar, "field 'mRatingBar'", RatingBar.class);
    target.serviceVendorName = Utils.findRequiredViewAsType(source, R.id.tv_service_vendor_name, "field 'serviceVendorName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFeedbackMainFragment target = this.target;
    // Guard that makes unbind single-use; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.mRatingBar = null;
    target.serviceVendorName = null;

    view2131362666.setOnClickListener(null);
    view2131362666 = null;
  }
}
