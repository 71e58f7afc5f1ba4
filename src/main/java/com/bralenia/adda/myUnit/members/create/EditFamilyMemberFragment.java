/*
 * Screen for adding a family member to a flat, or for changing an existing member's tenancy dates.
 * A MyFlatMembers passed in the arguments switches it from Add to Update mode, which prefills and
 * locks the identity fields. The options-menu action validates the form, builds a FamilyMemberData
 * and hands it to MembersPresenter with this fragment as the VolleyResponseListener. Those
 * callbacks dismiss the progress dialog and, on success, close the host activity. Date pickers and
 * the contact picker fill the shared fields startDate and endDate and the inputs, and isValidForm
 * must pass before any request is sent.
 */
package com.bralenia.adda.myUnit.members.create;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.OnDateSelected;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myUnit.members.FamilyMemberData;
import com.bralenia.adda.myUnit.members.MembersPresenter;
import com.bralenia.adda.pojo.DateTime;
import com.bralenia.adda.pojo.MyFlatMembers;
import com.bralenia.adda.pojo.PhoneContact;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EditFamilyMemberFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    /**
     * Argument key under which getArguments(MyFlatMembers) stores the member and onCreate reads it
     * back.
     */
    private static final String MEMBER_DETAILS = "member";

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.etLastName)
    EditText etLastName;


    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.etMobile)
    EditText etMobile;

    @BindView(R.id.etMemberNotes)
    EditText etMemberNotes;

    @BindView(R.id.country_code_picker)
    CountryCodePicker countryCodePicker;

    @BindView(R.id.rgUsertype)
    RadioGroup rgUserType;

    @BindView(R.id.rdOwner)
    RadioButton rdOwner;

    @BindView(R.id.rdTenant)
    RadioButton rdTenant;

    @BindView(R.id.tilLastName)
    TextInputLayout tilLastName;

    @BindView(R.id.tilFirstName)
    TextInputLayout tilFirstName;

    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;

    @BindView(R.id.tilNotes)
    TextInputLayout tilNotes;

    @BindView(R.id.etStartDate)
    EditText startDateView;

    @BindView(R.id.etEndDate)
    EditText endDateView;

    @BindView(R.id.ll_RentalDate)
    LinearLayout rentDateLayout;

    @BindView(R.id.tv_edit_info)
    TextView editInfoTv;
    /**
     * Request code for the contact list activity; it is also passed into the starter intent and
     * checked in onActivityResult.
     */
    private static final int PICK_CONTACT = 1;
    /**
     * Request code for the READ_CONTACTS permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int READ_CONTACTS = 2;
    /**
     * Either "Add" or "Update", set once in onCreate. It selects the request in saveMemberDetails,
     * the reply handling in responseReceived, and the menu title.
     */
    private String FRAG_TYPE;
    private View rootView;
    private ProgressDialog progressDialog;
    private MyFlatMembers member;
    /**
     * Prefix for the progress text, with the first name appended; for example "Updating " plus
     * "Sam" shows "Updating Sam".
     */
    private String loadingComment;
    /**
     * Agreement dates stay null until picked in setStartDateView or loaded from a localised member
     * date in populateData; isValidForm checks them for null.
     */
    private DateTime startDate = null;
    private DateTime endDate = null;
    /**
     * Read from preferences with a default of true; when false, the rental date row stays hidden
     * and the tenant date checks are skipped.
     */
    private boolean editAgreementDate;

    @BindView(R.id.btnPickContact1)
    Button PickcontactButton;

    /**
     * A static helper with a different signature from Fragment.getArguments(); the bundle it
     * builds carries only the member, under MEMBER_DETAILS.
     */
    public static Bundle getArguments(MyFlatMembers member) {
        Bundle params = new Bundle();
        params.putParcelable(MEMBER_DETAILS, member);
        return params;
    }

    /**
     * The flat the members screen was opened for ("flat_id" argument), else the current flat.
     */
    private String getFlatId() {
        String flatId = getArguments() != null ? getArguments().getString("flat_id") : null;
        return TextUtils.isEmpty(flatId) ? UserDataHelper.getCurrentFlatId() : flatId;
    }

    @OnClick(R.id.btnPickContact1)
    public void pickFromContact() {
        // Opens the contacts at once if the permission is already held; otherwise the answer
        // arrives in onRequestPermissionsResult with code READ_CONTACTS.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getContext())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(EditFamilyMemberFragment.this, Manifest.permission.READ_CONTACTS, getString(R.string.contacts_permission_request_detail_for_visitor), READ_CONTACTS);
        }
    }

    private void showContacts() {
        // The picked contacts come back in onActivityResult under request code PICK_CONTACT.
        startActivityForResult(ContactsListActivity.starterIntent(getActivity(), PICK_CONTACT), PICK_CONTACT);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            member = getArguments().getParcelable(MEMBER_DETAILS);
        }
        // No member in the arguments means a new member is being added.
        if (member == null) {
            FRAG_TYPE = "Add";
            loadingComment = "Adding ";
        } else {
            FRAG_TYPE = "Update";
            loadingComment = "Updating ";
        }
        // Needed so that onCreateOptionsMenu runs and the Add/Update action appears.
        setHasOptionsMenu(true);
        editAgreementDate = PreferenceHelper.getInstance().getBoolean("should_edit_agreement_date", true);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_family_member, container, false);
        ButterKnife.bind(this, rootView);

        // The radio labels come from LabelsHelper rather than from the layout text.
        rdTenant.setText(LabelsHelper.getTenantLabel());
        rdOwner.setText(LabelsHelper.getOwnerLabel());

        if (!editAgreementDate) {
            rentDateLayout.setVisibility(View.GONE);
        }

        // When Tenant is checked, the owner button gets the white drawable and the date row is
        // shown if dates are editable. A value of false covers the switch away from Tenant, which
        // swaps the drawables and always hides the row.
        rdTenant.setOnCheckedChangeListener((compoundButton, value) -> {
            if (value) {
                rdOwner.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.pure_white_radio_right));
                rdTenant.setBackgroundResource(0);
                if (editAgreementDate) {
                    rentDateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                rdOwner.setBackgroundResource(0);
                rdTenant.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.pure_white_radio_left));
                rentDateLayout.setVisibility(View.GONE);
            }
        });
        // Makes Tenant the starting selection; when this changes the checked state, the listener
        // above applies the tenant look and shows the date row.
        rdTenant.performClick();


        // Links the mobile field to the picker, so isValidFullNumber and setFullNumber work on its
        // text together with the selected country code.
        countryCodePicker.registerCarrierNumberEditText(etMobile);
        if ("Update".equalsIgnoreCase(FRAG_TYPE)) {
            populateData();
            //Set ClickableSpan
            String textToDisplay = getString(R.string.text_edit_member_help);
            SpannableString spannableString = new SpannableString(textToDisplay);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    NewHelpDeskTicket.start(rootView.getContext());
                }
            };

            // This phrase must appear word for word in text_edit_member_help; its position in that
            // text gives the span range that opens a help desk ticket.
            String clickableString = "please contact your Community Management Office";
            int startIndex = textToDisplay.indexOf(clickableString);
            int endIndex = startIndex + clickableString.length();
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Show the help text only when an agreement start date is already set
            if (member.getRentStartDate() != null && member.getRentStartDate().isEmpty() == false) {
                editInfoTv.setVisibility(View.VISIBLE);
                editInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
                editInfoTv.setText(spannableString);
            }
        }

        return rootView;
    }

    /**
     * Update mode only: fills names, email, phone and dates from member, then disables name, email
     * and phone. It hides the picker, notes and contact button, and stops the Owner button from
     * taking clicks, so only the tenant choice and the dates stay editable.
     */
    private void populateData() {
        etFirstName.setText(member.getOwnerFirstname());
        etLastName.setText(member.getOwnerLastname());
        etEmail.setText(member.getOwnerEmail());

        try {
            PhoneNumberUtil phoneNumberUtil = ApartmentAddaApp.getInstance().getPhoneNumberUtil();
            // The stored phone is parsed with the SIM country as the default region. For example,
            // country code 91 and national number 9876543210 become the full number "919876543210"
            // for the picker.
            Phonenumber.PhoneNumber phoneNumber =
                    phoneNumberUtil.parse(member.getOwnerPhone(), PhoneUtils.getSimCountryIsoCode());
            countryCodePicker.setFullNumber("" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber());
        } catch (NumberParseException e) {
            // A number that cannot be parsed is shown as stored text, with no country code split.
            etMobile.setText(member.getOwnerPhone());
        }

        // Only a localised date sets startDate; the raw fallback string is just displayed, so
        // startDate stays null and Update validation asks for a new pick.
        if (member.getLocalisedStartDate() != null && member.getLocalisedStartDate().getLocalDateString() != null) {
            startDate = member.getLocalisedStartDate();
            startDateView.setText(member.getLocalisedStartDate().getLocalDateString());
        } else {
            startDateView.setText(member.getRentStartDate());
        }
        if (member.getLocalisedEndDate() != null && member.getLocalisedEndDate().getLocalDateString() != null) {
            endDate = member.getLocalisedEndDate();
            endDateView.setText(member.getLocalisedEndDate().getLocalDateString());
        } else {
            endDateView.setText(member.getRentEndDate());
        }

        // The identity fields are locked because the Update request sends only the flat, the owner
        // id and the two dates.
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etEmail.setEnabled(false);
        etMobile.setEnabled(false);
        countryCodePicker.setCcpClickable(false);
        // Hiding the picker also makes isValidForm skip the phone check.
        countryCodePicker.setVisibility(View.GONE);
        tilNotes.setVisibility(View.GONE);
        rdOwner.setClickable(false);
        PickcontactButton.setVisibility(View.GONE);
        rdTenant.requestFocus();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menuAdd);

        // The single menu action is titled "Add" or "Update" after FRAG_TYPE.
        item.setTitle(FRAG_TYPE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuAdd) {
            if (isValidForm()) {
                // The type is Owner unless the Tenant button is the checked one, so having nothing
                // checked also counts as Owner.
                FamilyMemberData.Type type = (rgUserType.getCheckedRadioButtonId() == R.id.rdTenant) ? FamilyMemberData.Type.Tenant : FamilyMemberData.Type.Owner;
                // Email and notes are trimmed but names are not. The phone keeps digits only, so
                // an input such as "98765 43210" is sent as "9876543210".
                FamilyMemberData data = new FamilyMemberData.Builder()
                        .setFlatId(Long.parseLong(getFlatId()))
                        .setFirstName(etFirstName.getText().toString())
                        .setLastName(etLastName.getText().toString())

                        .setEmail(etEmail.getText().toString().trim())
                        .setNotes(etMemberNotes.getText().toString().trim())
                        .setCountryCode(countryCodePicker.getSelectedCountryCodeAsInt())
                        .setPhoneNumber(PhoneNumberUtil.normalizeDigitsOnly(etMobile.getText()))
                        .setMemberType(type)
                        .setRentStartDate(startDate)
                        .setRentEndDate(endDate)
                        .build();
                // With neither contact detail given, the user must confirm before saving; Cancel
                // leaves the form as it is.
                if (data.email.isEmpty() && data.phoneNumber.isEmpty()) {
                    new ADDADialog(getActivity()).setHeader("Alert")
                            .setBodyText(R.string.add_family_member_alert)
                            .setPositive("Continue")
                            .setNegative("Cancel")
                            .setListener((d, which) -> {
                                // 0 is the positive button
                                if (which == 0) {
                                    saveMemberDetails(data);
                                }
                            }).build().show();

                } else {
                    saveMemberDetails(data);
                }

            }
            // The action is consumed even when validation fails, so the error shown by isValidForm
            // stays on screen.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACTS) {
            // A denied or cancelled request (an empty results array) shows a dialog explaining why
            // contacts are needed instead of opening them.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showContacts();
            } else {
                DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_contacts_request));
            }
        }
    }

    private void saveMemberDetails(FamilyMemberData data) {
        // The dialog is indeterminate and not cancelable; only responseReceived or errorReceived
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null, loadingComment + etFirstName.getText().toString(), true, false);
        if ("Add".equalsIgnoreCase(FRAG_TYPE)) {
            // Uses request code 0 with this fragment as the listener; the reply arrives in
            // responseReceived or errorReceived.
            MembersPresenter.addMember(data, getActivity(), 0, EditFamilyMemberFragment.this);
            Bundle bundle = new Bundle();
            // The analytics event is sent in the same call as the request, whatever the request's
            // outcome.
            bundle.putString("member_type", data.memberType == FamilyMemberData.Type.Owner ? "owner" : "tenant");

            FirebaseAnalyticsHelper.getInstance().sendAnalytics("members_added", bundle);
        } else if ("Update".equalsIgnoreCase(FRAG_TYPE)) {
            // Both dates are non-null here because isValidForm rejects Update without them; each
            // is sent as its server time, formatted in local time as "yyyy-MM-dd".
            MembersPresenter.UpdateMember(getFlatId(), "0", DateTimeUtil.formatTimeAtLocal(startDate.getServerDate().getTime(), "yyyy-MM-dd"), DateTimeUtil.formatTimeAtLocal(endDate.getServerDate().getTime(), "yyyy-MM-dd"), member.getOwner_id(), getActivity(), 0, EditFamilyMemberFragment.this);
        }
    }


    /**
     * The checks run in order and stop at the first failure, so only one error appears at a time;
     * errors on earlier fields are cleared as later checks are reached.
     */
    private boolean isValidForm() {
        if (TextUtils.isEmpty(etFirstName.getText())) {
            tilFirstName.setErrorEnabled(true);
            tilFirstName.setError(getString(R.string.enter_first_name_error));
            return false;
        } else {
            tilFirstName.setErrorEnabled(false);
        }

        String email = etEmail.getText().toString();
        // An empty email is allowed; only non-empty text must match the Android email pattern.
        if ((email.isEmpty()) || (Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            tilEmail.setError(null);
        } else {
            tilEmail.setErrorEnabled(true);
            tilEmail.setError("Please Enter Valid Email Id");
            return false;
        }

        // The phone is checked only while the picker is visible, so Update mode skips this check.
        if (countryCodePicker.getVisibility() == View.VISIBLE && !countryCodePicker.isValidFullNumber()) {
            etMobile.setError("Invalid Mobile Number");
            return false;
        } else {
            etMobile.setError(null);
        }

        // Tenant dates are required only while the date row can be edited.
        if (rdTenant.isChecked() && editAgreementDate) {
            //If you are Tenant

            if (startDate == null) {
                ViewUtils.showErrorSnackbar(rootView, "Select a Valid Start Date");
                return false;
            }

            if (endDate == null) {
                ViewUtils.showErrorSnackbar(rootView, "Select a Valid End Date");
                return false;
            }

            try {

                // before is strict, so equal dates are rejected; for example, a start and end on
                // the same day fails, while an end one day later passes.
                if (!startDate.getLocalDate().before(endDate.getLocalDate())) {
                    ViewUtils.showErrorSnackbar(rootView, "End Date should be greater than Start Date");
                    return false;
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // Update always needs both dates, even for an owner or with date editing turned off,
        // because saveMemberDetails formats both of them.
        if ("Update".equalsIgnoreCase(FRAG_TYPE) && (startDate == null || endDate == null)) {
            ViewUtils.showErrorSnackbar(rootView, startDate == null ? "Select a Valid Start Date" : "Select a Valid End Date");
            return false;
        }

        return true;
    }

    @Override
    public void responseReceived(String response, int code) {
        progressDialog.dismiss();
        try {
            // Add mode ignores the reply body, opens the success screen and closes the host
            // activity.
            if ("Add".equalsIgnoreCase(FRAG_TYPE)) {
                AddMemberSucessActivity.start(getContext(), false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // Update shows the server's "message" value, or a generic text when that key is
                // absent, and closes the activity once the dialog button is pressed.
                JSONObject result = new JSONObject(response);
                DialogUtils.showOkDialog(getActivity(), result.optString("message", getString(R.string.something_went_wrong)), new ADDADialog.DialogListener() {
                    @Override
                    public void onButtonClicked(ADDADialog dialog, int which) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            progressDialog.dismiss();
            ViewUtils.showErrorSnackbar(rootView, "Oops! We are facing some issues. Please try later.");
        }
    }

    @Override
    public void errorReceived(VolleyError error, int code) {
        progressDialog.dismiss();
        // The same message is shown for both Add and Update failures, and the form stays open for
        // another try.
        ViewUtils.showErrorSnackbar(rootView, "Network Error! Could not add");
    }


    @Override
    public void activityPerformedAction(Message message) {

    }

    @OnClick({R.id.etStartDate, R.id.etEndDate})
    public void setStartDateView(View view) {
        // One handler serves both date fields; the clicked view decides whether the picked time
        // fills startDate or endDate.
        Utilities.DatePickerFragmentWithoutMinDate datePickerFragment = new Utilities.DatePickerFragmentWithoutMinDate();

        datePickerFragment.setOnDateSelected(new OnDateSelected() {
            @Override
            public void onSelect(long showTime) {
                switch (view.getId()) {
                    case R.id.etStartDate:
                        startDate = new DateTime(showTime);
                        EditText editText = (EditText) view;
                        // The field shows the local date string of the stored DateTime, the same
                        // value that is later validated and sent.
                        editText.setText(startDate.getLocalDateString());
                        break;
                    case R.id.etEndDate:
                        endDate = new DateTime(showTime);
                        EditText editTextEndDate = (EditText) view;
                        editTextEndDate.setText(endDate.getLocalDateString());
                        break;
                }
            }
        });

        // The picker needs the host activity's fragment manager, so nothing opens while the
        // fragment is detached.
        if (getActivity() != null) {
            datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_CONTACT) {
            // Results that are not OK, or that lack the "data" extra, are ignored.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                ArrayList<PhoneContact> pickedContacts = data.getParcelableArrayListExtra("data");
                // Only the first picked contact is used.
                if (!pickedContacts.isEmpty()) {
                    Phonenumber.PhoneNumber phoneNumber = pickedContacts.get(0).phoneNumber;
                    String name = pickedContacts.get(0).displayName;
                    // The first word of the display name becomes the first name and the remaining
                    // words, rejoined with single spaces, become the last name; for example "Alex
                    // Jordan Grey" gives "Alex" and "Jordan Grey".
                    String[] firstNameAndLastName = name.split(" ");
                    etFirstName.setText(firstNameAndLastName[0]);
                    etLastName.setText("");
                    for (int i = 1; i < firstNameAndLastName.length; i++) {
                        if (i == 1) {
                            etLastName.append(firstNameAndLastName[i]);
                        } else {
                            etLastName.append(String.format(" %s", firstNameAndLastName[i]));
                        }
                    }
                    // The phone is set the same way as in populateData: country code followed by
                    // national number.
                    countryCodePicker.setFullNumber("" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber());

                }
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
