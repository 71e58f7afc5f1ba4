/*
 * Runs a two-step password recovery screen. In SCREEN_PASSWORD mode the user enters an email or
 * mobile number, which goes to the forgot-password or OTP endpoint; on success the fragment adds a
 * new instance of itself in SCREEN_LOGIN mode carrying that email or phone. In SCREEN_LOGIN mode
 * the user types the received password, and the fragment posts a login request with the Firebase
 * token and device metadata. All three requests go through VolleyRequest with this fragment as
 * listener, and responseReceived dispatches on the request code. A successful login stores the
 * user data and registered addas, then opens either the change-password screen or the dashboard.
 */
package com.bralenia.adda.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.UpdatePermissionsUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.dashboard.DashboardActivity;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.AddaDetails;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

public class ForgotPasswordFragment extends ApartmentAddaFragment implements VolleyResponseListener, OnAlertDialogButtonClickListener {

    /**
     * Screen modes passed to newInstance: SCREEN_PASSWORD asks for an email or mobile number,
     * while SCREEN_LOGIN asks for the password and logs in with the email or phone already held.
     */
    public static final int SCREEN_PASSWORD = 0;
    public static final int SCREEN_LOGIN = 1;

    private static final String SCREEN_TYPE = "screen_type";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_PHONE = "user_phone";
    private static final String LOG_TAG = "ForgotPasswordFragment";

    /**
     * Request codes handed to VolleyRequest and passed back to responseReceived and errorReceived,
     * so one listener can tell the three calls apart.
     */
    private static final int EMAIL_PASSWORD_REQUEST = 1001;
    private static final int OTP_PASSWORD_REQUEST = 1002;
    private static final int LOGIN_REQUEST = 1003;

    @BindView(R.id.header_image)
    ImageView headerImageView;

    @BindView(R.id.header_text)
    TextView headerTextView;

    @BindView(R.id.sub_header_text)
    TextView subHeaderTextView;

    @BindView(R.id.user_info)
    EditText userInfoView;

    @BindView(R.id.action_btn)
    Button actionBtnView;

    /**
     * One of SCREEN_PASSWORD or SCREEN_LOGIN; it is fixed once onCreate reads it, and initView,
     * isFormValid and the click handlers all branch on it.
     */
    private int type;
    /**
     * These start empty rather than null so the TextUtils.isEmpty checks work. In SCREEN_PASSWORD
     * mode they are overwritten with what the user submits, and after a login response with the
     * values the server returns.
     */
    private String email = "";
    private String phone = "";
    /**
     * Created lazily by showLoading and reused for every request; stopLoading only dismisses it
     * and never clears the field.
     */
    private ProgressDialog progressDialog;

