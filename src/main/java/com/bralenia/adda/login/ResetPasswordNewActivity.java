/*
 * Lets a user replace a temporary password. start passes the owner id, email and temporary
 * password as extras, and setUp copies them into fields that the change request later sends. The
 * terms checkbox enables the change button when ticked and disables it when cleared. A click sends
 * the request only after the form and strength checks pass. A success response triggers a
 * permission refresh whose callback routes to the verification, wrong-app or main screen; failures
 * show a snackbar or a dialog.
 */
package com.bralenia.adda.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.ui.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.UnknownHostException;

import retrofit2.HttpException;

import timber.log.Timber;

public class ResetPasswordNewActivity extends BaseActivity {
    @BindView(R.id.new_password)
    EditText etNewPassword;
    @BindView(R.id.confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_terms_and_conditions)
    CheckBox tvTermsAndConditions;
    @BindView(R.id.change_password_btn)
    Button changePasswordBtn;
    private ProgressDialog progressDialog;
    /**
     * Extra keys shared by start and setUp; both sides must use these same constants or the values
     * arrive as null.
     */
    private static final String OWNER_ID = "owner_id";
    private static final String EMAIL = "email";
    private static final String PASSWORD = "password";
    /**
     * These empty defaults are overwritten in setUp; getStringExtra yields null for any extra the
     * launching intent lacks.
     */
    private String currentEmail = "";
    private String currentOwnerId = "";
    private String currentTempPassword = "";

    public static void start(Context context, String owner_id, String email, String password) {
        Intent intent = new Intent(context, ResetPasswordNewActivity.class);
        intent.putExtra(OWNER_ID, owner_id);
        intent.putExtra(EMAIL, email);
        intent.putExtra(PASSWORD, password);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        currentEmail = getIntent().getStringExtra(EMAIL);
        currentOwnerId = getIntent().getStringExtra(OWNER_ID);
        currentTempPassword = getIntent().getStringExtra(PASSWORD);
        // LinkMovementMethod lets taps reach the ClickableSpan in the checkbox label, so the terms
        // link can open.
        tvTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        final Uri termsAndCondiitonsUri = Uri.parse(getString(R.string.terms_conditions_link));

        // Builds the label from fixed text plus the terms phrase as a clickable span that opens
        // the terms URL in WebViewActivity.
        Spanny spanny = new Spanny("I have reviewed and agree to the ")
                .append(getString(R.string.terms_and_conditions_text), new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebViewActivity.start(widget.getContext(), termsAndCondiitonsUri, false, true);
                    }
                });
        tvTermsAndConditions.setText(spanny);
        tvTermsAndConditions.setOnCheckedChangeListener((buttonView, isChecked) -> changePasswordBtn.setEnabled(isChecked));
    }

    @OnClick(R.id.change_password_btn)
    void changePasswordClicked() {
        // Short-circuit order: the strength checks run only when neither field is empty.
        if (isFormValid() && isPasswordStrong()) {
            requestChangePassword();
        }
    }

    private void requestChangePassword() {
        showLoading();
        // The body sends the intent's temporary password as prev_password and the typed text as
        // the new password, serialized to a JSON string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", currentEmail);
        jsonObject.addProperty("prev_password", currentTempPassword);
        jsonObject.addProperty("ownerId", currentOwnerId);
        jsonObject.addProperty("password", etNewPassword.getText().toString());
        // The response body passes through the converter from Utilities and is handled on the main
        // thread, because both callbacks update dialogs and views.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserVerificationService()
                .changePassword(jsonObject.toString()).map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    stopLoading();
                    // Only an exact "success" status continues. Any other status shows the server
                    // message in an error snackbar, or a generic text when the message is empty.
                    if ("success".equals(response.status)) {
                        getPermission();
                    } else {
                        String message = response.message;
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.something_went_wrong);
                        }
                        ViewUtils.showSnackBar(findViewById(android.R.id.content), R.color.adda_error_color, message);
                    }
                }, error -> {
                    stopLoading();
                    // HTTP errors show the exception's message in a dialog, and host lookup
                    // failures show the no-network dialog. Other error types only dismiss the
                    // spinner.
                    if (error instanceof HttpException) {
                        DialogUtils.showCustomOkDialog(this, ((HttpException) error).message(), null);
                    } else if (error instanceof UnknownHostException) {
                        DialogUtils.showNetworkNotAvailableDialog(this);
                    }
                });
    }

    private void getPermission() {
        // Routing runs in the success callback and checks the isAuthentic flag before
        // is_user_on_wrong_app. A user who is not authentic therefore goes to verification even
        // when the wrong-app flag is also set.
        DashboardPresenter.getInstance().fetchUpdateAllPermission(response -> {
            if (!PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
                VerificationActivityNew.start(this);
            } else if (PreferenceHelper.getInstance().getBoolean("is_user_on_wrong_app")) {
                IncorrectAppActivity.start();
            } else {
                MainActivity.start(this, true);
            }
        }, error -> {
            Timber.e(error);
            showErrorMessage(error);
        });
    }

    /**
     * Marks only the first empty field. If the new password is empty, the confirm field is not
     * checked or marked.
     */
    boolean isFormValid() {
        boolean isFormValid = true;
        if (TextUtils.isEmpty(etNewPassword.getText())) {
            isFormValid = false;
            etNewPassword.setError("");
        } else if (TextUtils.isEmpty(etConfirmPassword.getText())) {
            isFormValid = false;
            etConfirmPassword.setError("");
        }

        return isFormValid;
    }

    /**
     * Checks stop at the first failure, and each one puts the error and focus on the new-password
     * field: mismatch, then fewer than 6 characters, then only spaces. For example, "abc" in both
     * fields passes the match check and fails on length, while six spaces in both pass match and
     * length and fail the blank check.
     */
    private Boolean isPasswordStrong() {
        if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etNewPassword.setError("Passwords should match");
            etNewPassword.requestFocus();
            return false;
        }
        // Length counts the raw text including spaces, which is why the blank check follows as a
        // separate test.
        if (etNewPassword.getText().length() < 6) {
            etNewPassword.setError("Password should be minimum 6 characters in length");
            etNewPassword.requestFocus();
            return false;
        }
        if (etNewPassword.getText().toString().trim().equals("")) {
            etNewPassword.setError("Password cannot be just spaces");
            etNewPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The dialog is created once and reused. ProgressDialog.show already displays it on first use,
     * so the later show call is what redisplays it on repeat requests after a dismiss.
     */
    void showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so both response callbacks
     * can call it without checks.
     */
    void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_password;
    }
}
