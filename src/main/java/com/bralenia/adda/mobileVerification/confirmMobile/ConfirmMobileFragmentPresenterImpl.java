/*
 * Presenter for the confirm step. It parses the full number into country code and national number,
 * posts them as JSON to the user service, and handles the reply on the main thread. A reply with
 * OTP_VERIFIED equal to 1 saves the number locally and shows success. Any other reply sends the
 * view to the OTP step with the original number. A loading indicator spans the request and is
 * hidden on each response or parse failure.
 */
package com.bralenia.adda.mobileVerification.confirmMobile;

import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmMobileFragmentPresenterImpl<V extends ConfirmMobileFragmentView> extends BasePresenter<V> implements ConfirmMobileFragmentPresenter<V> {

    public ConfirmMobileFragmentPresenterImpl() {
    }

    @Override
    public void triggerOtp(String fullNumberWithPlus) {
        // Every step below calls the view, so nothing is done once it is detached.
        if(!isViewAttached())
            return;
        getMvpView().showLoading(R.string.loading);
        getMvpView().hideKeyboard();
        int isd_code;
        long phoneNumber;
        try {
            // The SIM country serves as the region for numbers without a "+"; "+919876543210"
            // parses to code 91 and national number 9876543210.
            Phonenumber.PhoneNumber phoneNumberObj = ApartmentAddaApp.getInstance().getPhoneNumberUtil()
                    .parse(fullNumberWithPlus, PhoneUtils.getSimCountryIsoCode());
            isd_code = phoneNumberObj.getCountryCode();
            phoneNumber = phoneNumberObj.getNationalNumber();
        } catch (NumberParseException e) {
            e.printStackTrace();
            getMvpView().hideLoading();
            getMvpView().showMessage(R.string.something_went_wrong);
            return;
        }
        JSONObject smsReqJsonObj = new JSONObject();
        try {
            smsReqJsonObj.put("phone_number", phoneNumber);
            smsReqJsonObj.put("isd_code",isd_code);
        } catch (JSONException e) {
            return;
        }


        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .triggerPhoneVerifyOtp(smsReqJsonObj.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject smsVerifyOtpResObj) -> {
                    // The request can outlive the fragment, so the view is re-checked before use.
                    if(!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    // A value of 1 means no OTP is needed; the parsed digits, not the raw input,
                    // are what get stored.
                    if(smsVerifyOtpResObj.get("OTP_VERIFIED").getAsInt() == 1) {
                        UserDataHelper.setUserMobile(String.valueOf (phoneNumber));
                        UserDataHelper.setCountryCode(String.valueOf (isd_code));
                        getMvpView().showSuccess();
                    } else {
                        getMvpView().gotoVerifyOtp(fullNumberWithPlus);
                    }
                }, error -> {
                    // Same detach check as the success path before showing the error.
                    if(!isViewAttached())
                        return;
                    getMvpView().hideLoading();
                    getMvpView().showErrorMessage(error);
                });
    }
}
