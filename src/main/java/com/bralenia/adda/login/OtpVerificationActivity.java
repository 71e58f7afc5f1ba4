/*
 * Verifies a phone number by one-time code and hands login details back to the caller. setUp
 * registers an SMS listener and shows the number. onStart asks the SMS Retriever to listen, and a
 * received message's digits are placed in the OTP view and verified. verifyOtp sends the six-digit
 * code with the number and ISD code. The reply's accounts then either log in directly or open
 * MultipleAddaActivity for a choice, and loginUser returns everything with RESULT_OK. The resend
 * and change-number flows reset the entered code and request a new one through getOtp.
 */
package com.bralenia.adda.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mukesh.OtpView;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.MobileNumberEditText;
import com.bralenia.adda.R;
import com.bralenia.adda.login.pojos.Account;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.tasks.SMSListener;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class OtpVerificationActivity extends BaseActivity {

  private static final String PHONE_NO = "phone";
  private static final String ISD_CODE = "isd_code";
  /**
   * Lets onActivityResult recognise the picker's result.
   */
  private static final int REQ_CODE_SELECT_EMAIL = 99;

  @BindView(R.id.otp_view)
  OtpView otpView;
  @BindView(R.id.tv_verify)
  Button tvVerify;
  @BindView(R.id.tv_verify_phone)
  TextView tvVerifyPhone;

  private SMSListener smsListener;

  private String isdCode = "";
  private String phoneNo = "";
  /**
   * Code last reported complete by the OTP view; verifyOtp sends it and loginUser returns it.
   */
  String fullOtp = "";
  /**
   * Counts resend taps; changing the number does not reset it.
   */
  int resendOtpCounter = 0;

  /**
   * Started from the fragment, so the result is delivered to that fragment's onActivityResult.
   */
  public static void startForResult(Fragment fragment, String phoneNo, String isdCode, int reqCode) {
    Intent intent = new Intent(fragment.getContext(), OtpVerificationActivity.class);
    intent.putExtra(PHONE_NO, phoneNo);
    intent.putExtra(ISD_CODE, isdCode);
    fragment.startActivityForResult(intent, reqCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_otp;
  }

  @Override
  protected void setUp(Bundle savedInstanceState) {

    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(getResources().getColor(R.color.white));
    }

    // Registered here and unregistered in onDestroy, so the listener spans the activity's whole
    // life.
    smsListener = new SMSListener(oneTimeCode -> {
      oneTimeCode = parseOneTimeCode(oneTimeCode);
      otpView.setText(oneTimeCode);
      // verifyOtp checks fullOtp rather than this parsed code, so it proceeds only if fullOtp
      // already holds six characters.
      verifyOtp();
    });
    smsListener.register(this);

    otpView.requestFocus();

    phoneNo = getIntent().getStringExtra(PHONE_NO);
    isdCode = getIntent().getStringExtra(ISD_CODE);

    tvVerifyPhone.setText("Verify Phone Number\n+" + isdCode + " " + phoneNo);

    otpView.setOtpCompletionListener(otp -> {
      fullOtp = otp;
      // Verify is enabled only for a six-character code, matching the check in verifyOtp.
      tvVerify.setEnabled(fullOtp.length() == 6);
    });

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, so returning to the screen asks the retriever to listen again; success
    // and failure are only logged.
    startListeningForOtp();
  }

  @Override
  protected void onDestroy() {
    smsListener.unregister(this);
    super.onDestroy();
  }

  private void startListeningForOtp() {
    Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
    task.addOnSuccessListener(aVoid -> Timber.d("Listening for SMS"));
    task.addOnFailureListener(Timber::e);
  }

  private String parseOneTimeCode(String otp) {
    Timber.d("SMS Message received");
    // Takes the first run of four to six digits. "Code 123456 valid" yields "123456", an
    // eight-digit run yields its first six, and no such run yields an empty string.
    Pattern p = Pattern.compile("(\\d{4,6})");
    Matcher m = p.matcher(otp);
    String code = "";
    if (m.find()) {
      code = m.group(0);
    }
    return code;
  }

  @OnClick(R.id.tv_resend_otp)
  void resendOtp() {
    resendOtpCounter++;
    // Incremented before the check, so the first two taps resend (counter 1 and 2) and the third
    // and later ones open the bottom sheet.
    if (resendOtpCounter < 3) {
      otpView.setText("");
      fullOtp = "";
      tvVerify.setEnabled(false);
      getOtp();
      showMessage("OTP has been resent to " + phoneNo);
    } else {
      showBottomSheetDialog();
    }
  }

  @OnClick(R.id.tv_verify)
  void verifyOtp() {
    hideKeyboard();
    // A shorter code returns silently after hiding the keyboard.
    if (fullOtp.length() == 6) {
      // Disabled during the request to block duplicate submissions; doAfterTerminate re-enables it
      // after success or error.
      tvVerify.setEnabled(false);
      JsonObject requestObject = new JsonObject();
      requestObject.addProperty("password", fullOtp);
      requestObject.addProperty("phone_number", phoneNo);
      requestObject.addProperty("isd_code", isdCode);

      showLoading("Validating Otp...");

      // doOnEvent hides the loader on both success and error, and the reply is handled on the main
      // thread because it touches views and starts activities.
      addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent()
          .getUserVerificationService()
          .otpValidateLogin(requestObject.toString())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnEvent((jsonObject, throwable) -> hideLoading())
          .doAfterTerminate(() -> tvVerify.setEnabled(true))
          .subscribe(otpValidationResponse -> {
            ArrayList<Account> accounts = JsonUtils.getGsonAdapter()
                .fromJson(otpValidationResponse.get("accounts"), new AccountListTypeToken(this).getType());
            // Exactly one account logs in with its unmasked value; any other count opens the
            // picker, whose answer comes back through onActivityResult.
            if (accounts.size() == 1) {
              loginUser(accounts.get(0).getUnmasked());
            } else {
              MultipleAddaActivity.startForResult(this, accounts, REQ_CODE_SELECT_EMAIL);
            }
          }, this::showErrorMessage));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQ_CODE_SELECT_EMAIL) {
      // Backing out of the picker, or a result without data, finishes this screen without calling
      // setResult.
      if (resultCode == RESULT_OK && data != null) {
        Account account = data.getParcelableExtra(MultipleAddaActivity.EXTRA_SELECTED_ACCOUNT);
        loginUser(account.getUnmasked());
      } else {
        finish();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void loginUser(String emailId) {
    Intent result = new Intent();
    // These extra keys are what the starting fragment reads back.
    result.putExtra("login_email", emailId);
    result.putExtra("isd_code", isdCode);
    result.putExtra("phone_num", phoneNo);
    result.putExtra("login_otp", fullOtp);
    setResult(RESULT_OK, result);
    finish();
  }

  private void showBottomSheetDialog() {
    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
    // Inflated against the content view with attachToRoot false so layout params resolve without
    // adding the sheet there.
    View sheetView = LayoutInflater.from(this).inflate(
        R.layout.resend_otp_bottom_dialog,
        (ViewGroup) findViewById(android.R.id.content),
        false);
    bottomSheetDialog.setContentView(sheetView);
    bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
    ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);

    bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    Button btnEmailLogin = bottomSheetDialog.findViewById(R.id.btn_email_login);
    ImageView ivResend = bottomSheetDialog.findViewById(R.id.iv_close);

    btnEmailLogin.setOnClickListener(v -> {
      bottomSheetDialog.dismiss();
      // The sheet closes, LoginActivity starts with the flag true, and this screen finishes
      // without setting a result.
      LoginActivity.start(OtpVerificationActivity.this, true);
      finish();
    });

    // Resending from the sheet bypasses resendOtpCounter, so it requests a new code every time.
    ivResend.setOnClickListener(v -> {
      getOtp();
      showMessage("OTP has been resent to " + phoneNo);
      bottomSheetDialog.dismiss();
    });

    bottomSheetDialog.show();
  }

  private void getOtp() {
    JsonObject requestObject = new JsonObject();
    requestObject.addProperty("isd_code", isdCode);
    requestObject.addProperty("phone_number", phoneNo);

    // The response is ignored and failures are only logged, so callers show the resend message
    // whatever the outcome.
    addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent()
        .getUserVerificationService()
        .otpLogin(requestObject.toString())
        .subscribe(response -> {
        }, Timber::e));
  }

  @OnClick(R.id.tv_change_number)
  void changeNumber() {
    final BottomSheetDialog dialog = new BottomSheetDialog(this);
    View sheetView = LayoutInflater.from(this).inflate(
        R.layout.edit_no_bottom_dialog,
        (ViewGroup) findViewById(android.R.id.content),
        false);
    dialog.setContentView(sheetView);
    dialog.getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
    ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    MobileNumberEditText etMobile = dialog.findViewById(R.id.et_mobile_no);
    EditText etEmail = dialog.findViewById(R.id.et_email);
    Button btnUpdate = dialog.findViewById(R.id.btn_update);
    ImageView ivClose = dialog.findViewById(R.id.iv_close);
    TextView tvTitle = dialog.findViewById(R.id.tv_title);

    etMobile.setVisibility(View.VISIBLE);
    etEmail.setVisibility(View.GONE);
    tvTitle.setText("Update your Phone Number");
    btnUpdate.setText("Update");

    btnUpdate.setOnClickListener(v -> {
      // Only a complete valid number replaces phoneNo and isdCode; otherwise the dialog stays open
      // with an error on the field.
      if (etMobile.isValidFullNumber()) {
        phoneNo = etMobile.getNumber();
        isdCode = etMobile.getSelectedCountryCode();
        tvVerifyPhone.setText("Verify Phone Number\n+" + isdCode + " " + phoneNo);
        otpView.setText("");
        fullOtp = "";
        tvVerify.setEnabled(false);
        getOtp();
        showMessage("OTP has been resent to " + phoneNo);
        dialog.dismiss();
      } else {
        etMobile.setError("Please enter a valid Phone number");
      }
    });

    ivClose.setOnClickListener(v -> {
      dialog.dismiss();
    });

    dialog.show();
  }

  /**
   * Subclassing TypeToken keeps the ArrayList<Account> type argument at runtime, so Gson builds
   * Account elements.
   */
  static class AccountListTypeToken extends TypeToken<ArrayList<Account>> {
    final OtpVerificationActivity activity;

    AccountListTypeToken(OtpVerificationActivity activity) {
      this.activity = activity;
    }
  }
}
