/*
 * Runs two login flows. Email login posts the address and password straight to the login service.
 * Mobile login first requests an OTP, opens OtpVerificationActivity for a result, and then posts
 * the returned OTP as the password. Both success responses go through processLoginResponse, which
 * stores user data and apartments and then routes to deactivation, verification, a forced password
 * change, or a permission fetch that ends in MainActivity. mLoginType, set from the arguments and
 * flipped by the switch link, decides which form is visible. One ProgressDialog is shown and
 * dismissed around every network call.
 */
package com.bralenia.adda.login;

import static android.app.Activity.RESULT_OK;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.MobileNumberEditText;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.createJoinAdda.CreateJoinAddaWebViewActivity;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.ui.MainActivity;
import com.bralenia.adda.utils.AddaUtils;
import com.bralenia.adda.utils.ResponseParserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import timber.log.Timber;

public class LoginFragment extends BaseFragment {

  /**
   * Selects the visible form. MOBILE applies when the fragment has no arguments.
   */
  enum LoginType {
    EMAIL, MOBILE
  }

  /**
   * onActivityResult matches this code to pick up the OTP screen's result.
   */
  private static final int REQ_CODE_VERIFY_OTP = 121;

  /**
   * Keys read from the OTP screen's result intent in onActivityResult.
   */
  static final String EXTRA_LOGIN_EMAIL = "login_email";
  static final String EXTRA_LOGIN_OTP = "login_otp";
  static final String EXTRA_LOGIN_ISD_CODE = "isd_code";
  static final String EXTRA_LOGIN_PHONE = "phone_num";

  @BindView(R.id.clContainer)
  ConstraintLayout clContainer;
  @BindView(R.id.tv_forget_password)
  TextView tvForgetPassword;
  @BindView(R.id.iv_view_password)
  ImageView ivViewPassword;
  @BindView(R.id.et_password)
  EditText etPassword;
  @BindView(R.id.tv_password)
  TextView tvPassword;
  @BindView(R.id.tv_email_id)
  TextView tvEmailId;
  @BindView(R.id.et_email_id)
  EditText etEmailId;
  @BindView(R.id.tv_mobile_number)
  TextView tvMobile;
  @BindView(R.id.et_mobile_number)
  MobileNumberEditText etMobile;
  @BindView(R.id.tv_switch_email_mobile)
  TextView tvSwitchEmailMobile;
  @BindView(R.id.tv_terms_and_conditions)
  CheckBox checkboxTAndC;
  @BindView(R.id.tv_login)
  Button btnLogin;
  @BindView(R.id.btn_create_account)
  Button btnCreateAccount;

  private LoginType mLoginType = LoginType.MOBILE;
  private ProgressDialog progressDialog;

  /**
   * A field on the fragment, so onViewReady can reapply the revealed state when the view is
   * rebuilt.
   */
  private boolean isShowPassword;
  /**
   * Set only when the attached context implements the interface, as LoginActivity does.
   */
  private FragmentInteractionListener fragmentInteractionListener;

  public interface FragmentInteractionListener {
    void onForgotPasswordClick(String email);
  }

