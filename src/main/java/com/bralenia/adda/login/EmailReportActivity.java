/*
 * Collects an email, an apartment name and an issue description, checks them, and posts them as a
 * support ticket. submitEmail sets field errors and stops at the first failing field. The text
 * watchers only clear those errors once the input passes. On success, the activity returns
 * RESULT_OK with the server message in a "message" extra to whoever used startForResult.
 */
package com.bralenia.adda.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Matcher;

import timber.log.Timber;

public class EmailReportActivity extends BaseActivity {

    @BindView(R.id.email_til)
    TextInputLayout emailTil;
    @BindView(R.id.name_til)
    TextInputLayout nameTil;
    @BindView(R.id.email_et)
    EditText emailET;
    @BindView(R.id.apt_name_et)
    EditText apartmentNameET;
    @BindView(R.id.description_et)
    EditText descriptionET;

    /**
     * The same requestCode comes back to the caller's onActivityResult together with the result
     * set in submitEmail.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EmailReportActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_email_report;
    }

    @Override
    protected void setUp(Bundle b) {
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text must match Patterns.EMAIL_ADDRESS. This watcher never sets an
                // error, so a bad address is only flagged when the user submits.
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(s);
                if(matcher.matches()) {
                    emailTil.setError(null);
                }
            }
        });

        apartmentNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error clears once the name has five characters. submitEmail rejects only
                // names shorter than four, so a four-character name passes the check but does not
                // clear an error shown earlier.
                if(s.length()>4) nameTil.setError(null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_email_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.submit) {
            submitEmail();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitEmail() {
        String email = emailET.getText().toString();
        String apartmentName = apartmentNameET.getText().toString();
        String issue = descriptionET.getText().toString();
        // Checks run in this order: email, then apartment name, then issue. Only the first failure
        // is reported. For example, a valid email with the name "ab" sets nameTil's error, and the
        // issue is not checked.
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailTil.setError("Please enter a valid email");
            return;
        }

        if(apartmentName.length()<4) {
            nameTil.setError("Please enter a valid name");
            return;
        }

        // Length is measured before trimming, so five spaces pass here, while the value sent is
        // trimmed.
        if(issue.length()<5) {
            showErrorMessage("Please enter the issue in detail");
            return;
        }

        KeyboardUtils.hideSoftInput(this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("apt_name", apartmentName);
        // device is always sent as the fixed string "1".
        jsonObject.addProperty("device","1");
        jsonObject.addProperty("issue", issue.trim());

        // The raw body is converted into a response object that exposes isSuccess and message, and
        // the result is handled on the main thread. The error handler is empty, so a failed
        // request leaves the form unchanged and shows nothing.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .createPreLoginSupportTicket(jsonObject.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("%s", response);
                    if(response.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("message", response.message);
                        // The result is set before finish, so the caller receives the message
                        // extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showMessage(response.message);
                    }
                }, throwable -> {});
    }
}
