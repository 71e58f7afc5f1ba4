/*
 * Connects an OTPVerificationFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's fields, and attaches click
 * listeners that forward to showOtherWays, callNumber or buttonClicked. The view2131… fields keep
 * the clicked views so unbind can detach their listeners. unbind works once: it nulls the
 * fragment's fields and the stored views, and a second call throws IllegalStateException.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;

public class OTPVerificationFragment_ViewBinding implements Unbinder {
  private OTPVerificationFragment target;

  /**
   * These five views are stored only so unbind can remove their click listeners later.
   */
  private View view2131363330;

  private View view2131362866;

  private View view2131363224;

  private View view2131362027;

  private View view2131363310;

  public OTPVerificationFragment_ViewBinding(final OTPVerificationFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view has another type; the quoted text names the
    // field in that error.
    target.tvOTPResponseMessage = Utils.findRequiredViewAsType(source, R.id.tvOTPResponseMessage, "field 'tvOTPResponseMessage'", TextView.class);
    target.tvMissedCall = Utils.findRequiredViewAsType(source, R.id.tvMissedCall, "field 'tvMissedCall'", TextView.class);
    // This view is both stored in a field and wired to a method, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tvShowOtherWays, "field 'tvShowOtherWays' and method 'showOtherWays'");
    target.tvShowOtherWays = Utils.castView(view, R.id.tvShowOtherWays, "field 'tvShowOtherWays'", TextView.class);
    view2131363330 = view;
    // DebouncingOnClickListener ignores a rapid second click, so one tap cannot trigger the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOtherWays();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'buttonClicked'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", TextView.class);
    view2131363310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through because buttonClicked chooses its action by the view's
        // id.
        target.buttonClicked(p0);
      }
    });
    target.tvOTPMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvOTPMobileNumber, "field 'tvOTPMobileNumber'", EditText.class);
    target.etOTPVerificationCode = Utils.findRequiredViewAsType(source, R.id.etOTPNumber, "field 'etOTPVerificationCode'", EditText.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
    view = Utils.findRequiredView(source, R.id.rlMissedCallNo, "field 'rlMissedCallNo' and method 'callNumber'");
    target.rlMissedCallNo = Utils.castView(view, R.id.rlMissedCallNo, "field 'rlMissedCallNo'", RelativeLayout.class);
    view2131362866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callNumber();
      }
    });
    target.rlADDAAutoCall = Utils.findRequiredViewAsType(source, R.id.rlADDAAutoCall, "field 'rlADDAAutoCall'", RelativeLayout.class);
    // The edit link and verify button have no fields in the fragment; only their click listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.tvEditOTPMobile, "method 'buttonClicked'");
    view2131363224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVerifyOTP, "method 'buttonClicked'");
    view2131362027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTPVerificationFragment target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOTPResponseMessage = null;
    target.tvMissedCall = null;
    target.tvShowOtherWays = null;
    target.tvResendOTP = null;
    target.tvOTPMobileNumber = null;
    target.etOTPVerificationCode = null;
    target.countryCodePicker = null;
    target.rlMissedCallNo = null;
    target.rlADDAAutoCall = null;

    // Removing the listeners stops these views from keeping the fragment reachable after
    // unbinding.
    view2131363330.setOnClickListener(null);
    view2131363330 = null;
    view2131362866.setOnClickListener(null);
    view2131362866 = null;
    view2131363310.setOnClickListener(null);
    view2131363310 = null;
    view2131363224.setOnClickListener(null);
    view2131363224 = null;
    view2131362027.setOnClickListener(null);
    view2131362027 = null;
  }
}
