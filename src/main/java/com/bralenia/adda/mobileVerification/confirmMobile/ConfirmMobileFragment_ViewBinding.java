/*
 * Butterknife binding for ConfirmMobileFragment. The constructor finds each required view by id
 * and assigns it to the fragment's fields. It also attaches listeners: text changes on the number
 * field go to onMobileNumberUpdated, and clicks on the verify button and edit link go to
 * confirmNumber and editNumber. The views carrying listeners are kept in fields so unbind can
 * detach them after nulling the fragment's references. A second unbind throws.
 */
package com.bralenia.adda.mobileVerification.confirmMobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;

public class ConfirmMobileFragment_ViewBinding implements Unbinder {
  private ConfirmMobileFragment target;

  /**
   * Held only so unbind can remove the text watcher added to this view.
   */
  private View view818;

  private TextWatcher view818TextWatcher;

  /**
   * Kept so unbind can clear its click listener.
   */
  private View view3ef;

  private View view408;

  public ConfirmMobileFragment_ViewBinding(final ConfirmMobileFragment target, View source) {
    this.target = target;

    View view;
    target.tvMobileDesc = Utils.findRequiredViewAsType(source, R.id.tvmobileDesc, "field 'tvMobileDesc'", TextView.class);
    target.tvOTPMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvOTPMobileNumber, "field 'tvOTPMobileNumber'", TextView.class);
    // findRequiredView throws if the id is missing from the layout; the text names both the field
    // and the bound method for that error.
    view = Utils.findRequiredView(source, R.id.etEditMobileNumber, "field 'etEditMobileNumber' and method 'onMobileNumberUpdated'");
    target.etEditMobileNumber = Utils.castView(view, R.id.etEditMobileNumber, "field 'etEditMobileNumber'", EditText.class);
    view818 = view;
    // Only onTextChanged forwards, and it fires for every change, including the fragment's own
    // setText calls.
    view818TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMobileNumberUpdated(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view818TextWatcher);
    view = Utils.findRequiredView(source, R.id.btnVerifyPhone, "field 'btnVerifyPhone' and method 'confirmNumber'");
    target.btnVerifyPhone = Utils.castView(view, R.id.btnVerifyPhone, "field 'btnVerifyPhone'", Button.class);
    view3ef = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not trigger two OTP
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmNumber();
      }
    });
    target.btnVerifiedNoAction = Utils.findRequiredViewAsType(source, R.id.btnVerifiedNoAction, "field 'btnVerifiedNoAction'", Button.class);
    view = Utils.findRequiredView(source, R.id.tvEditOTPMobile, "field 'tvEditOTPMobile' and method 'editNumber'");
    target.tvEditOTPMobile = Utils.castView(view, R.id.tvEditOTPMobile, "field 'tvEditOTPMobile'", LinearLayout.class);
    view408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNumber();
      }
    });
    target.newNumberLayoutView = Utils.findRequiredViewAsType(source, R.id.new_number_layout, "field 'newNumberLayoutView'", LinearLayout.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    ConfirmMobileFragment target = this.target;
    // target is cleared first so a repeated unbind fails instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobileDesc = null;
    target.tvOTPMobileNumber = null;
    target.etEditMobileNumber = null;
    target.btnVerifyPhone = null;
    target.btnVerifiedNoAction = null;
    target.tvEditOTPMobile = null;
    target.newNumberLayoutView = null;
    target.countryCodePicker = null;

    ((TextView) view818).removeTextChangedListener(view818TextWatcher);
    view818TextWatcher = null;
    view818 = null;
    view3ef.setOnClickListener(null);
    view3ef = null;
    view408.setOnClickListener(null);
    view408 = null;
  }
}
