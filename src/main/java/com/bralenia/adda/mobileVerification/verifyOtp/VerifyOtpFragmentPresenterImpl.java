/*
 * Runs phone verification against the user service: resending the code, verifying it, and saving a
 * changed number. verifyOtp checks the code locally, sends it, and on success calls updateNumber.
 * updateNumber either posts the old and new numbers to saveNumber or, when there is no new number,
 * skips the request. Both paths mark the phone verified and select tab 2 of
 * MobileVerificationActivity. Every reply is observed on the main thread and checked against
 * isViewAttached first.
 */
package com.bralenia.adda.mobileVerification.verifyOtp;

import android.content.Context;
import android.text.TextUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mobileVerification.MobileVerificationActivity;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class VerifyOtpFragmentPresenterImpl<V extends VerifyOtpFragmentView> extends BasePresenter<V> implements VerifyOtpFragmentPresenter<V> {
    /**
     * The hosting activity; used for error strings and to reach MobileVerificationActivity.
     */
    private Context context;

    public VerifyOtpFragmentPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void triggerResendOtp() {
        if (!isViewAttached()) {
            return;
        }

        getMvpView().showLoading(R.string.loading);
        getMvpView().hideKeyboard();

        // A new number, when set, replaces the stored one as the resend target.
        String oldNumber = getMvpView().getOldNumber(true);
        if (!TextUtils.isEmpty(getMvpView().getNewNumber())) {
            oldNumber = getMvpView().getNewNumber();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The SIM country is only the default region; a number with a leading "+" carries its
            // own country code. The national number and country code go out as separate fields,
            // and a parse failure leaves them out.
            Phonenumber.PhoneNumber phoneNumber = ApartmentAddaApp.getInstance().getPhoneNumberUtil().parse(oldNumber, PhoneUtils.getSimCountryIsoCode());
            jsonObject.put("phone_number", phoneNumber.getNationalNumber());
            jsonObject.put("isd_code", phoneNumber.getCountryCode());
        } catch (NumberParseException | JSONException ignored) {
        }

        if (!jsonObject.keys().hasNext()) {
            getMvpView().hideLoading();
            getMvpView().showMessage(R.string.something_went_wrong);
            return;
        }
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .triggerResendOtp(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfiles -> {
                    // On success only the loading state ends; the user then types the new code.
                    if (isViewAttached()) {
                        getMvpView().hideLoading();
                    }
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // HttpException messages are shown as they are. Any other failure type throws
                    // ClassCastException here, leaving null, which becomes the generic message.
                    String errorJSON = null;
                    try {
                        errorJSON = ((HttpException) throwable).message();
                    } catch (ClassCastException ignored) {
                    }
                    // Empty messages and those containing "Exception" are also replaced by the
                    // generic string.
                    errorJSON = TextUtils.isEmpty(errorJSON) || errorJSON.contains("Exception") ?
                            context.getString(R.string.something_went_wrong) : errorJSON;
                    getMvpView().showMessage(errorJSON);
                });
    }

    @Override
    public void verifyOtp() {
        if (!isViewAttached()) {
            return;
        }

        String otp = getMvpView().getOtp();

        // Bad input is rejected before any network call.
        if (!isOtpValid(otp)) {
            getMvpView().showMessage(R.string.invalid_otp);
            return;
        }
        getMvpView().showLoading(R.string.loading);
        getMvpView().hideKeyboard();

        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .verifyOtp(otp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genericJSONArray -> {
                    // A verified code leads straight into updateNumber, which ends the loading
                    // state itself.
                    if (isViewAttached()) {
                        updateNumber();
                    }
                }, throwable -> {
                    // Uses the same error mapping as the resend path.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    String errorJSON = null;
                    try {
                        errorJSON = ((HttpException) throwable).message();
                    } catch (ClassCastException ignored) {
                    }
                    errorJSON = TextUtils.isEmpty(errorJSON) || errorJSON.contains("Exception") ?
                            context.getString(R.string.something_went_wrong) : errorJSON;
                    getMvpView().showMessage(errorJSON);
                });
    }

    @Override
    public void checkNumberVerified() {
        if (!isViewAttached()) {
            return;
        }
        // Failures are ignored; only a successful check moves on to updateNumber.
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .checkNumberVerified("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfiles -> {
                    if (isViewAttached()) {
                        updateNumber();
                    }
                }, throwable -> {
                });
    }

    /**
     * Accepts "1234" but rejects "123", "12a4", and whitespace-only input, which fails the trimmed
     * empty check.
     */
    private boolean isOtpValid(String otp) {
        String trimOtp = otp.trim();
        if (TextUtils.isEmpty(trimOtp)) {
            return false;
        }
        if (otp.length() < 4) {
            return false;
        }
        return TextUtils.isDigitsOnly(otp);
    }

    @Override
    public void updateNumber() {
        String body = buildUpdateNumberData();

        // With nothing to save, the number counts as verified. The flag is set and the flow jumps
        // to tab 2 without a request.
        if (TextUtils.isEmpty(body)) {
            getMvpView().hideLoading();
            if (context instanceof MobileVerificationActivity) {
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                preferenceHelper.saveBoolean("isphone_verified", true);
                ((MobileVerificationActivity) context).selectTab(2);
            }
            return;
        }

        getMvpView().showLoading(R.string.loading);
        getMvpView().hideKeyboard();

        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .saveNumber(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfiles -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    // The response is not read. The local number and country code come from the
                    // request body that was sent, and are stored only when both are present.
                    JSONObject resultJSONObject = new JSONObject(body);
                    String number = resultJSONObject.optString("new_phone", "");
                    String countryCode = resultJSONObject.optString("isd_code", "");
                    if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(countryCode)) {
                        getMvpView().updateLocal(number, countryCode);
                    }
                    // Takes effect only when the context is MobileVerificationActivity; otherwise
                    // the flag and tab stay unchanged.
                    if (context instanceof MobileVerificationActivity) {
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                        preferenceHelper.saveBoolean("isphone_verified", true);
                        ((MobileVerificationActivity) context).selectTab(2);
                    }
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    String errorJSON = null;
                    try {
                        errorJSON = ((HttpException) throwable).message();
                    } catch (ClassCastException ignored) {
                    }
                    errorJSON = TextUtils.isEmpty(errorJSON) || errorJSON.contains("Exception") ?
                            context.getString(R.string.something_went_wrong) : errorJSON;
                    getMvpView().showMessage(errorJSON);
                });
    }

    /**
     * Builds the saveNumber body from the stored number without its country code plus the new
     * number. A parsed new number sends its national number and country code; an unparsable one
     * goes out as typed, with "91" as isd_code. Returns "" when no new number is set.
     */
    private String buildUpdateNumberData() {
        String body;
        if (TextUtils.isEmpty(getMvpView().getNewNumber())) {
            body = "";
            return body;
        }
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = ApartmentAddaApp.getInstance().getPhoneNumberUtil().parse(getMvpView().getNewNumber(), PhoneUtils.getSimCountryIsoCode());
        } catch (NumberParseException e) {

        }
        JSONObject keyValue = new JSONObject();
        try {
            keyValue.put("old_phone", getMvpView().getOldNumber(false));
            if (phoneNumber == null) {
                keyValue.put("new_phone", getMvpView().getNewNumber());
                keyValue.put("isd_code", "91");
            } else {
                keyValue.put("new_phone", phoneNumber.getNationalNumber());
                keyValue.put("isd_code", phoneNumber.getCountryCode());
            }
        } catch (JSONException ignored) {
        }
        // An object with no keys gives "", which sends updateNumber down its no-request branch.
        if (!keyValue.keys().hasNext()) {
            return "";
        }
        body = keyValue.toString();
        return body;
    }
}
