/*
 * First step of mobile verification: shows the stored number with its country code and lets the
 * user edit it through a country-code picker. On confirm, the full number goes to the presenter,
 * which calls back with gotoVerifyOtp or showSuccess. These move the host activity to tab 1 or tab
 * 2. The "isphone_verified" preference decides which button is visible: Verify, or a no-action
 * "verified" button. Once verified, typing a different number or picking another country brings
 * Verify back.
 */
package com.bralenia.adda.mobileVerification.confirmMobile;

import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.hbb20.CountryCodePicker;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.mobileVerification.verifyOtp.VerifyOtpFragment;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

public class ConfirmMobileFragment extends BaseFragment implements ConfirmMobileFragmentView {

    @BindView(R.id.tvmobileDesc)
    protected TextView tvMobileDesc;
    @BindView(R.id.tvOTPMobileNumber)
    protected TextView tvOTPMobileNumber;
    @BindView(R.id.etEditMobileNumber)
    protected EditText etEditMobileNumber;
    @BindView(R.id.btnVerifyPhone)
    protected Button btnVerifyPhone;
    @BindView(R.id.btnVerifiedNoAction)
    protected Button btnVerifiedNoAction;
    @BindView(R.id.tvEditOTPMobile)
    protected LinearLayout tvEditOTPMobile;
    @BindView(R.id.new_number_layout)
    protected LinearLayout newNumberLayoutView;
    @BindView(R.id.country_code_picker)
    protected CountryCodePicker countryCodePicker;

    private ConfirmMobileFragmentPresenter<ConfirmMobileFragmentView> confirmMobileFragmentPresenter;
    /**
     * Read from preferences in onViewReady and used by onMobileNumberUpdated to decide whether
     * button toggling applies.
     */
    private boolean isNumberVerified;
    /**
     * Stored number after PhoneUtils.stripNumber, compared against typed input to detect an
     * unchanged number.
     */
    private String currentMobileNumber;
    private String countryCode;

    public static ConfirmMobileFragment newInstance(boolean isNumberUpdated) {
        Bundle args = new Bundle();
        args.putBoolean("is_number_updated", isNumberUpdated);
        ConfirmMobileFragment fragment = new ConfirmMobileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_verify, parent, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        confirmMobileFragmentPresenter = new ConfirmMobileFragmentPresenterImpl<>();
        confirmMobileFragmentPresenter.onAttach(this);
        // isNumberVerified is set before the setText below because that setText fires
        // onMobileNumberUpdated through the bound text watcher.
        isNumberVerified = PreferenceHelper.getInstance().getBoolean("isphone_verified", false);

        currentMobileNumber = PhoneUtils.stripNumber(getOldNumber(false));
        etEditMobileNumber.setText (UserDataHelper.getUserMobile ());

        countryCode = UserDataHelper.getCountryCode();
        // An all-digit code is kept as is; anything else, such as a leading "+", goes through
        // PhoneUtils.stripNumber. An empty code passes isDigitsOnly and is then skipped by the
        // isEmpty check.
        countryCode = TextUtils.isDigitsOnly(countryCode) ? countryCode : PhoneUtils.stripNumber(countryCode);
        if (!TextUtils.isEmpty (countryCode)) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));
        }
        // From Lollipop the watcher formats for the picker's default country; the no-argument form
        // uses the device locale's country.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvOTPMobileNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher
                    (countryCodePicker.getDefaultCountryNameCode()));
        } else {
            tvOTPMobileNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }

        // %1s and %2s are a minimum width, not argument positions, so with "91" and "9876543210"
        // this gives "+91 9876543210".
        tvOTPMobileNumber.setText(String.format("+%1s %2s", countryCode, currentMobileNumber));

        // Registering the field lets the picker validate and assemble the full number used in
        // confirmNumber.
        countryCodePicker.registerCarrierNumberEditText(etEditMobileNumber);
        btnVerifyPhone.setVisibility(isNumberVerified ? View.GONE : View.VISIBLE);
        btnVerifiedNoAction.setVisibility(isNumberVerified ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        confirmMobileFragmentPresenter.onDetach();
        super.onDestroyView();
    }

    @OnTextChanged(value = R.id.etEditMobileNumber)
    protected void onMobileNumberUpdated(CharSequence newNumber) {
        // Example: stored 9876543210 with code 91; typing 98765 no longer matches, so Verify
        // reappears. Both the number and the selected country code must match for it to stay
        // hidden.
        if(isNumberVerified) {
            boolean hideButtons = PhoneUtils.stripNumber(newNumber.toString())
                    .equalsIgnoreCase(currentMobileNumber);

            hideButtons = hideButtons && (PhoneUtils.stripNumber(countryCode)
                    .equalsIgnoreCase(countryCodePicker.getSelectedCountryCode()));

            btnVerifyPhone.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
            btnVerifiedNoAction.setVisibility(hideButtons ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.tvEditOTPMobile})
    @Override
    public void editNumber() {
        // Reveals the edit area, resets the field to the stored number, and hides the edit link
        // and description so they cannot be tapped again.
        newNumberLayoutView.setVisibility(View.VISIBLE);
        tvOTPMobileNumber.setText(R.string.edit_mobile);
        etEditMobileNumber.setText (UserDataHelper.getUserMobile ());
        tvEditOTPMobile.setVisibility(View.GONE);
        tvMobileDesc.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnVerifyPhone})
    @Override
    public void confirmNumber() {
        // Invalid input only shows a message; no request is sent.
        if(!countryCodePicker.isValidFullNumber()) {
            showMessage("Enter a valid phone number");
            return;
        }
        String updatedNumber = countryCodePicker.getFullNumberWithPlus();
        confirmMobileFragmentPresenter.triggerOtp(updatedNumber);
    }

    @Override
    public void gotoVerifyOtp(String updatedNumber) {
        // Index 1 must hold the VerifyOtpFragment, matching the order in which
        // MobileVerificationActivity adds its tabs; it is primed with the number before the tab
        // switch.
        if (((BaseTabActivity) getBaseActivity()).getAllTabFragments().get(1) instanceof VerifyOtpFragment) {
            VerifyOtpFragment verifyOtpFragment = (VerifyOtpFragment) ((BaseTabActivity) getBaseActivity()).getAllTabFragments().get(1);
            verifyOtpFragment.initialise(updatedNumber);
        }
        if (getActivity() instanceof MobileVerificationActivity) {
            ((MobileVerificationActivity) getActivity()).selectTab(1);
        }
    }

    @Override
    public void showSuccess() {
        if (getActivity() instanceof MobileVerificationActivity) {
            // This is the flag read back in onViewReady; it is saved only when hosted by
            // MobileVerificationActivity.
            PreferenceHelper.getInstance().saveBoolean("isphone_verified", true);
            ((MobileVerificationActivity) getActivity()).selectTab(2);
        }

    }

    @Override
    public String getOldNumber(boolean includeCountryCode) {
        String mobileNumber = UserDataHelper.getUserMobile();
        // Returns the stored value unchanged when no code is wanted or it is null or empty.
        // Otherwise, for example, "91" and "9876543210" become "+919876543210".
        if (!includeCountryCode || TextUtils.isEmpty(mobileNumber))
            return mobileNumber;
        String countryCode = UserDataHelper.getCountryCode();
        countryCode = "+" + countryCode;
        mobileNumber = countryCode + mobileNumber;
        return mobileNumber;
    }


}