    /**
     * Pass an empty string for whichever of email or phone is unknown. In SCREEN_LOGIN the email
     * is preferred whenever it is non-empty, and the phone is used only otherwise.
     */
    public static ForgotPasswordFragment newInstance(int type, String email, String phone) {
        Bundle args = new Bundle();
        args.putInt(SCREEN_TYPE, type);
        args.putString(USER_EMAIL, email);
        args.putString(USER_PHONE, phone);

        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults, so type stays 0 and the fragment shows
        // the SCREEN_PASSWORD layout with an empty input.
        if (getArguments() != null) {
            type = getArguments().getInt(SCREEN_TYPE, SCREEN_PASSWORD);
            email = getArguments().getString(USER_EMAIL, "");
            phone = getArguments().getString(USER_PHONE, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, rootView);

        // initView writes to the ButterKnife-bound views, so it must run after bind.
        initView();
        return rootView;
    }

    /**
     * Fills the same five views with different text, icons and hints per mode, so one layout
     * serves both steps.
     */
    void initView() {
        if (type == SCREEN_LOGIN) {
            headerImageView.setImageResource(R.drawable.ic_login_reset_password);
            headerTextView.setText(R.string.login_reset_password_text);

            // The help string takes a label and a value: with an email present the arguments are
            // "Email" and that email, otherwise "Phone Number" and the phone.
            if (!TextUtils.isEmpty(email)) {
                subHeaderTextView.setText(Html.fromHtml(getString(R.string.login_reset_password_help_text, "Email", email)));
            } else {
                subHeaderTextView.setText(Html.fromHtml(getString(R.string.login_reset_password_help_text, "Phone Number", phone)));
            }

            userInfoView.setHint(R.string.password);
            // setCompoundDrawablesRelativeWithIntrinsicBounds exists from API 17, so older devices
            // get no leading icon.
            if (Build.VERSION.SDK_INT >= 17) {
                userInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_login_password_icon, 0, 0, 0);
            }
            actionBtnView.setText(R.string.title_activity_login);

        } else {
            headerImageView.setImageResource(R.drawable.ic_forgot_password_header);
            headerTextView.setText(R.string.forgot_password_text);
            subHeaderTextView.setText(R.string.forgot_password_help_text);

            // A known email is pre-filled so it can be submitted at once; with no email only the
            // hint is shown.
            if (!TextUtils.isEmpty(email)) {
                userInfoView.setText(email);
            } else {
                userInfoView.setHint(R.string.email_or_mobile);
            }

           if (Build.VERSION.SDK_INT >= 17) {
               userInfoView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_login_email, 0, 0, 0);
           }
           actionBtnView.setText(R.string.send_password);
        }

