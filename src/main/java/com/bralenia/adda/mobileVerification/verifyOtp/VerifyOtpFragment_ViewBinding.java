/*
 * Connects VerifyOtpFragment's views and click handlers to its inflated layout and releases them
 * on unbind. The description label and the resend link are both fields and click targets. Each is
 * looked up once, cast to TextView, and given a debouncing listener that calls editNumber or
 * resendOtp. The verify button is only a click target calling verifyOtp. Required lookups throw
 * when the layout lacks the id.
 */
package com.bralenia.adda.mobileVerification.verifyOtp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mukesh.OtpView;
import com.bralenia.adda.R;

public class VerifyOtpFragment_ViewBinding implements Unbinder {
  private VerifyOtpFragment target;

  /**
   * Kept only so unbind can remove the otp_sent_desc listener.
   */
  private View view7f0a04af;

  private View view7f0a0720;

  private View view7f0a0101;

  public VerifyOtpFragment_ViewBinding(final VerifyOtpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.otp_sent_desc, "field 'otpSentDescView' and method 'editNumber'");
    target.otpSentDescView = Utils.castView(view, R.id.otp_sent_desc, "field 'otpSentDescView'", TextView.class);
    view7f0a04af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'resendOtpView' and method 'resendOtp'");
    target.resendOtpView = Utils.castView(view, R.id.tvResendOTP, "field 'resendOtpView'", TextView.class);
    view7f0a0720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOtp();
      }
    });
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    view = Utils.findRequiredView(source, R.id.btnVerifyOTP, "method 'verifyOtp'");
    view7f0a0101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOtp();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyOtpFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpSentDescView = null;
    target.resendOtpView = null;
    target.otpView = null;

    // Removing the listeners drops the references to the fragment that the anonymous listener
    // classes captured.
    view7f0a04af.setOnClickListener(null);
    view7f0a04af = null;
    view7f0a0720.setOnClickListener(null);
    view7f0a0720 = null;
    view7f0a0101.setOnClickListener(null);
    view7f0a0101 = null;
  }
}