  /**
   * The flag goes into the arguments so it survives fragment re-creation. onCreate maps true to
   * EMAIL and false to MOBILE.
   */
  public static LoginFragment newInstance(boolean isEmailLogin) {
    LoginFragment fragment = new LoginFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean(LoginActivity.IS_EMAIL_LOGIN, isEmailLogin);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FragmentInteractionListener) {
      fragmentInteractionListener = (FragmentInteractionListener) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mLoginType = bundle.getBoolean(LoginActivity.IS_EMAIL_LOGIN) ? LoginType.EMAIL : LoginType.MOBILE;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_login, container, false);
  }

  @Override
  protected void onViewReady(View view) {
    // LinkMovementMethod lets the ClickableSpan in the checkbox label receive taps, and a tap
    // opens the terms page in WebViewActivity.
    checkboxTAndC.setMovementMethod(LinkMovementMethod.getInstance());
    final Uri termsUri = Uri.parse(getString(R.string.terms_conditions_link));
    Spanny tAndCText = new Spanny("I have reviewed and agree to the ").append(getString(R.string.terms_and_conditions_text),
        new ClickableSpan() {
      @Override
      public void onClick(View view) {
        WebViewActivity.start(view.getContext(), termsUri, false, true);
      }
    });
    checkboxTAndC.setText(tAndCText);
    // The login button follows the checkbox: checking enables it, unchecking disables it.
    checkboxTAndC.setOnCheckedChangeListener((buttonView, isChecked) -> {
      btnLogin.setEnabled(isChecked);
    });

    etPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Hides the eye icon while the password is empty. showEmailLogin applies the same rule
        // when the form appears.
        ivViewPassword.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
      }
    });

    // The keyboard's Done action on the password or mobile field submits, the same as tapping
    // login. Returning true marks the action as handled.
    etPassword.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (checkboxTAndC.isChecked()) {
          login();
        }
        return true;
      }
      return false;
    });

    etMobile.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (checkboxTAndC.isChecked()) {
          login();
        }
        return true;
      }
      return false;
    });

    if (mLoginType == LoginType.EMAIL) {
      showEmailLogin();
    } else {
      showMobileLogin();
    }

    // Reapplies the revealed password chosen before the view was rebuilt.
    if (isShowPassword) {
      showPassword();
    }
  }

  @OnClick(R.id.tv_switch_email_mobile)
  void switchEmailPhone() {
    if (mLoginType == LoginType.EMAIL) {
      hideKeyboard();
      // The form swap is posted 100 ms after hiding the keyboard, while mLoginType changes at
      // once.
      new Handler().postDelayed(this::showMobileLogin, 100);
      mLoginType = LoginType.MOBILE;
    } else {
      hideKeyboard();
      new Handler().postDelayed(this::showEmailLogin, 100);
      mLoginType = LoginType.EMAIL;
    }
  }

  @OnClick(R.id.tv_forget_password)
  void onForgetPasswordClick() {
    // Passes the email typed so far, possibly empty, to the host, which opens the reset screen.
    fragmentInteractionListener.onForgotPasswordClick(etEmailId.getText().toString());
  }

  @OnClick(R.id.iv_view_password)
  void togglePasswordVisible() {
    if (isShowPassword) {
      hidePassword();
      isShowPassword = false;
    } else {
      showPassword();
      isShowPassword = true;
    }
  }

  private void showPassword() {
    // A null transformation shows plain text. setSelection keeps the cursor after the last
    // character.
    etPassword.setTransformationMethod(null);
    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_text));
    etPassword.setSelection(etPassword.length());
  }

  private void hidePassword() {
    etPassword.setTransformationMethod(new PasswordTransformationMethod());
    ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_text));
    etPassword.setSelection(etPassword.length());
  }

  private void showEmailLogin() {
    tvSwitchEmailMobile.setText("or Use Mobile No. to Login");

    // The email form sits at translationY 0, while showMobileLogin shifts the container down by 20
    // dp.
    clContainer.animate().translationY(0);

    etMobile.setVisibility(View.GONE);
    tvMobile.setVisibility(View.GONE);
    etPassword.setVisibility(View.VISIBLE);
    tvPassword.setVisibility(View.VISIBLE);
    etEmailId.setVisibility(View.VISIBLE);
    tvEmailId.setVisibility(View.VISIBLE);
    tvForgetPassword.setVisibility(View.VISIBLE);
    // The password may already hold text from before a switch, so the eye icon follows its length
    // here too.
    ivViewPassword.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
    etEmailId.requestFocus();
  }

  private void showMobileLogin() {
    tvSwitchEmailMobile.setText("or Use Email ID to Login");
    clContainer.animate().translationY(ViewUtils.convertDpToPixel(20));

    etEmailId.setVisibility(View.GONE);
    tvEmailId.setVisibility(View.GONE);
    etPassword.setVisibility(View.GONE);
    ivViewPassword.setVisibility(View.GONE);
    tvPassword.setVisibility(View.GONE);
    etMobile.setVisibility(View.VISIBLE);
    tvMobile.setVisibility(View.VISIBLE);
    tvForgetPassword.setVisibility(View.GONE);
  }

  @OnClick(R.id.btn_create_account)
  void onCreateAccountClicked() {
    CreateJoinAddaWebViewActivity.start(getContext());
  }

  @OnClick(R.id.tv_login)
  void login() {
    hideKeyboard();
    // The visible field, not mLoginType, picks the flow, so the request matches the form on
    // screen.
    if (etEmailId.getVisibility() == View.VISIBLE) {
      String username = etEmailId.getText().toString().trim();
      String password = etPassword.getText().toString();
      // validate input
      username = Utilities.extractLoginEmail(username);
      if (isValid(username, password)) {
        tryEmailLogin(username, password);
      }
    } else {
      // An invalid number only gets a field error, and no OTP request is sent.
      if (etMobile.isValidFullNumber()) {
        String countryCode = etMobile.getSelectedCountryCode();
        String phone = etMobile.getNumber();
        tryPhoneLogin(countryCode, phone);
      } else {
        stopLoader();
        etMobile.setError("Please enter a valid Phone number");
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK with data continues to otpLogin, so a cancelled OTP screen leaves the form as
    // it is. Other request codes go to the superclass.
    if (requestCode == REQ_CODE_VERIFY_OTP) {
      if (resultCode == RESULT_OK && data != null) {
        String email = data.getStringExtra(EXTRA_LOGIN_EMAIL);
        String countryCode = data.getStringExtra(EXTRA_LOGIN_ISD_CODE);
        String phone = data.getStringExtra(EXTRA_LOGIN_PHONE);
        String otp = data.getStringExtra(EXTRA_LOGIN_OTP);
        otpLogin(email, countryCode, phone, otp);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void tryPhoneLogin(String isdCode, String phone) {
    // The button stays disabled until doAfterTerminate re-enables it, which blocks a second OTP
    // request while one is pending.
    btnLogin.setEnabled(false);
    showLoader("Please wait...");
    JsonObject object = new JsonObject();
    object.addProperty("isd_code", isdCode);
    object.addProperty("phone_number", phone);
    object.addProperty("app_type", "adda");
    // Callbacks run on the main thread because they touch views. doOnEvent dismisses the loader on
    // success or error before the subscriber runs.
    addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getUserVerificationService()
        .otpLogin(object.toString())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((responseBody, throwable) -> stopLoader())
        .doAfterTerminate(() -> btnLogin.setEnabled(true))
        .subscribe(responseBody -> {
              // The response body is ignored. The OTP screen's result comes back through
              // onActivityResult with REQ_CODE_VERIFY_OTP.
              OtpVerificationActivity.startForResult(LoginFragment.this, phone, isdCode, REQ_CODE_VERIFY_OTP);
        }, throwable -> {
          // An HTTP error shows its status message, and an unknown host shows the no-network
          // dialog. Any other error shows getErrorString's text rendered as HTML.
          if (throwable instanceof HttpException) {
            String text = ((HttpException) throwable).message();
            DialogUtils.showCustomOkDialog(getActivity(), text, null);
          } else if (throwable instanceof UnknownHostException) {
            DialogUtils.showNetworkNotAvailableDialog(getActivity());
          } else {
            DialogUtils.showCustomOkDialog(getActivity(), Html.fromHtml(StringUtils.getErrorString(throwable)), null);
          }
        }));
  }

  private void tryEmailLogin(String email, String password) {
    btnLogin.setEnabled(false);
    hideKeyboard();
    showLoader("Logging in...");

    JsonObject object = new JsonObject();
    object.addProperty("email", email);
    object.addProperty("password", password);
    // addDeviceMeta adds device fields to the same object before it is serialized.
    Utilities.addDeviceMeta(object, getActivity());

    addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getUserVerificationService()
        .login(object.toString())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((body, throwable) -> stopLoader())
        .doAfterTerminate(() -> btnLogin.setEnabled(true))
        .subscribe(body -> {
          // The password is cleared after any successful HTTP response, including one whose status
          // reports failure.
          if (isStarted()) {
            etPassword.setText("");
          }
          // body.string() reads the whole response, and a ResponseBody can be read only once.
          String response = body.string();

          processLoginResponse(response, true);
        }, throwable -> {
          // Unknown-host and timeout errors both show the no-network dialog. Anything else shows
          // getErrorString's text rendered as HTML.
          if (throwable instanceof UnknownHostException ||
              throwable instanceof SocketTimeoutException) {
            DialogUtils.showNetworkNotAvailableDialog(getActivity());
          } else {
            DialogUtils.showCustomOkDialog(getActivity(), Html.fromHtml(StringUtils.getErrorString(throwable)), null);
          }
        }));
  }

  /**
   * Sends the OTP as the password, together with the phone, ISD code and email from the OTP
   * screen. The response is handled as in email login but recorded as a phone login.
   */
  private void otpLogin(String email, String isdCode, String phone, String otp) {
    showLoader("Logging in...");
    JsonObject object = new JsonObject();
    object.addProperty("phone_number", phone);
    object.addProperty("isd_code", isdCode);
    object.addProperty("email", email);
    object.addProperty("password", otp);
    Utilities.addDeviceMeta(object, getActivity());
    addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getUserVerificationService()
        .otpAuthenticateLogin(object.toString())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnEvent((responseBody, throwable) -> stopLoader())
        .subscribe(responseBody -> {
          String res = responseBody.string();

          processLoginResponse(res, false);
        }, throwable -> {
          if (throwable instanceof HttpException) {
            String text = ((HttpException) throwable).message();
            DialogUtils.showCustomOkDialog(getContext(), text, null);
          } else if (throwable instanceof UnknownHostException) {
            DialogUtils.showNetworkNotAvailableDialog(getContext());
          } else {
            DialogUtils.showCustomOkDialog(getContext(), Html.fromHtml(StringUtils.getErrorString(throwable)), null);
          }
        }));
  }

  /**
   * Any JSON value other than an object, for example null or [], gets a generic failure dialog. A
   * status of "success" stores the login data, then checks deactivation, authenticity and forced
   * password change in that order. Any other status shows the server's message.
   */
  private void processLoginResponse(String res, boolean isEmailLogin) {
    JsonParser parse = new JsonParser();
    JsonElement element = parse.parse(res);
    if (element.isJsonNull() || element.isJsonPrimitive() || element.isJsonArray()) {
      DialogUtils.showCustomOkDialog(getActivity(), "Unable to login at the moment! Please try again later", null);
      return;
    }

    JsonObject jsonObject = element.getAsJsonObject();

    if ("success".equals(jsonObject.get("status").getAsString())) {
      if (isStarted()) {
        etEmailId.setText("");
        etEmailId.requestFocus();
      }

      JsonObject jsonData = jsonObject.getAsJsonObject("data");
      JsonObject loginObject = jsonData.getAsJsonObject("login");

      // Runs before the PreferenceHelper flag checks below.
      ResponseParserUtil.INSTANCE.handleUserdataResponse(loginObject);

      JsonArray apartmentsArray = loginObject.getAsJsonArray("register_apts");
      AddaUtils.INSTANCE.saveRegisterApts(apartmentsArray);

      // true comes from tryEmailLogin and false from otpLogin, which picks the analytics event
      // name.
      if (isEmailLogin) {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("login_with_email");
      } else {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("login_with_phone");
      }

      // A deactivated account stops here, after its user data and apartments have already been
      // saved.
      if (PreferenceHelper.getInstance().getBoolean("is_user_deactivated")) {
        AccountDeactivatedActivity.start(getActivity());
        return;
      }

      // Users not marked isAuthentic go to verification, and only authentic users reach the
      // password and permission steps.
      if (!PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
        VerificationActivityNew.start(getActivity());
      } else {
        // When the flag is true, password, email, owner_id and phone must all be present, because
        // get returns null for a missing key and getAsString then fails.
        if (loginObject.has("force_change_password") && loginObject.get("force_change_password").getAsBoolean()) {
          String userPassword = loginObject.get("password").getAsString();
          String emailId = loginObject.get("email").getAsString();
          String ownerId = loginObject.get("owner_id").getAsString();
          String phoneNo = loginObject.get("phone").getAsString();
          forceChangePassword(userPassword, emailId, ownerId);
        } else {
          // An absent or empty post_login_message goes straight to the permission fetch. Otherwise
          // the message is shown first, and its callback starts the fetch.
          String dialogMessage = loginObject.has("post_login_message") ? loginObject.get("post_login_message").getAsString() : "";
          if (dialogMessage.isEmpty()) {
            getPermission();
          } else {
            DialogUtils.showCustomOkDialog(getActivity(), dialogMessage, di -> getPermission());
          }
        }
      }
    } else {
      // On failure the whole email text is selected and focused for retyping. An empty server
      // message falls back to something_went_wrong.
      if (isStarted()) {
        etEmailId.setSelection(0, etEmailId.getText().length());
        etEmailId.requestFocus();
        String errorText = jsonObject.get("message").getAsString();
        if (TextUtils.isEmpty(errorText)) {
          errorText = getString(R.string.something_went_wrong);
        }
        DialogUtils.showCustomOkDialog(getActivity(), Html.fromHtml(errorText), null);
      }
    }
  }

  private void forceChangePassword(String userPassword, String emailId, String ownerId) {
    ResetPasswordNewActivity.start(getContext(), ownerId, emailId, userPassword);
  }

  private void getPermission() {
    // The loader stays up while permissions load. The is_user_on_wrong_app flag opens
    // IncorrectAppActivity and returns before stopLoader; otherwise MainActivity opens.
    showLoader("Fetching details....");
    DashboardPresenter.getInstance().fetchUpdateAllPermission(result -> {
      if (PreferenceHelper.getInstance().getBoolean("is_user_on_wrong_app")) {
        IncorrectAppActivity.start();
        return;
      }
      stopLoader();
      MainActivity.start(getActivity(), true);
    }, error -> {
      // The error is logged, the loader dismissed, and showErrorMessage reports it.
      Timber.e(error);
      stopLoader();
      showErrorMessage(error);
    });
  }

  private boolean isValid(String username, String password) {
    // Checks run in order and stop at the first failure, which gets the field error and focus. For
    // example, a valid email with password "   " fails only the third check.
    if (username.trim().length() == 0) {
      etEmailId.setError("Please enter your email id");
      etEmailId.requestFocus();
      return false;
    } else if (!Utilities.isLoginEmailValid(username)) {
      etEmailId.setError("Please enter a valid email id");
      etEmailId.requestFocus();
      return false;
    } else if (password.trim().length() == 0) {
      etPassword.setError("Please enter password");
      etPassword.requestFocus();
      return false;
    }

    return true;
  }

  private void showLoader(String loadingMessage) {
    // One dialog is created lazily and reused. Users cannot cancel it, so only stopLoader or a
    // later showLoader closes it.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext(), R.style.CustomDialogTheme);
      progressDialog.setCancelable(false);
    }
    // Dismissing first lets a new message replace one already showing. An empty or null message
    // shows "Loading...".
    if (progressDialog.isShowing()) progressDialog.dismiss();
    progressDialog.setMessage(TextUtils.isEmpty(loadingMessage) ? "Loading..." : loadingMessage);
    progressDialog.show();
  }

  private void stopLoader() {
    // Does nothing unless the dialog exists, is showing, and isCreated() holds.
    if (progressDialog != null && progressDialog.isShowing() && isCreated()) {
      progressDialog.dismiss();
    }
  }
}
