/*
 * Runs a two-step forgotten-password flow. First, a valid email is sent to the forgot-password
 * endpoint through VolleyRequest. On success, responseReceived turns the form into password mode:
 * the email field is hidden and the password field is shown. Next, the emailed temporary password
 * logs in through the Retrofit login service. The returned user data and apartments are saved,
 * this fragment is removed, and ResetPasswordNewActivity opens. sendPasswordToEmail tells the two
 * steps apart by etPassword's visibility, and the email field carries the address through both
 * steps.
 */
package com.bralenia.adda.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.utils.AddaUtils;
import com.bralenia.adda.utils.NoUnderlineClickableSpan;
import com.bralenia.adda.utils.ResponseParserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;

import timber.log.Timber;

public class ForgetPasswordFragment extends BaseFragment implements VolleyResponseListener {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String EMAIL_ID = "email_id";
    /**
     * Passed to VolleyRequest as the request code. responseReceived and errorReceived ignore it
     * because this fragment sends only this one Volley request.
     */
    private static final int EMAIL_PASSWORD_REQUEST = 1001;
    @BindView(R.id.et_email_id)
    EditText etEmailId;
    /**
     * Starts as the argument value and is replaced by the address submitted in
     * generateEmailPassword. The toast, the edit link and requestLogin use this field, not the
     * hidden text field.
     */
    String email = "";
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Null unless the host activity implements FragmentInteractionListener. backToLoginClick calls
     * it without a check.
     */
    private FragmentInteractionListener mFragmentInteractionListener;
    /**
     * Created on the first showLoader call and reused after that.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.tv_back_to_login)
    TextView tvBackToLogin;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_sub_header)
    TextView tvSubHeader;
    @BindView(R.id.tv_email_id)
    TextView tvEmailId;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_view_password)
    ImageView ivViewPassword  ;
    /**
     * True while etPassword shows plain text. Only showPassword flips it.
     */
    private boolean isShowPassword = false;

    public ForgetPasswordFragment() {

    }

