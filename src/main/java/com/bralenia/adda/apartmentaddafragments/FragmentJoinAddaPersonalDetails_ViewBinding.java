/*
 * Binds the join/create fragment's fields to views in an inflated layout and wires its two event
 * handlers. The constructor finds each required view by id, assigns it to the target's field,
 * attaches a focus listener on the email field that calls `verifyEmail` and attaches a debounced
 * click listener on the submit button that calls `askForReadSMSPermission`. `unbind` nulls every
 * field, detaches both listeners and can run only once.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;

public class FragmentJoinAddaPersonalDetails_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value marks the bindings as already released.
   */
  private FragmentJoinAddaPersonalDetails target;

  /**
   * The views that carry listeners are kept so `unbind` can detach those listeners.
   */
  private View etEmailView;
  private View btnCreateAddaView;

  public FragmentJoinAddaPersonalDetails_ViewBinding(final FragmentJoinAddaPersonalDetails target,
      View source) {
    this.target = target;

    View view;
    target.tvVerifyEmailMessage = Utils.findRequiredViewAsType(source, R.id.tvVerifyEmailMessage, "field 'tvVerifyEmailMessage'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUsername'", EditText.class);
    // `findRequiredView` fails if the id is absent; its description names both the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.etUseremail, "field 'etEmail' and method 'verifyEmail'");
    target.etEmail = Utils.castView(view, R.id.etUseremail, "field 'etEmail'", EditText.class);
    etEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // `p1` is the new focus state, passed through as `hasFocus`.
        target.verifyEmail(p1);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etFlatNumber = Utils.findRequiredViewAsType(source, R.id.etFlat, "field 'etFlatNumber'", EditText.class);
    target.etBlockName = Utils.findRequiredViewAsType(source, R.id.etBlock, "field 'etBlockName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etJoinPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignUpRequest, "field 'btnCreateAdda' and method 'askForReadSMSPermission'");
    target.btnCreateAdda = Utils.castView(view, R.id.btnSignUpRequest, "field 'btnCreateAdda'", Button.class);
    btnCreateAddaView = view;
    // Debouncing drops rapid repeat clicks, so one tap triggers a single submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askForReadSMSPermission();
      }
    });
    target.spBlocks = Utils.findRequiredViewAsType(source, R.id.spBlocks, "field 'spBlocks'", Spinner.class);
    target.rgUsertypeGroup = Utils.findRequiredViewAsType(source, R.id.rgUsertype, "field 'rgUsertypeGroup'", RadioGroup.class);
    target.pbEmailCheck = Utils.findRequiredViewAsType(source, R.id.pbEmailCheck, "field 'pbEmailCheck'", ProgressBar.class);
    target.llCreateADDAInfo = Utils.findRequiredViewAsType(source, R.id.createADDAAdditionInfor, "field 'llCreateADDAInfo'", LinearLayout.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code_picker, "field 'countryCodePicker'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    FragmentJoinAddaPersonalDetails target = this.target;
    // A second `unbind` throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVerifyEmailMessage = null;
    target.tvError = null;
    target.etUsername = null;
    target.etEmail = null;
    target.etPhoneNumber = null;
    target.etFlatNumber = null;
    target.etBlockName = null;
    target.etPassword = null;
    target.btnCreateAdda = null;
    target.spBlocks = null;
    target.rgUsertypeGroup = null;
    target.pbEmailCheck = null;
    target.llCreateADDAInfo = null;
    target.countryCodePicker = null;

    // Removing the listeners stops the released views from calling back into the fragment.
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    btnCreateAddaView.setOnClickListener(null);
    btnCreateAddaView = null;
  }
}