        // Each view gets its own fade-in Animation instance loaded from the platform resource.
        headerImageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        headerTextView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        subHeaderTextView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        userInfoView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        actionBtnView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    /**
     * Called by the debounced click listener from the view binding; nothing happens when
     * isFormValid returns false.
     */
    @OnClick(R.id.action_btn)
    protected void onPasswordResetClicked() {

        if (isFormValid()) {

            // In SCREEN_LOGIN the typed text is the password, and the username is the stored
            // email, or the phone when no email is held.
            if (type == SCREEN_LOGIN) {
                if (!TextUtils.isEmpty(email)) {
                    requestLogin(email, userInfoView.getText().toString());

                } else if (!TextUtils.isEmpty(phone)) {
                    requestLogin(phone, userInfoView.getText().toString());
                } else {
                    ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color,
                            getString(R.string.something_went_wrong), getActivity());
                }
            } else {

                // Email format is tested first, so input that matches both patterns is treated as
                // an email; input matching neither pattern sends no request and shows no message.
                String newId = userInfoView.getText().toString();

                if (Patterns.EMAIL_ADDRESS.matcher(newId).matches()) {
                    this.email = newId;
                    generateEmailPassword(newId);
                } else if (PhoneUtils.isMobileValid(newId)) {
                    this.phone = newId;
                    generateOtpPassword(newId);
                }
            }
        }
    }

    /**
     * Only in SCREEN_LOGIN does tapping the help text trigger the activity's back handling; in
     * SCREEN_PASSWORD the tap does nothing.
     */
    @OnClick(R.id.sub_header_text)
    protected void onEmailChangeClicked() {

        if (type == SCREEN_LOGIN) {
            getActivity().onBackPressed();
        }
    }

    /**
     * In SCREEN_LOGIN this requires a stored email or phone plus a non-empty password, and it does
     * not mark the field. In SCREEN_PASSWORD only emptiness is checked, with setError("") flagging
     * the field without message text; format checks happen later, in onPasswordResetClicked.
     */
    boolean isFormValid() {

        if (type == SCREEN_LOGIN) {

            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
                return false;
            } else {
                return !TextUtils.isEmpty(userInfoView.getText());
            }
        } else {
            if (TextUtils.isEmpty(userInfoView.getText())) {
                userInfoView.setError("");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one form field, userinfo, holding a JSON string with the username under the key email,
     * the password, the current Firebase token and the device metadata.
     */
    void requestLogin(String username, String password) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        JSONObject object = new JSONObject();
        // FirebaseInstanceId.getToken can return null before a token exists, and JSONObject.put
        // with a null value removes the key, so registrationId may be absent from the payload.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        PreferenceHelper.getInstance().saveString("gcm_registration_id", refreshedToken);
        try {
            object.put("email", username);
            object.put("password", password);
            object.put("registrationId", refreshedToken);

            Utilities.addDeviceMeta(object, getActivity());
        } catch (JSONException e) {
            Timber.e(e);
        }

        params.put("userinfo", object.toString());
        // The reply arrives in responseReceived or errorReceived tagged with LOGIN_REQUEST.
        new VolleyRequest(params, UrlHelper.getInstance().login, getActivity(), LOGIN_REQUEST, false, this);
    }

    void generateEmailPassword(String email) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        params.put("email", email);
        // Kept so the success branch of responseReceived can pass the email to the SCREEN_LOGIN
        // instance it creates.
        this.email = email;
        new VolleyRequest(params, UrlHelper.getInstance().forgotPassword, getActivity(), EMAIL_PASSWORD_REQUEST, false, this);
    }

    void generateOtpPassword(String phone) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();

        params.put("mobile", phone);
        // Kept so the OTP success branch can pass this phone to the SCREEN_LOGIN instance it
        // creates.
        this.phone = phone;
        new VolleyRequest(params, UrlHelper.getInstance().generateOTP, getActivity(), OTP_PASSWORD_REQUEST, false, this);
    }

    /**
     * Marks push registration as done and hands the login object to UpdatePermissionsUtil. It then
     * stores each entry of register_apts as an AddaDetails row before releasing the database. A
     * missing register_apts array throws JSONException, which responseReceived only logs, so no
     * navigation follows.
     */
    void handleLoginResponse(JSONObject loginObject) throws JSONException {
        PreferenceHelper.getInstance().saveBoolean("gcm_registered", true);

        UpdatePermissionsUtil.handleUserdataResponse(loginObject, getActivity());

        JSONArray registeredAdda = loginObject.getJSONArray("register_apts");
        int length = registeredAdda.length();
        DatabaseManager databaseManager = DatabaseManager.getDatabaseInstance(getActivity());

        for (int i = 0; i < length; i++) {
            AddaDetails addaDetails = new AddaDetails(registeredAdda.getJSONObject(i));
            databaseManager.addRegisteredAdda(addaDetails);
        }

        DatabaseManager.releaseDatabase();
    }

    /**
     * Opens the change-password step only when hosted by ResetPasswordActivity. The tag is that
     * activity's simple name, which its onBackPressed looks up to send back presses to the
     * dashboard.
     */
    void showChangePasswordScreen(String ownerId, String email, String password) {
        ChangePasswordFragment fragment = ChangePasswordFragment.newInstance(ownerId, email, password);

        if (getActivity() instanceof ResetPasswordActivity) {
            ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
            activity.switchFragment(fragment, ResetPasswordActivity.class.getSimpleName());
        }
    }

    /**
     * ProgressDialog.show already displays the new dialog; the later show call is what makes the
     * dialog appear again when it is reused after stopLoading.
     */
    void showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading), true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.show();
    }

    void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Required by the listener interface; it takes no action here.
     */
    @Override
    public void activityPerformedAction(Message msg) {

    }


    /**
     * Dispatches a server reply by request code. An array body uses its first element, and any
     * other JSON value is ignored. If data.extra parses to a LoginExtra with more than one email
     * id, an EmailLoginsFragment dialog is shown and nothing else runs. Otherwise a status of
     * success runs the branch for the request code, and any other status shows the server message
     * or a generic error.
     */
    @Override
    public void responseReceived(String response, int requestCode) {
        stopLoading();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = null;

                // nextValue reads only the first value to decide between object and array, and the
                // body is then parsed again in full.
                Object json = new JSONTokener(response).nextValue();

                if (json instanceof JSONObject) {
                    object = new JSONObject(response);
                } else if (json instanceof JSONArray) {
                    object = new JSONArray(response).getJSONObject(0);
                }

                if (object != null) {

                    if (object.optJSONObject("data") != null) {
                        // optString gives an empty string when extra is missing, Gson returns null
                        // for empty input, and the null check covers that case.
                        String extra = object.getJSONObject("data").optString("extra");
                        Gson gson = new Gson();
                        LoginExtra ownerIds = gson.fromJson(extra, LoginExtra.class);

                        if (ownerIds != null && ownerIds.emailIds != null && ownerIds.emailIds.size() > 1) {
                            EmailLoginsFragment fragment = EmailLoginsFragment.newInstance(ownerIds);
                            fragment.show(getChildFragmentManager(), "");
                            return;
                        }
                    }

                    if ("success".equalsIgnoreCase(object.optString("status", ""))) {

                        switch (requestCode) {
                            case OTP_PASSWORD_REQUEST:
                                String message = object.optString("message", "");

                                // Even with a success status, res_status 1 means failure and the
                                // message is shown in error colour; any other value moves to the
                                // SCREEN_LOGIN step for this phone. getJSONObject and getInt throw
                                // if data or res_status is missing, and that exception is only
                                // logged.
                                if(object.getJSONObject("data").getInt("res_status") == 1) {
                                    if (TextUtils.isEmpty(message)) {
                                        message = getString(R.string.something_went_wrong);
                                    }
                                    ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color, message, getActivity());
                                } else {
                                    // Email is passed empty so the next screen uses the phone as
                                    // the username.
                                    ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(SCREEN_LOGIN, "", phone);
                                    ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
                                    activity.switchFragment(fragment, LOG_TAG);

                                    if (!TextUtils.isEmpty(message)) {
                                        ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_green, message, getActivity());
                                    }
                                }
                                break;
                            case EMAIL_PASSWORD_REQUEST:
                                ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(SCREEN_LOGIN, email, "");
                                ResetPasswordActivity activity = (ResetPasswordActivity) getActivity();
                                activity.switchFragment(fragment, LOG_TAG);
                                break;

                            case LOGIN_REQUEST:
                                // The login branch overwrites email and phone with the server
                                // values before the login data is stored.
                                JSONObject data = object.getJSONObject("data");
                                JSONObject loginObject = data.getJSONObject("login");
                                email = loginObject.optString("email", "");
                                phone = loginObject.optString("phone", "");
                                String ownerId = loginObject.optString("owner_id", "");
                                handleLoginResponse(loginObject);

                                if(loginObject.optBoolean("force_change_password", false)) {
                                    // The password typed on this screen is passed on together with
                                    // owner_id and the server email.
                                    showChangePasswordScreen(ownerId, email, userInfoView.getText().toString());
                                } else {
                                    if(getActivity() != null) {
                                        // finishAffinity closes this activity and those below it
                                        // in the task with the same affinity, and the dashboard is
                                        // then started from this activity.
                                        getActivity().finishAffinity();
                                        DashboardActivity.start(getActivity());
                                    }
                                }
                                break;
                        }
                    } else {
                        String message = object.optString("message", "");

                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.something_went_wrong);
                        }
                        ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color, message, getActivity());
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing required key ends here with only a log entry; the
                // loading dialog was already dismissed at the top.
                Timber.e(e);
            }
        }
    }

    /**
     * Shows the error's localized message, or a generic one when it is empty, except that
     * connection and timeout errors always show the no-internet text.
     */
    @Override
    public void errorReceived(VolleyError error, int requestCode) {

        stopLoading();

        String errorMessage = !TextUtils.isEmpty(error.getLocalizedMessage()) ? error.getLocalizedMessage()
                : getString(R.string.something_went_wrong);

        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            errorMessage = getString(R.string.no_internet_connection);
        }

        ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color,
                errorMessage, getActivity());

    }

    /**
     * Required by OnAlertDialogButtonClickListener; it takes no action here.
     */
    @Override
    public void onButtonClick(AlertDialog alertDialog, View view, int position, int buttonType) {

    }
}
