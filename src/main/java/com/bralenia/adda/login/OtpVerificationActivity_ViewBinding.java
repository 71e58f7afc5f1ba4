/*
 * Wires the OTP verification screen's views to its activity. The constructor looks up required
 * views from the given root, stores the phone text, OTP input and verify button in the activity's
 * fields, and attaches debounced click listeners that call verifyOtp, resendOtp and changeNumber.
 * The three click-source views are kept here so that unbind can detach their listeners. unbind can
 * run only once; a second call throws.
 */
package com.bralenia.adda.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mukesh.OtpView;
import com.bralenia.adda.R;

public class OtpVerificationActivity_ViewBinding implements Unbinder {
  private OtpVerificationActivity target;

  private View verifyView;

  private View resendView;

  private View changeNumberView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * when this runs, or the required-view lookups fail.
   */
  public OtpVerificationActivity_ViewBinding(OtpVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtpVerificationActivity_ViewBinding(final OtpVerificationActivity target, View source) {
    this.target = target;

    target.tvVerifyPhone = Utils.findRequiredViewAsType(source, R.id.tv_verify_phone, "field 'tvVerifyPhone'", TextView.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    View view;
    // One lookup serves both the tvVerify field and the verify click listener, and the description
    // names both uses for the error a missing id raises.
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'verifyOtp'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", Button.class);
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOtp();
      }
    });
    // Resend and change-number are bound only for clicks, so the activity gets no field for them;
    // only this binder keeps the views.
    view = Utils.findRequiredView(source, R.id.tv_resend_otp, "method 'resendOtp'");
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_number, "method 'changeNumber'");
    changeNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNumber();
      }
    });
  }

  @Override
  public void unbind() {
    OtpVerificationActivity target = this.target;
    // Nulling target before clearing anything makes a repeated unbind fail fast instead of
    // touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVerifyPhone = null;
    target.otpView = null;
    target.tvVerify = null;

    verifyView.setOnClickListener(null);
    verifyView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    changeNumberView.setOnClickListener(null);
    changeNumberView = null;
  }
}
