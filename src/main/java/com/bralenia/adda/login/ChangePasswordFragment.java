/*
 * Lets a user replace a temporary password. newInstance packs the owner id, email and temporary
 * password into arguments, and onCreate reads them back. The change button checks the two password
 * fields and then posts the credentials with the new password as one JSON "info" field. This
 * request and the terms-page fetch both report to responseReceived and errorReceived, told apart
 * by request code. Each call first shows the shared progress dialog, which those callbacks
 * dismiss. The toolbar's save item is relabelled as skip and simply leaves the screen.
 */
package com.bralenia.adda.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.WebViewActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ChangePasswordFragment extends ApartmentAddaFragment implements VolleyResponseListener, Toolbar.OnMenuItemClickListener {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    private static final String EMAIL = "user_email";
    private static final String OWNER_ID = "user_owner_id";
    private static final String TEMP_PASSWORD = "user_temp_password";

    @BindView(R.id.new_password)
    EditText etNewPassword;
    @BindView(R.id.confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Request codes let the shared callbacks tell the password change and the terms fetch apart.
     */
    private static final int CHANGE_PASSWORD_REQUEST = 1001;
    private static final int TERMS_REQUEST = 1002;
    private static final int READ_TERMS_POPUP = 1003;

    private ProgressDialog progressDialog;

    /**
     * Empty defaults hold until onCreate reads the arguments, and they remain if a key is absent.
     */
    private String currentEmail = "";
    private String currentOwnerId = "";
    private String currentTempPassword = "";

    public static ChangePasswordFragment newInstance(String ownerId, String email, String tempPassword) {
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        args.putString(OWNER_ID, ownerId);
        args.putString(TEMP_PASSWORD, tempPassword);
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.NoActionBarADDAThemeParent);
        if (getArguments() != null) {
            currentEmail = getArguments().getString(EMAIL, "");
            currentOwnerId = getArguments().getString(OWNER_ID, "");
            currentTempPassword = getArguments().getString(TEMP_PASSWORD, "");
        } else {
            // Without arguments there is nothing to send, so the fragment removes itself from the
            // back stack instead of running with empty credentials.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        toolbar.inflateMenu(R.menu.save);
        // The save item is reused with a skip title. onMenuItemClick treats a tap on it as leaving
        // without changing the password.
        toolbar.getMenu().findItem(R.id.menuSave).setTitle(R.string.skip);
        toolbar.setOnMenuItemClickListener(this);
        return view;
    }

    @OnClick(R.id.terms_text)
    protected void readTermsClicked() {
        // The dialog stays up until responseReceived or errorReceived dismisses it. The terms
        // request sends an empty form, and its reply body is later shown as text.
        showLoading();
        VolleyRequest volleyRequest = new VolleyRequest(new HashMap<String, String>(), UrlHelper.getInstance().termsPage, getActivity(), TERMS_REQUEST, false, this);
    }


    @OnClick(R.id.change_password_btn)
    protected void changePasswordClicked() {
        // The && stops the strength checks from running when a field is empty. Both checks must
        // pass before anything is sent.
        if (isFormValid() && isPasswordStrong()) {
            requestChangePassword();
        }
    }

    boolean isFormValid() {
        boolean valid = true;
        // The check stops at the first empty field, so only one error marker shows at a time.
        // setError with an empty string marks the field without any message text.
        if (TextUtils.isEmpty(etNewPassword.getText())) {
            valid = false;
            etNewPassword.setError("");
            return valid;
        }
        if (TextUtils.isEmpty(etConfirmPassword.getText())) {
            valid = false;
            etConfirmPassword.setError("");
            return valid;
        }
        return valid;
    }

    private Boolean isPasswordStrong() {


        // Order matters here. A mismatch is reported before the length check, and both errors go
        // on the new-password field and move focus there. For example, "abc12" typed in both
        // fields passes the match check and then fails the 6-character minimum.
        if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etNewPassword.setError("Passwords should match");
            etNewPassword.requestFocus();
            return false;
        }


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

    void requestChangePassword() {
        JSONObject params = new JSONObject();
        try {
            params.put("email", currentEmail);
            params.put("prev_password", currentTempPassword);
            params.put("ownerId", currentOwnerId);
            params.put("password", etNewPassword.getText().toString());
        } catch (Exception e) {
            Timber.e(e);
        }
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        // The server gets the JSON as a string under a single "info" form key, the same shape the
        // neighbour invite uses.
        map.put("info", params.toString());
        VolleyRequest volleyRequest = new VolleyRequest(map, UrlHelper.getInstance().changePassword, getActivity(), CHANGE_PASSWORD_REQUEST, false, this);
    }

    void showLoading() {
        // The dialog is created once and kept. Later calls only show it again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(),
                    "", getString(R.string.loading), true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.show();
    }

    void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // The dialog is dismissed before branching, so every reply, including one that fails to
        // parse, clears the spinner.
        stopLoading();
        switch (requestCode) {
            case CHANGE_PASSWORD_REQUEST:
                try {
                    JSONObject json = new JSONObject(response);

                    // getString throws when "status" is missing, which falls into the catch below
                    // and shows the generic error with the form kept open. Any other status shows the
                    // server's message, or a generic one when that is empty, and keeps the form
                    // open for another try.
                    if (json.getString("status").equalsIgnoreCase("success")) {
                        getActivity().onBackPressed();
                    } else {
                        String message = json.optString("message", "");
                        if (TextUtils.isEmpty(message)) message = getString(R.string.something_went_wrong);
                        ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color,
                                message, getActivity());
                    }
                } catch (JSONException e) {
                    Timber.e(e);
                    ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color,
                            getString(R.string.something_went_wrong), getActivity());
                }
                break;
            case TERMS_REQUEST:
                // A fixed notice header goes in front of the fetched terms body, and the combined
                // text opens in WebViewActivity.
                String termsHeader = "As per TRAI Regulations, by signing in you are Opting to Receive SMS sent to "
                        .concat("")
                        .concat(" by your Management Committtee for Meetings, Disruption of Services, Emergency Alerts etc. \n");
                String meetingsTermsText = termsHeader.concat(response);

                WebViewActivity.start(getActivity(), meetingsTermsText);
                break;

        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        stopLoading();
        // A connection or timeout error always shows the no-internet text. Otherwise the error's
        // own message is used, or the generic text when that message is empty.
        String errorMessage = !TextUtils.isEmpty(error.getLocalizedMessage()) ? error.getLocalizedMessage() : getString(R.string.something_went_wrong);
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            errorMessage = getString(R.string.no_internet_connection);
        }
        // The callback can arrive after the fragment has been detached, when getActivity returns
        // null; the snackbar is skipped in that case.
        if (getActivity() != null)
            ViewUtils.showSnackBar(getActivity().findViewById(android.R.id.content), R.color.adda_error_color,
                    errorMessage, getActivity());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            getActivity().onBackPressed();
        }
        // Returning false leaves the event unconsumed even after the skip has been handled.
        return false;
    }

    @Override
    public void activityPerformedAction(Message message) {

    }
}
