/*
 * Shows a dialog filled with a mobile number and an email address passed to newInstance, lets the
 * user unlock both fields for editing, checks them and hands the accepted pair to a
 * ContactDetailListener. onCreate reads the arguments, onViewReady copies them into the views, and
 * sendData reads them back from the views. Which setter was called before the dialog is shown
 * decides the header and button text, through isService.
 */
package com.bralenia.adda.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ClassifiedItemDetailActivity;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

public class ContactDialog extends BaseDialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; both
     * sides must use the same constants.
     */
    private static final String MOBILE_NO = "mobile_no";
    private static final String EMAIL_ID = "email_id";
    @BindView(R.id.et_phone_no)
    EditText etPhoneNo;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.action_btn)
    Button actionButton;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    private ContactDetailListener contactDetailListener;
    /**
     * Hold the argument values until the views exist, then the edited values once sendData reads
     * the fields.
     */
    private String mobile, email;
    /**
     * True after setListener and false after setListner, or by default if neither was called. It
     * only changes the header and button label in onViewReady, so it must be set before the view
     * is created.
     */
    private boolean isService;

    public static ContactDialog newInstance(String mobile, String emailId){
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_NO, mobile);
        bundle.putString(EMAIL_ID, emailId);
        ContactDialog contactDialog = new ContactDialog();
        contactDialog.setArguments(bundle);
        return contactDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation);
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing or null value falls back to an empty string; if there is no arguments
            // bundle at all, both fields stay null.
            mobile = bundle.getString(MOBILE_NO, "");
            email = bundle.getString(EMAIL_ID, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_contact, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onViewReady(View view) {
        if(isService){
            tvHeader.setText("The service provider will\ncontact you here..");
            actionButton.setText(R.string.confirm);
        }
        etPhoneNo.setText(mobile);
        etEmail.setText(email);
    }

    /**
     * Makes both fields editable, puts the cursor at the end of the phone number and opens the
     * soft keyboard on it, so the user can start typing at once.
     */
    private void enableEditText() {
        etPhoneNo.setEnabled(true);
        etPhoneNo.setFocusable(true);
        etPhoneNo.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhoneNo.requestFocus();
        etPhoneNo.setSelection(etPhoneNo.getText().length());
        KeyboardUtils.showSoftInput(etPhoneNo, getContext());
        etEmail.setEnabled(true);
        etEmail.setFocusable(true);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @OnClick(R.id.iv_cancel)
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.iv_edit)
    void editContact() {
        enableEditText();
    }

    @OnClick(R.id.action_btn)
    void sendData() {
        email = etEmail.getText().toString();
        mobile = etPhoneNo.getText().toString();
        // Checks length only: 6 to 15 characters pass, so a 5-character entry is rejected and a
        // 10-digit one accepted; the characters themselves are not checked here.
        if(mobile.length()<6 || mobile.length() > 15){
            etPhoneNo.setError("Enter a Valid Mobile Number");
            return;
        }
        // Stops with the given message when the email field is empty, so the pattern check below
        // only runs on non-empty text.
        if(Utilities.isEditTextEmpty(etEmail, "Please enter Email ID")){
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            etEmail.setError("Invalid Email Address");
            return;
        }
        // Reached only after all three checks pass, so the listener never gets a number outside 6
        // to 15 characters or an address that fails the email pattern.
        dismiss();
        contactDetailListener.onContactDetailSet(mobile, email);
    }

    /**
     * Switches the dialog to the service wording applied in onViewReady, with a custom header and
     * the confirm label on the button.
     */
    public void setListener(ContactDetailListener contactDetailListener) {
        this.contactDetailListener = contactDetailListener;
        isService = true;
    }

    /**
     * Takes the activity itself as the listener, so it must implement ContactDetailListener; the
     * layout's default header and button text are kept.
     */
    public void setListner(ClassifiedItemDetailActivity contactDetailListener) {
        this.contactDetailListener = contactDetailListener;
        isService = false;
    }

    public interface ContactDetailListener {
        void onContactDetailSet(String mobileNo, String emailId);
    }
}
