/*
 * Runs phone verification after a user creates or joins an apartment group, choosing between two
 * server flows by the "type" value saved in preferences. Every server call goes through
 * VolleyRequest with this fragment as listener, and the request code (VERIFY_OTP, EDIT_MOBILE or
 * CHECK_STATUS) tells responseReceived which branch handles the reply. The field dialog holds the
 * progress dialog shown last, and each reply dismisses it. Besides typing an OTP, the user can
 * dial a missed-call number; the saved call_timer_status or a call_timer_status broadcast then
 * starts getPhoneStatus polling every five seconds while the fragment is started, until the server
 * answers "validated". initOTPScreen relies on preferenceHelper and the bound views, so it works
 * only after onCreateView.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.login.LoginActivity;
import com.bralenia.adda.tasks.RegistrationCallTimerService;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class OTPVerificationFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    @BindView(R.id.tvOTPResponseMessage)
    TextView tvOTPResponseMessage;
    @BindView(R.id.tvMissedCall)
    TextView tvMissedCall;
    @BindView(R.id.tvShowOtherWays)
    TextView tvShowOtherWays;
    @BindView(R.id.tvResendOTP)
    TextView tvResendOTP;
    @BindView(R.id.tvOTPMobileNumber)
    EditText tvOTPMobileNumber;
    @BindView(R.id.etOTPNumber)
    EditText etOTPVerificationCode;
    @BindView(R.id.country_code_picker)
    CountryCodePicker countryCodePicker;
    @BindView(R.id.rlMissedCallNo)
    RelativeLayout rlMissedCallNo;
    @BindView(R.id.rlADDAAutoCall)
    RelativeLayout rlADDAAutoCall;

    /**
     * Dialed by callNumber and shown in the missed-call prompt built by showOtherWays.
     */
    private static final String VERIFICATION_MISSED_CALL_NUMBER = "9000012345";

    private PreferenceHelper preferenceHelper;
    private String currentMobileNumber;
    private String currentCountryCode;
    /**
     * The pending pair is filled before every edit or resend request and copied into the current
     * pair only when the EDIT_MOBILE reply has status "success", so a rejected number never
     * replaces the current one.
     */
    private String pendingMobileNumber;
    private String pendingCountryCode;
    /**
     * Loaded from the "type" preference in initVariables and compared with CREATE_TYPE and
     * JOIN_TYPE to pick a server flow.
     */
    private int type;
    /**
     * Request codes passed to VolleyRequest and handed back to responseReceived and errorReceived,
     * where they select the handler; the three values must stay distinct.
     */
    private final int VERIFY_OTP = 0;
    private final int EDIT_MOBILE = 1;
    private final int CHECK_STATUS = 2;
    /**
     * Expected values of the "type" entry that initOTPScreen copies from its bundle into
     * preferences.
     */
    public static final int CREATE_TYPE = 1;
    public static final int JOIN_TYPE = 2;

    /**
     * Each showProgress or editMobileNumber call replaces this reference, so a reply dismisses
     * only the newest dialog.
     */
    private ProgressDialog dialog;
    /**
     * Registered in onStart and unregistered in onStop; any broadcast with the action
     * call_timer_status triggers an immediate status check.
     */
    private BroadcastReceiver callTimerListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkPhoneStatus();
        }
    };
    /**
     * Holds the delayed status polls; onStop removes every pending callback so no poll runs after
     * the fragment stops.
     */
    private Handler callTimerHandler = new Handler();
    /**
     * True only between onStart and onStop; responseReceived checks it so a status reply arriving
     * after stop schedules no further poll.
     */
    private boolean started;

    /**
     * Marks verification as pending (also as an intent extra) and the user as not authentic, then
     * starts the dashboard with NEW_TASK and CLEAR_TASK so the old task is cleared and Back cannot
     * return here. The host activity is finished only if the fragment is still attached.
     */
    public static void openDashboard(Context context,
                                     ApartmentAddaFragment fragment) {
        Intent intent = DashboardActivity.startIntent(context);
        intent.putExtra("verification_pending", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        preferenceHelper.saveBoolean("verification_pending", true);
        preferenceHelper.saveBoolean("isAuthentic", false);
        context.startActivity(intent);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(callTimerListener, new IntentFilter("call_timer_status"));
        started = true;
    }

    /**
     * Skips all work while the fragment is resumed but not visible to the user. A saved status of
     * 2, which callNumber writes, means the user has dialed, so the phone status is checked at
     * once; a status of 1 starts nothing; any other value starts RegistrationCallTimerService.
     */
    @Override public void onResume() {
        super.onResume();
        if (!getUserVisibleHint()) {
            return;
        }
        int callTimerStatus = preferenceHelper.getInt("call_timer_status");
        if (callTimerStatus == 2) {
            checkPhoneStatus();
        } else if (callTimerStatus != 1) {
            getActivity().startService(new Intent(getActivity(), RegistrationCallTimerService.class));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        getActivity().unregisterReceiver(callTimerListener);
        callTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When the fragment becomes visible after it is already resumed, onResume runs again so the
     * call-timer check happens when the page is shown and not only when it resumes.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Asks the mobileJoin endpoint for the phone status with no progress dialog; the reply arrives
     * in responseReceived under CHECK_STATUS.
     */
    private void checkPhoneStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("case", "getPhoneStatus");
        new VolleyRequest(params, UrlHelper.getInstance().mobileJoin, getActivity(), CHECK_STATUS, true, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Must be set before initVariables, which reads the "type" preference through it.
        preferenceHelper = PreferenceHelper.getInstance();
        View view = inflater.inflate(R.layout.fragment_otpverification, container, false);
        ButterKnife.bind(this, view);
        tvResendOTP.setText(Html.fromHtml(getString(R.string.resend_otp_html_text)));
        // Linking the picker to the number field lets setFullNumber split a full number into the
        // country selection and the local digits in that field.
        countryCodePicker.registerCarrierNumberEditText(tvOTPMobileNumber);
        initVariables();
        return view;
    }

    @OnClick(R.id.tvShowOtherWays)
    public void showOtherWays() {
        // The visibility of the missed-call row decides the direction, and both rows are always
        // shown or hidden together.
        if (rlMissedCallNo.getVisibility() == View.GONE) {
            tvMissedCall.setText("Give a missed call to +91 " + VERIFICATION_MISSED_CALL_NUMBER);
            rlMissedCallNo.setVisibility(View.VISIBLE);
            rlADDAAutoCall.setVisibility(View.VISIBLE);
        } else {
            rlMissedCallNo.setVisibility(View.GONE);
            rlADDAAutoCall.setVisibility(View.GONE);
        }
    }

    @OnClick (R.id.rlMissedCallNo)
    public void callNumber() {
        PhoneUtils.dial(VERIFICATION_MISSED_CALL_NUMBER, getActivity());
        // Saving 2 makes the next onResume, typically after returning from the dialer, check the
        // phone status immediately.
        preferenceHelper.saveInt("call_timer_status", 2);
    }

    @OnClick({R.id.tvResendOTP, R.id.btnVerifyOTP, R.id.tvEditOTPMobile})
    public void buttonClicked(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.tvEditOTPMobile:
                // The buttons do not close this dialog on their own, so the Edit action can keep
                // it open while the entered number is invalid.
                ADDADialog editMobileDialog = new ADDADialog(getActivity())
                        .setHeader("Edit Mobile Number")
                        .setCustomLayout(R.layout.layout_mobile_number)
                        .setPositive(R.string.edit)
                        .setNeutral(R.string.cancel)
                        .setNotDismissibleOnButtonClick()
                        .setListener(new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                                // Index 0 is handled as the Edit action; any other index only
                                // closes the dialog.
                                if(buttonIndex == 0) {
                                    if(dialog.getCustomView() instanceof LinearLayout) {
                                        View customView = dialog.getCustomView();
                                        CountryCodePicker countryCodePicker =
                                                customView.findViewById(R.id.country_code_picker);
                                        EditText etEditMobileNumber =
                                                customView.findViewById(R.id.etEditMobileNumber);
                                        countryCodePicker.registerCarrierNumberEditText(etEditMobileNumber);
                                        // An invalid full number leaves the dialog open and sends
                                        // nothing.
                                        if (countryCodePicker.isValidFullNumber()) {
                                            String countryCode =
                                                    countryCodePicker.getSelectedCountryCode();
                                            // Keeps only the digits, so an entry such as "12
                                            // 34-56" becomes "123456" before it is sent.
                                            String mobileNumber =
                                                    PhoneNumberUtil.normalizeDigitsOnly(etEditMobileNumber.getText());
                                            editMobileNumber(mobileNumber, countryCode);
                                            // The current number and code are updated only once
                                            // the server accepts the change. A later resend uses
                                            // these values.
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).build();
                // Prefills the dialog with the current code and number before it is shown, using
                // the same LinearLayout check as the listener.
                if (editMobileDialog.getCustomView() instanceof LinearLayout) {
                    View customView = editMobileDialog.getCustomView();
                    CountryCodePicker countryCodePicker =
                            customView.findViewById(R.id.country_code_picker);
                    EditText etEditMobileNumber =
                            customView.findViewById(R.id.etEditMobileNumber);
                    countryCodePicker.registerCarrierNumberEditText(etEditMobileNumber);
                    countryCodePicker.setFullNumber("+" + currentCountryCode + currentMobileNumber);
                }
                editMobileDialog.show();
                break;
            case R.id.btnVerifyOTP:
                verifyOTP();
                break;
            case R.id.tvResendOTP:
                // Resend reuses the edit path with the current values, so a successful reply just
                // keeps the same number and shows the server message.
                editMobileNumber(currentMobileNumber, currentCountryCode);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog only after the OTP field passes the emptiness check, then sends
     * the join request when the type is JOIN_TYPE and the create request otherwise.
     */
    private void verifyOTP() {
        if (!Utilities.isEditTextEmpty(etOTPVerificationCode, "Please enter valid OTP")) {
            if (getActivity() != null) {
                showProgress(getActivity());
            }
            if (isJoinADDA()) {
                joinADDAVerifyOTP();
            } else {
                createADDAVerifyOTP();
            }
        }
    }

    private void showProgress(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Verifying your OTP");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stores the pending pair first so the EDIT_MOBILE reply can adopt it. Only CREATE_TYPE uses
     * the create endpoint; every other type, including values that are neither constant, goes to
     * the join endpoint.
     */
    private void editMobileNumber(final String mobileNumber, final String countryCode) {
        pendingMobileNumber = mobileNumber;
        pendingCountryCode = countryCode;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Regenerating OTP...");
        dialog.setCancelable(false);
        dialog.show();
        if (type == CREATE_TYPE) {
            createADDAEditMobileNumber(mobileNumber, countryCode);
        } else {
            joinADDAEditMobileNumber(mobileNumber, countryCode);
        }
    }

    private boolean isJoinADDA() {
        return type == JOIN_TYPE;
    }

    /**
     * The join flow sends the OTP as flat form parameters to mobileJoin.
     */
    private void joinADDAVerifyOTP() {
        if (!Utilities.isEditTextEmpty(etOTPVerificationCode, "Please enter valid OTP")) {
            String strOTPNumber =
                    etOTPVerificationCode.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("otp", strOTPNumber);
            params.put("case", "validateOTP");
            new VolleyRequest(params, UrlHelper.getInstance().mobileJoin,
                    getActivity(), VERIFY_OTP, true, this);
        }
    }

    /**
     * When no stored mobile number exists, the picker is left untouched; the type is read
     * afterwards in every case.
     */
    private void initVariables() {
        currentMobileNumber = UserDataHelper.getUserMobile();
        currentCountryCode = UserDataHelper.getCountryCode();
        if(!TextUtils.isEmpty(currentMobileNumber)) {
            countryCodePicker.setFullNumber("+" + currentCountryCode + currentMobileNumber);
        }
        type = preferenceHelper.getInt("type");
    }

    /**
     * The create flow packs the OTP, owner id and apartment id into one JSON object and sends its
     * text as the single "info" parameter to createJoin.
     */
    private void createADDAVerifyOTP() {
        if (!Utilities.isEditTextEmpty(etOTPVerificationCode, "Please enter valid OTP")) {
            String strOTPNumber =
                    etOTPVerificationCode.getText().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("otp", strOTPNumber);
                jsonObject.put("owner_id", UserDataHelper.getOwnerId());
                jsonObject.put("apt_id", UserDataHelper.getCurrentAptId());
                jsonObject.put("case", "activate_apt");
            } catch (JSONException e) {
                Timber.e(e);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("info", jsonObject.toString());
            new VolleyRequest(params, UrlHelper.getInstance().createJoin,
                    getActivity(), VERIFY_OTP, false, this);
        }
    }

    /**
     * Asks mobileJoin to resend the OTP to the given number and country code.
     */
    private void joinADDAEditMobileNumber(String mobileNumber, String countryCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("case", "resendOTP_V2");
        params.put("phone", mobileNumber);
        params.put("isd_code", countryCode);
        new VolleyRequest(params, UrlHelper.getInstance().mobileJoin, getActivity(),
                EDIT_MOBILE, true, this);
    }

    /**
     * Sends the new number for the create flow in the same JSON "info" form, with the apartment id
     * converted to a string.
     */
    private void createADDAEditMobileNumber(String mobileNumber, String countryCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", mobileNumber);
            jsonObject.put("isd_code", countryCode);
            jsonObject.put("owner_id", UserDataHelper.getOwnerId());
            jsonObject.put("apt_id", String.valueOf(UserDataHelper.getCurrentAptId()));
            jsonObject.put("case", "update_mobile_number_V2");
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().createJoin,
                getActivity(), EDIT_MOBILE, false, this);
    }

    /**
     * Copies apt_id, owner_id, phone, isd_code (falling back to "91" when absent) and type from
     * the bundle into storage, marks mobile verification as in progress, and reloads the fields.
     * The other-ways link stays visible only for JOIN_TYPE.
     */
    public void initOTPScreen(Bundle bundle) {
        UserDataHelper.setCurrentAptId(bundle.getInt("apt_id"));
        UserDataHelper.setOwnerId(bundle.getString("owner_id"));
        UserDataHelper.setUserMobile(bundle.getString("phone"));
        UserDataHelper.setCountryCode(bundle.getString("isd_code", "91"));
        preferenceHelper.saveInt("type", bundle.getInt("type"));
        preferenceHelper.saveBoolean("mobile_verification_status", true);
        initVariables();

        if (!isJoinADDA()) {
            tvShowOtherWays.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the in-progress flag before leaving for the dashboard.
     */
    private void handleJoinADDAOTPResponse(JSONObject response) {
        preferenceHelper.saveBoolean("mobile_verification_status", false);
        openDashboard(getActivity(), this);
    }

    /**
     * Shows the server message (or "Congratulations" when none is sent); tapping the button
     * finishes the activity and opens the login screen as a fresh task. The in-progress flag is
     * cleared at once, before the user taps.
     */
    private void handleCreateADDAOTPResponse(JSONObject response) {
        DialogUtils.showOkDialog(getActivity(),
                response.optString("message", "Congratulations")
                        + "\nLogin with credentials you will receive in email.",
                new ADDADialog.DialogListener() {
            @Override
            public void onButtonClicked(ADDADialog dialog, int buttonIndex) {
                getActivity().finish();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        preferenceHelper.saveBoolean("mobile_verification_status", false);
    }

    private void showSuccessMessage(String message) {
        showMessage(message, R.color.black);
    }

    /**
     * Dismisses any progress dialog before parsing; a reply that is not valid JSON is only logged
     * and changes nothing on screen.
     */
    @Override
    public void responseReceived(final String response, final int requestType) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            final JSONObject responseJSON = new JSONObject(response);
            switch (requestType) {
                case EDIT_MOBILE:
                    try {
                        String message = responseJSON.getString("message");
                        // On failure the message appears both as an error on the OTP field and in
                        // the response text.
                        if (responseJSON.getString("status").equals("success")) {
                            currentMobileNumber = pendingMobileNumber;
                            currentCountryCode = pendingCountryCode;
                            UserDataHelper.setUserMobile(currentMobileNumber);
                            showSuccessMessage(message);
                        } else {
                            etOTPVerificationCode.setError(message);
                            showErrorMessage(message);
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    try {
                        // Runs after either outcome, so a rejected edit puts the previous current
                        // number back in the field.
                        tvOTPMobileNumber.setText(currentMobileNumber);
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    break;
                case CHECK_STATUS:
                    try {
                        // Any message other than "validated" schedules another check 5000 ms later
                        // while started and skips the OTP handling. If reading the message throws,
                        // control falls through to the VERIFY_OTP branch with the same reply.
                        if (!responseJSON.getString("message").equals("validated")) {
                            if (started) {
                                callTimerHandler.postDelayed(() -> checkPhoneStatus(), 5000);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    // A validated phone continues with the same handling as a verified OTP
                case VERIFY_OTP:
                    try {
                        // Success depends only on the "status" field; every other value marks the
                        // OTP as incorrect.
                        if (responseJSON.getString("status").equals("success")) {
                            Toast.makeText(getADDActivity(),
                                    "Awesome! ADDA has verified your phone number.", Toast.LENGTH_LONG).show();
                            if (isJoinADDA()) {
                                handleJoinADDAOTPResponse(responseJSON);
                            } else {
                                handleCreateADDAOTPResponse(responseJSON);
                            }
                        } else {
                            setOTPError();
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                    break;
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Selecting the whole entry lets the next keystrokes replace the wrong OTP.
     */
    private void setOTPError() {
        etOTPVerificationCode.setError("OTP is incorrect!");
        etOTPVerificationCode.requestFocus();
        etOTPVerificationCode.setSelection(0, etOTPVerificationCode.getText().toString().length());
    }

    private void showMessage(String message, int colorResId) {
        tvOTPResponseMessage.setText(message);
        tvOTPResponseMessage.setVisibility(View.VISIBLE);
        tvOTPResponseMessage.setTextColor(getResources().getColor(colorResId));
    }

    @Override
    public void errorReceived(final VolleyError error, final int requestType) {
        try {
            // A status check may run before any progress dialog exists, so dialog may be null.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Utilities.showNoNetwork(getView(), getActivity());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void activityPerformedAction(final Message msg) {

    }
}
