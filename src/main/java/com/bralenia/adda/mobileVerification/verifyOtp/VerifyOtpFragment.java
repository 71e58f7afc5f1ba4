/*
 * Screen for entering the one-time code sent to a phone number, resending it, or going back to
 * edit the number. onViewReady creates and attaches the presenter, which onDestroyView detaches,
 * and fills currentNumber from the arguments or the stored mobile. initialise must be called with
 * the number being verified before the labels read correctly. Button clicks go to the presenter,
 * which reads the entered code and the old and new numbers through the getters and stores a saved
 * number through updateLocal.
 */
package com.bralenia.adda.mobileVerification.verifyOtp;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.mukesh.OtpView;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.mobileVerification.confirmMobile.ConfirmMobileFragment;
import com.bralenia.adda.mvpBaseElements.BaseFragment;

public class VerifyOtpFragment extends BaseFragment implements VerifyOtpFragmentView {
    /**
     * Argument key written by newInstance and read in onViewReady.
     */
    private static final String NUMBER = "number_to_be_verified";

    @BindView(R.id.otp_sent_desc)
    TextView otpSentDescView;
    @BindView(R.id.tvResendOTP)
    TextView resendOtpView;
    @BindView(R.id.otp_view)
    OtpView otpView;

    private PreferenceHelper preferenceHelper;
    private VerifyOtpFragmentPresenter<VerifyOtpFragmentView> verifyOtpPresenter;

    private String currentNumber = "";
    /**
     * Stays empty until initialise runs. While empty, the presenter sends the resend to the stored
     * number and skips the saveNumber request.
     */
    private String newNumber = "";

    public VerifyOtpFragment() {
    }

    public static VerifyOtpFragment newInstance(String number) {
        Bundle args = new Bundle();
        args.putString(NUMBER, number);
        VerifyOtpFragment fragment = new VerifyOtpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otpverify, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // getActivity is passed so the presenter can switch MobileVerificationActivity tabs after
        // success.
        verifyOtpPresenter = new VerifyOtpFragmentPresenterImpl<>(getActivity());
        verifyOtpPresenter.onAttach(this);
        preferenceHelper = PreferenceHelper.getInstance();
        if (getArguments() != null) {
            currentNumber = getArguments().getString(NUMBER, currentNumber);
        }
        // A missing or empty argument falls back to the stored mobile.
        if (TextUtils.isEmpty(currentNumber)) {
            currentNumber = UserDataHelper.getUserMobile();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        verifyOtpPresenter.onDetach();
        super.onDestroyView();
    }

    public void initialise(String newPhoneNumber) {
        newNumber = newPhoneNumber;
        // Reloads currentNumber here, replacing whatever onViewReady set with the stored mobile.
        currentNumber = UserDataHelper.getUserMobile();
        resendOtpView.setText(Html.fromHtml(getString(R.string.resend_otp_html_text)));
        // The description names the new number when one was given, otherwise the stored one.
        otpSentDescView.setText(Html.fromHtml(getString(R.string.otp_sent_desc_html_text, ((!TextUtils.isEmpty(newNumber)) ? newNumber : currentNumber))));
    }

    @OnClick(R.id.btnVerifyOTP)
    @Override
    public void verifyOtp() {
        verifyOtpPresenter.verifyOtp();
    }

    @OnClick(R.id.otp_sent_desc)
    @Override
    public void editNumber() {
        // Switches to tab 0 and, if that tab holds a ConfirmMobileFragment, puts it into edit
        // mode. In any other activity the click does nothing.
        if (getActivity() instanceof MobileVerificationActivity) {
            ((MobileVerificationActivity) getActivity()).selectTab(0);
            Fragment confirmTab = (Fragment) ((MobileVerificationActivity) getActivity()).getAllTabFragments().get(0);
            if (confirmTab instanceof ConfirmMobileFragment) {
                ((ConfirmMobileFragment) confirmTab).editNumber();
            }
        }
    }

    @OnClick(R.id.tvResendOTP)
    @Override
    public void resendOtp() {
        verifyOtpPresenter.triggerResendOtp();
    }

    @Override
    public String getOtp() {
        Editable editable = otpView.getText();
        // A null Editable gives an empty string, which the presenter rejects as invalid.
        String enteredOtp = "";
        if (editable != null) {
            enteredOtp = editable.toString();
        }
        return enteredOtp;
    }

    @Override
    public String getOldNumber(boolean withISDCode) {
        String oldNumber = UserDataHelper.getUserMobile();
        if (withISDCode) {
            // For example, country code "91" and stored number "12345" give "+9112345", the form
            // the presenter parses for a resend.
            oldNumber = "+" + UserDataHelper.getCountryCode() + oldNumber;
        }
        return oldNumber;
    }

    @Override
    public String getNewNumber() {
        return newNumber;
    }

    @Override
    public void updateLocal(String number, String countryCode) {
        UserDataHelper.setUserMobile(number);
        UserDataHelper.setCountryCode(countryCode);
    }
}