    public static ForgetPasswordFragment newInstance(String emailId) {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_ID, emailId);
        forgetPasswordFragment.setArguments(bundle);
        return forgetPasswordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which newInstance always sets. A missing key gives an empty email.
        email = getArguments().getString(EMAIL_ID, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forget_password, container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            mFragmentInteractionListener = (FragmentInteractionListener) context;
        }
    }

    @Override
    protected void onViewReady(View view) {
        etEmailId.setText(email);
    }

    @OnClick(R.id.iv_view_password)
    void showPassword(){
        // A null transformation shows the password as plain text. The icon switches to match each
        // state. Both branches move the cursor back to the end of the text after the
        // transformation changes.
        if(isShowPassword){
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
            ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_text));
            isShowPassword = false;
            etPassword.setSelection(etPassword.length());
        }else {
            etPassword.setTransformationMethod(null);
            ivViewPassword.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_text));
            isShowPassword = true;
            etPassword.setSelection(etPassword.length());
        }
    }

    @OnClick(R.id.tv_back_to_login)
    void backToLoginClick() {
        // Hands the email in use back to the host activity.
        mFragmentInteractionListener.onBackToLoginClick(email);
    }

    @OnClick(R.id.tv_login)
    void sendPasswordToEmail() {
        // A GONE password field means the request step and a VISIBLE one means the
        // temporary-password step. An INVISIBLE field does nothing.
        if(etPassword.getVisibility() == View.GONE) {
            if (isFormValid())
                generateEmailPassword(etEmailId.getText().toString());
        }else if (etPassword.getVisibility() == View.VISIBLE) {
            String password = etPassword.getText().toString();
            if (isValid(password)) {
                // log in with the temporary password, then open the reset password screen
                requestLogin(email, password);
            }
        }
    }

    private boolean isValid(String password) {
        // Rejects empty or whitespace-only input, but the password is sent untrimmed.
        if (password.trim().length() == 0) {
            etPassword.setError("Please enter password");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isFormValid() {
        String emailId = etEmailId.getText().toString();
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(emailId);
        if (!matcher.matches()) {
            etEmailId.setError("Please enter a valid Email id");
            return false;
        }
        return true;
    }

    private void generateEmailPassword(String email) {
        hideKeyboard();
        showLoader("Loading...");
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("email",email);
        // Stored before the request completes, so the success toast, the edit link and the later
        // login all use this address.
        this.email = email;
        // The request object is not kept. Its outcome comes back through responseReceived or
        // errorReceived because this fragment is passed as the listener.
        new VolleyRequest(hashMap, UrlHelper.getInstance().forgotPassword, getActivity(), EMAIL_PASSWORD_REQUEST, false, this);
    }

    ///==================login request to reset password

    private void requestLogin(String email, String password) {
        Utilities.hideKeyboard(getActivity(), etEmailId);
        showLoader("Logging in...");
        JsonObject loginDataJson = new JsonObject();
        loginDataJson.addProperty("email", email);
        loginDataJson.addProperty("password", password);
        // Adds further device fields to the same JSON object before it is sent.
        Utilities.addDeviceMeta(loginDataJson, getActivity());
        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getUserVerificationService()
                .login(loginDataJson.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    stopLoader();
                    // The body is read and then parsed on the main thread, after the loader has
                    // closed.
                    String json = response.string();
                    Timber.d("%s", json);
                    processLoginToResetPasswordResponse(json, password);
                }, throwable -> {
                    stopLoader();
                    // An HTTP error shows its message, and a missing host shows the network
                    // dialog. Any other throwable shows a generic message.
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        DialogUtils.showCustomOkDialog(getActivity(), httpException.message(), null);
                    } else if (throwable instanceof UnknownHostException) {
                        DialogUtils.showNetworkNotAvailableDialog(getActivity());
                    } else {
                        DialogUtils.showCustomOkDialog(getActivity(), getString(R.string.something_went_wrong), null);
                    }
                }));


    }

    private void processLoginToResetPasswordResponse(String json, String password) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        String returnedEmail;

        // Only a JSON object is parsed further. A null, primitive or array body gets the generic
        // retry dialog.
        if (jsonElement.isJsonNull() || jsonElement.isJsonPrimitive() || jsonElement.isJsonArray()) {
            DialogUtils.showCustomOkDialog(getActivity(), "Unable to login at the moment! Please try again later", null);
            return;
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // Assumes status is present. Any value other than "success" takes the error branch, which
        // reads message.
        String status = jsonObject.get("status").getAsString();
        if ("success".equals(status)) {
            jsonObject = jsonObject.getAsJsonObject("data");
            JsonObject loginObject = jsonObject.getAsJsonObject("login");
            // User data and the registered apartments are saved before navigation, so they exist
            // when the reset screen opens.
            ResponseParserUtil.INSTANCE.handleUserdataResponse(loginObject);
            JsonArray apartmentArray = loginObject.getAsJsonArray("register_apts");
            AddaUtils.INSTANCE.saveRegisterApts(apartmentArray);
            returnedEmail = loginObject.get("email").getAsString();
            String ownerId = loginObject.get("owner_id").getAsString();
            // The email returned by the server is used here, not the email field. The temporary
            // password is passed along to the reset screen.
            showChangePasswordScreen(ownerId, returnedEmail, password);
        } else {
            String message = jsonObject.get("message").getAsString();
            message = TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message;
            DialogUtils.showCustomOkDialog(getActivity(), message, null);
        }
    }

    //=================================================================

    private void showChangePasswordScreen(String ownerId, String email, String temporaryPassword) {
        // commit is asynchronous, so getContext below still returns the host while the removal is
        // pending. popBackStack also drops the top back-stack entry, if there is one.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager
                .beginTransaction()
                .remove(this)
                .commit();
        fragmentManager.popBackStack();

        // start reset password activity
        ResetPasswordNewActivity.start(getContext(), ownerId, email, temporaryPassword);
    }

    void showLoader(String message) {
        // Created non-cancelable, so the user cannot dismiss it while a request is running. If it
        // is already showing, it is dismissed and shown again with the new message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext(), R.style.CustomDialogTheme);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // An empty or null message falls back to "Loading...".
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "Loading..." : message);
        progressDialog.show();
    }

    void stopLoader() {
        // Skips dismissing while the activity is finishing. getActivity must still be non-null
        // here.
        if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void responseReceived(String response, int requestCode) {
        stopLoader();
        // An empty response only closes the loader.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseJsonObject = null;
                // nextValue reveals the top-level type without a full parse. For an array, only
                // its first object is used, for example [{"status":"success"}]. An empty array
                // throws a JSONException, which is logged.
                Object json = new JSONTokener(response).nextValue();
                if (json instanceof JSONObject)
                    responseJsonObject = new JSONObject(response);
                else if (json instanceof JSONArray)
                    responseJsonObject = new JSONArray(response).getJSONObject(0);
                if (responseJsonObject != null) {
                    String status = responseJsonObject.optString("status", "");
                    // This match ignores case, unlike the exact "success" check in
                    // processLoginToResetPasswordResponse.
                    if ("success".equalsIgnoreCase(status)) {
                        tvHeader.setText("Login Here");
                        Toast.makeText(getContext(), "Temporary password has been sent to " + email, Toast.LENGTH_LONG).show();
                        // Adds a bold, clickable "(edit)" after the address. LinkMovementMethod,
                        // set below, is what lets the span receive clicks.
                        Spanny spanny = new Spanny("Temporary Password sent to your email\n" + email).append("(edit)", new StyleSpan(Typeface.BOLD), new NoUnderlineClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Restores the first-step layout. Hiding etPassword sends the next
                                // tv_login click back to generateEmailPassword.
                                tvHeader.setText("Forgotten your password?");
                                tvEmailId.setText(" YOUR EMAIL ID.");
                                tvLogin.setText("Continue");
                                ivViewPassword.setVisibility(View.GONE);
                                etEmailId.setVisibility(View.VISIBLE);
                                etEmailId.setText(email);
                                etPassword.setVisibility(View.GONE);
                                tvSubHeader.setText("Please enter your Email Id below\nand we\u2019ll get you back on track.");
                            }
                        });
                        tvSubHeader.setText(spanny);
                        tvSubHeader.setMovementMethod(LinkMovementMethod.getInstance());
                        tvEmailId.setText(" PASSWORD");
                        tvLogin.setText("Login");
                        ivViewPassword.setVisibility(View.VISIBLE);
                        // Hiding the email field and showing the password field switches
                        // sendPasswordToEmail to the login step.
                        etEmailId.setVisibility(View.GONE);
                        etPassword.setVisibility(View.VISIBLE);
                    } else {
                        String message = responseJsonObject.optString("message", "");
                        message = TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message;
                        DialogUtils.showCustomOkDialog(getContext(), message, null);
                    }
                }
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        stopLoader();
        // Uses the error's message if it has one, otherwise a generic string.
        String message = !TextUtils.isEmpty(error.getLocalizedMessage()) ? error.getLocalizedMessage() : getString(R.string.something_went_wrong);
        // A connection or timeout error replaces the message with the no-internet string.
        message = error instanceof NoConnectionError || error instanceof TimeoutError ? getString(R.string.no_internet_connection) : message;
        ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color, message);
    }

    /**
     * The host activity implements this to leave the flow. onAttach picks it up only through an
     * instanceof check.
     */
    public interface FragmentInteractionListener {
        void onBackToLoginClick(String email);
    }
}
