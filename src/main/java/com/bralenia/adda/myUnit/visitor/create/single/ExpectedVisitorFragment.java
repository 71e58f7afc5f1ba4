/*
 * Runs a screen for inviting, reinviting or updating one expected visitor. The user enters name,
 * phone, vehicle, extra count, notes, purpose and flat, then picks either specific visit dates or
 * repeating weekdays. The two modes share the date and repeat widgets. The repeat radio group's
 * alpha (1 versus 0.4), together with selectedDays, decides which list is sent. The date and day
 * pickers open as replacement fragments and report back through EventBus events, which the
 * handlers here receive only while the fragment is started. The post menu item validates the form,
 * builds InviteExpectedVisitorPostData and passes it to ExpectedVisitorPresenter, and a good reply
 * opens a QR code dialog offering share, SMS or close.
 */
package com.bralenia.adda.myUnit.visitor.create.single;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.VisitorQrCodeDialog;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.DateCalendarFragment;
import com.bralenia.adda.apartmentaddafragments.DayCalendarFragment;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapter;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.myUnit.visitor.landing.expected.RepeatVisitor;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.pojo.updatePermission.userdata.AllUserFlat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Keeps the form state across lifecycle callbacks: selectedDates for one-off visits, selectedDays
 * for repeats, and the visitor from the arguments, whose presence switches the screen from empty
 * defaults to prefilled fields.
 */
public class ExpectedVisitorFragment extends ApartmentAddaFragment implements View.OnClickListener {


    /**
     * Values for the VISITOR_ACTION argument. onCreate maps reinvite and update to the menu title,
     * and any other value, ACTION_ADD included, keeps the add title.
     */
    public final static String ACTION_ADD = "visitor_action_add";
    public final static String ACTION_REINVITE = "visitor_action_reinvite";
    public final static String ACTION_UPDATE = "visitor_action_update";
    public final static String VISITOR_ACTION = "visitor_action";
    /**
     * Request code used by both the contacts permission request and the contacts picker activity.
     */
    static final int PICK_CONTACT = 1;
    private static final String VISITOR_KEY = "visitor";
    /**
     * Mode codes for showVisitorState: VISITOR_TYPE_DAILY is the repeating-weekday mode and
     * VISITOR_TYPE_MONTHLY is the one-off date mode.
     */
    private final int VISITOR_TYPE_DAILY = 1;
    private final int VISITOR_TYPE_MONTHLY = 2;
    @BindView(R.id.etVisitorName)
    EditText etVisitorName;
    @BindView(R.id.etContactNumber)
    EditText etContact;
    @BindView(R.id.etVehicle)
    EditText etVehicleNumber;
    @BindView(R.id.etDate)
    EditText etDate;
    @BindView(R.id.etNotes)
    EditText etNotes;
    @BindView(R.id.etNumberOfAddition)
    EditText etAddition;
    @BindView(R.id.btnPickContact)
    Button btnPickContact;
    @BindView(R.id.purpose_options)
    Spinner entryPurposeOptions;
    @BindView(R.id.flats_option)
    Spinner flatOptions;
    @BindView(R.id.visitor_date_msg)
    TextView visitorDateMsg;
    @BindView(R.id.visitor_date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.visiting_dates_label)
    TextView dateLabel;
    @BindView(R.id.visitor_repeat_option)
    RadioGroup visitorRepeatOption;
    @BindView(R.id.visitor_repeat_weekly)
    RadioButton weeklyVisitor;
    @BindView(R.id.visitor_repeat_daily)
    RadioButton dailyVisitor;
    @BindView(R.id.visitor_repeat_label)
    TextView repeatLabel;
    /**
     * Current flat from UserDataHelper. It preselects the flat spinner and is the flat passed when
     * sharing the QR code, while the post data uses the spinner's selection instead.
     */
    private String flatId;
    /**
     * One-off dates as yyyy-MM-dd strings, sorted ascending by the date picker handler and sent
     * whenever repeat mode is not active.
     */
    private ArrayList<String> selectedDates = new ArrayList<>();
    /**
     * Weekday positions as strings "0" to "6"; holding all seven means every day.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();
    /**
     * Purposes for the spinner, parsed from a JSON string array in preferences; stays empty when
     * nothing is stored.
     */
    private List<String> visitorEntryPurpose = new ArrayList<>();

    private ArrayList<FlatDetails> myFlats = new ArrayList<>();
    private ExpectedVisitorPresenter visitorPresenter;
    private ExpectedVisitor visitor;
    private Gson gson;
    private String visitorActionTitle = "";
    private PreferenceHelper preferenceHelper;
    private ProgressDialog progressDialog;

    /**
     * Packs the visitor and ACTION_ADD into the arguments that onCreate reads back; a null visitor
     * leads onCreateView to start an empty form.
     */
    public static ExpectedVisitorFragment newInstance(ExpectedVisitor visitor) {
        ExpectedVisitorFragment fragment = new ExpectedVisitorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VISITOR_KEY, visitor);
        bundle.putString(VISITOR_ACTION,ACTION_ADD);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Joins the pieces with two spaces and gives each non-empty piece a grey background, located
     * by its first occurrence in the joined text, so repeated pieces highlight the same range.
     * Example: " Mon 01 Jan" and " Tue 02 Jan" give " Mon 01 Jan   Tue 02 Jan" with spans 0-11 and
     * 13-24.
     */
    public static Spannable getHighlightedDateString(String... s) {
        String text = TextUtils.join("  ", s);
        Spannable spannable = new SpannableString(text);
        for (String date : s)

            if (!TextUtils.isEmpty(date)) {
                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#d4d4d4")),
                        text.indexOf(date),
                        text.indexOf(date) + date.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            }

        return spannable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and Gson are created once here and reused later for submitting, sharing and
        // parsing JSON.
        preferenceHelper = PreferenceHelper.getInstance();
        visitorPresenter = new ExpectedVisitorPresenter(getActivity());
        gson = new Gson();
        flatId = UserDataHelper.getCurrentFlatId();
        // Turns every flat of the user into a FlatDetails entry for the flat spinner.
        ArrayList<AllUserFlat> allUserFlats = Utilities.fetchAllUserFlats();
        myFlats = new ArrayList<>();
        for (AllUserFlat allUserFlat : allUserFlats) {
            myFlats.add(new FlatDetails(allUserFlat.getId(), allUserFlat.getName()));
        }
        if (myFlats == null) {
            String flatId = UserDataHelper.getCurrentFlatId();
            String flatName = UserDataHelper.getCurrentFlatName();
            FlatDetails flatDetails = new FlatDetails(flatId, flatName);
            myFlats = new ArrayList<>();
            myFlats.add(flatDetails);
        }
        // Title starts as add and changes only when the arguments carry reinvite or update.
        // onPrepareOptionsMenu shows it and onOptionsItemSelected compares against it.
        visitorActionTitle = getString(R.string.add);
        if (getArguments() != null) {
            visitor = (ExpectedVisitor) getArguments().getSerializable(VISITOR_KEY);
            if (getArguments().containsKey(VISITOR_ACTION)) {
                String visitor_action = getArguments().getString(ExpectedVisitorFragment.VISITOR_ACTION, "");
                if (visitor_action.equalsIgnoreCase(ACTION_REINVITE)) {
                    visitorActionTitle = getString(R.string.reinvite);
                } else if (visitor_action.equalsIgnoreCase(ACTION_UPDATE)) {
                    visitorActionTitle = getString(R.string.update);
                }
            }
        }
        // Gson returns null for a JSON null, so the list is reset to empty to keep the spinner
        // adapter backed by a real list.
        if (!TextUtils.isEmpty(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""))) {
            visitorEntryPurpose = gson.fromJson(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""), new TypeToken<ArrayList<String>>() {
            }.getType());
            if (visitorEntryPurpose == null) {
                visitorEntryPurpose = new ArrayList<>();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expected_visitor_single_edit, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        setADDAActionbar("Expected Visitor");
        // Focusing the date field switches to one-off mode and opens the picker at once; the click
        // listener below covers taps when the field already has focus.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    showVisitorState(VISITOR_TYPE_MONTHLY);
                    showDatePicker();
                }
            }
        });

        // Spinner defaults to position 0. With more than one flat, the current flat is selected by
        // matching flatId, skipping an empty id or "-1".
        FlatListAdapter flatListAdapter = new FlatListAdapter(getActivity(), myFlats);
        flatOptions.setAdapter(flatListAdapter);

        if (myFlats.size() > 1) {
            if (!TextUtils.isEmpty(flatId) && !"-1".equals(flatId)) {
                for (int position = 0; position < flatListAdapter.getCount(); position++) {
                    if (flatListAdapter.getItem(position).flatId.equals(String.valueOf(flatId))) {
                        flatOptions.setSelection(position);
                        break;
                    }
                }
            }
        }

        ArrayAdapter<String> entryPurposeAdapter = new ArrayAdapter<>(inflater.getContext(),
                R.layout.crow_switch_flat_list, android.R.id.text1, visitorEntryPurpose);
        entryPurposeOptions.setAdapter(entryPurposeAdapter);
        etDate.setOnClickListener(this);
        // A passed visitor prefills the form; otherwise the form starts in one-off mode with today
        // as the only date.
        if (visitor != null) {
            populateData();
        } else {
            selectedDates.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
            etDate.setText(DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM"));
            showVisitorState(VISITOR_TYPE_MONTHLY);

        }
        return view;
    }

    /**
     * Opens the date calendar prefilled with the current dates as a comma-joined list; the choice
     * comes back in onDateCalendarEventComplete. It replaces the content of R.id.fragment_view and
     * joins the back stack, so back returns to this screen.
     */
    private void showDatePicker() {
        // getActivity() is null once the fragment is detached, and then no picker opens.
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = DateCalendarFragment.newInstance(getString(R.string.selected_dates),
                    getString(R.string.calender_expected_visitor_desc),
                    TextUtils.join(",", selectedDates),
                    5,
                    DateCalendarFragment.DateSelectionType.ALLOW_FUTURE);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_down, R.anim.slide_out_up).replace(R.id.fragment_view, fragment, "Calendar").addToBackStack("Calendar").commit();
        }
    }

    /**
     * Weekday counterpart of showDatePicker: current positions go in the calendarDay argument, and
     * the result arrives in onDayCalendarEventComplete.
     */
    private void showDayPicker() {

        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = new DayCalendarFragment();
            Bundle args = new Bundle();
            args.putString("calendarDay", TextUtils.join(",", selectedDays));
            fragment.setArguments(args);

            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_down, R.anim.slide_out_up).replace(R.id.fragment_view, fragment, "Calendar").addToBackStack("Calendar").commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefills the form from visitor. A RepeatVisitor with days opens in repeat mode, with daily
     * checked for seven days and weekly otherwise. One with no days, or a plain visitor, opens in
     * one-off mode with a single date. Any exception is logged and swallowed, so fields set before
     * it stay filled.
     */
    private void populateData() {
        try {
            etVisitorName.setText(visitor.getName());
            etContact.setText(visitor.getMobile());
            etAddition.setText(String.valueOf(visitor.getExtra()));
            etVehicleNumber.setText(visitor.getVehicle());
            etNotes.setText(visitor.getNotes());
            etAddition.setText(String.valueOf(visitor.getExtra()));
            if (visitor instanceof RepeatVisitor) {
                // showVisitorState(VISITOR_TYPE_DAILY) leaves the radio group alone, so the button
                // checked after it stays checked.
                selectedDays.clear();
                for (String day : ((RepeatVisitor) visitor).getRepeatDays()) {
                    selectedDays.add(day);
                }
                if (selectedDays.size() > 0) {
                    showVisitorState(VISITOR_TYPE_DAILY);
                    if (selectedDays.size() == 7) {
                        dailyVisitor.setChecked(true);
                    } else {
                        weeklyVisitor.setChecked(true);
                    }

                } else {
                    selectedDates.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
                    etDate.setText(DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM"));
                    showVisitorState(VISITOR_TYPE_MONTHLY);
                }
            } else {
                // Expected date arrives as yyyy-MM-dd HH:mm:ss. A past date is moved to now on the
                // visitor object itself, then stored as yyyy-MM-dd and shown as EEE dd MMM.
                if (!TextUtils.isEmpty(visitor.getExpectedDate())) {
                    if (DateTimeUtil.isDatePast(visitor.getExpectedDate(), "yyyy-MM-dd HH:mm:ss")) {
                        visitor.setExpectedDate(DateTimeUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss", DateTimeUtil.Timezone.LOCAL));
                    }
                    selectedDates.add(DateTimeUtil.formatDateTime(visitor.getExpectedDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    etDate.setText(DateTimeUtil.formatDateTime(visitor.getExpectedDate(), "yyyy-MM-dd HH:mm:ss", "EEE dd MMM"));
                } else {
                    // No expected date falls back to today.
                    selectedDates.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
                    etDate.setText(DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM"));
                }
                showVisitorState(VISITOR_TYPE_MONTHLY);

            }

        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Opens the contacts picker at once when READ_CONTACTS is granted. Otherwise it requests the
     * permission under PICK_CONTACT and continues in onRequestPermissionsResult.
     */
    @OnClick(R.id.btnPickContact)
    void askAndFetchContacts() {
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getADDActivity())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                    "Provide permission to access your Contacts. So you can add your contact as a Visitor",
                    PICK_CONTACT);
        }
    }

    /**
     * requestCode is not checked; only the first permission and its result decide. A READ_CONTACTS
     * grant opens the picker, a grant of any other permission does nothing here, and a denial or
     * empty result shows the contacts permission message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permissions[0])) {
                showContacts();
            }

        } else {
            DialogUtils.showOkDialog(getActivity(), getString(R.string.permission_contacts_request));
        }
    }

    /**
     * Starts ContactsListActivity; its reply is read in onActivityResult under PICK_CONTACT.
     */
    void showContacts() {
        Intent pickAdda = ContactsListActivity.starterIntent(getActivity(), 1);
        startActivityForResult(pickAdda, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reply holds a JSON array of PhoneContact under the data extra. Only the first contact
        // fills the form, with spaces removed from its number: "12 34 56" becomes "123456". An
        // empty or null list leaves the fields unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT && data.hasExtra("data")) {
            String json = data.getStringExtra("data");
            ArrayList<PhoneContact> phoneContacts = gson.fromJson(json, new TypeToken<List<PhoneContact>>() {
            }.getType());
            if (phoneContacts != null && phoneContacts.size() > 0) {
                etVisitorName.setText(phoneContacts.get(0).displayName);
                etContact.setText(phoneContacts.get(0).number.replaceAll(" ", ""));
            }
        }
    }

    /**
     * Checks name, then phone, then date, and stops at the first failure, setting focus and an
     * error on that field. The name is trimmed but the phone is not, so a phone of only spaces
     * passes. A date is required only when neither repeat radio is checked.
     */
    private boolean isFormValid() {
        String name = etVisitorName.getText().toString().trim();
        String contact = etContact.getText().toString();
        Editable date = etDate.getText();
        if (TextUtils.isEmpty(name)) {
            etVisitorName.requestFocus();
            etVisitorName.setError(getString(R.string.enter_visitor_name_error));
            etVisitorName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(contact)) {
            etContact.requestFocus();
            etContact.setError("Please Enter Phone Number");
            return false;
        } else {
            if (TextUtils.isEmpty(date) && !dailyVisitor.isChecked() && !weeklyVisitor.isChecked()) {
                etDate.requestFocus();
                etDate.setError("Please Provide Valid Date");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.buzzar_post, menu);

    }

    /**
     * Post item shows visitorActionTitle, and the attachment item from the same menu resource is
     * hidden.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.post).setTitle(visitorActionTitle);
        menu.findItem(R.id.attachment).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Update is called only when the title reads update and repeat mode is active with days
     * chosen. An update in one-off mode, and every add or reinvite, goes through addVisitor. An
     * invalid form sends nothing, and super's result is returned either way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post && isFormValid()) {
            if (TextUtils.equals(item.getTitle(), getString(R.string.update))) {
                if (visitorRepeatOption.getAlpha() == 1f && !selectedDays.isEmpty()) {
                    updateVisitor();
                } else {
                    addVisitor();
                }
            } else {
                addVisitor();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    /**
     * Builds the post data, saves it through the presenter and passes the reply JSON to
     * handleResponse.
     */
    void addVisitor() {
        InviteExpectedVisitorPostData inviteExpectedVisitorPostData = preparePostData();
        visitorPresenter.saveVisitor(inviteExpectedVisitorPostData, new ActionResponseHandler<String>() {
            @Override
            public void onActionPerformed(String data, String message) {
                handleResponse(data);
            }
        });
    }

    /**
     * Sends the same post data as an update. The reply string is used as the SMS text, and the OTP
     * comes from the visitor in the arguments rather than from the reply.
     */
    void updateVisitor() {
        InviteExpectedVisitorPostData inviteExpectedVisitorPostData = preparePostData();
        visitorPresenter.updateVisitor(inviteExpectedVisitorPostData, new ActionResponseHandler<String>() {
            @Override
            public void onActionPerformed(String data, String message) {
                showSuccessDialog(data, visitor.getOtp());
            }
        });
    }

    /**
     * A reply counts as success only when it is JSON with a visitors key; its smsText and otp,
     * empty when absent, feed the dialog. Other JSON is shown raw as the error, and empty or
     * non-JSON replies show the generic message.
     */
    void handleResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("visitors")) {
                    showSuccessDialog(jsonObject.optString("smsText", ""), jsonObject.optString("otp", ""));
                } else {
                    showErrorMsg(json);
                }
            } catch (JSONException e) {
                Timber.e(e);
                showErrorMsg(getString(R.string.something_went_wrong));
            }
        } else {
            showErrorMsg(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Shows the QR code dialog for the OTP. Its listener reports action 0 to share, 1 to send an
     * SMS and 2 to close.
     */
    void showSuccessDialog(final String smsText, final String otp) {
        final VisitorQrCodeDialog builder = new VisitorQrCodeDialog(getActivity());
        builder.setTitle("Expected Visitor added Successfully").setHeading("Send Invitation")
                .setSubHeading("Welcome to " + UserDataHelper.getAddaName() + "! \n Show this at the Security Gate")
                .setButton1("Share OTP").setButton2("Send Sms")
                .setFooter(Html.fromHtml(getString(R.string.powered_by_gatekeeper_bold))).setOTP(otp)
                .setBulkInvite(false).setListener(new VisitorQrCodeDialog.onDialogClickListener() {
            @Override
            public void onClick(String dialogOtp, int action) {
                final String name = etVisitorName.getText().toString();
                switch (action) {
                    // Sharing needs storage permission. If it is missing, the permission is
                    // requested and the dialog stays open so the user can tap again. The first
                    // selected date is reformatted from yyyy-MM-dd to dd MMM.
                    case 0:
                        // share QR code
                        final String date = (etDate.getText().length() == 0 || selectedDates.isEmpty()) ? "" : DateTimeUtil.formatDateTime(selectedDates.get(0), "yyyy-MM-dd", "dd MMM");
                        // Permission check runs 100 ms after the tap, and a storage request is
                        // made with code 1, which onRequestPermissionsResult handles like the
                        // contacts request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ADDAPermissionHelper.requestPermission(ExpectedVisitorFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                } else {
                                    // flatId here is the current flat from onCreate, not the flat
                                    // chosen in the spinner. After sharing, the dialog and the
                                    // activity both close.
                                    visitorPresenter.shareQrCode(otp, date, smsText, flatId);
                                    builder.dismiss();
                                    getActivity().finish();
                                }
                            }
                        }, 100);
                        break;
                    case 1:
                        //send sms
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utilities.sendSms(getActivity(), smsText, etContact.getText().toString());
                            }
                        }, 100);
                        builder.dismiss();
                        getActivity().finish();
                        break;
                    case 2:
                        // close
                        builder.dismiss();
                        getActivity().finish();
                        break;
                }

            }
        }).build().show();

    }


    /**
     * Shows msg in a dialog with a single OK button.
     */
    void showErrorMsg(String msg) {
        new ADDADialog(getActivity()).setBodyText(msg).setPositive(R.string.ok).build().show();
    }

    /**
     * Wraps the single visitor in a list with the spinner's flat id and the notes. Repeat days are
     * sent only when repeat mode is active (group alpha 1) and days exist; otherwise selectedDates
     * is sent, even when empty. The reason is set only when the purpose spinner has a selection,
     * and it has none when no purposes were stored.
     */
    InviteExpectedVisitorPostData preparePostData() {
        ArrayList<ExpectedVisitor> expectedVisitors = new ArrayList<>();
        ExpectedVisitor expectedVisitor = prepareVisitor();
        expectedVisitors.add(expectedVisitor);
        FlatDetails flatDetails = (FlatDetails) flatOptions.getSelectedItem();

        InviteExpectedVisitorPostData inviteExpectedVisitorPostData = new InviteExpectedVisitorPostData(expectedVisitors, flatDetails.flatId);
        inviteExpectedVisitorPostData.setNotes(etNotes.getText().toString());
        if (visitorRepeatOption.getAlpha() == 1f && !selectedDays.isEmpty()) {
            inviteExpectedVisitorPostData.setRepeat_days(selectedDays);
        } else {
            inviteExpectedVisitorPostData.setDays(selectedDates);
        }

        if (entryPurposeOptions.getSelectedItem() != null) {
            inviteExpectedVisitorPostData.setReason(entryPurposeOptions.getSelectedItem().toString());
        }
        return inviteExpectedVisitorPostData;
    }

    /**
     * Builds a new visitor from the form. The local visitor hides the field, and only the id is
     * copied from the visitor passed in, when there is one.
     */
    ExpectedVisitor prepareVisitor() {
        String name = etVisitorName.getText().toString().trim();
        String contact = etContact.getText().toString();
        String vehicleNumber = etVehicleNumber.getText().toString();
        String addition = etAddition.getText().toString();

        ExpectedVisitor visitor = new ExpectedVisitor(name, contact);
        if(this.visitor != null)
            visitor.setId(this.visitor.getId());
        visitor.setVehicle(vehicleNumber);
        // Extra count falls back to 0 when the field is not an integer, such as "" or "2a"; "-3"
        // parses as -3.
        try {
            visitor.setExtra(Integer.parseInt(addition));
        } catch (NumberFormatException ex) {
            visitor.setExtra(0);
        }

        return visitor;
    }

    /**
     * Only etDate uses this listener. A tap switches to one-off mode before opening the picker, as
     * the focus listener does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etDate:
                showVisitorState(VISITOR_TYPE_MONTHLY);
                showDatePicker();
                break;

        }
    }

    /**
     * Either radio first switches to repeat mode, which empties the date field. Daily fills
     * positions "0" to "6" and shows the every-day message. Weekly opens the day picker and leaves
     * selectedDays untouched until the picker replies.
     */
    @OnClick({R.id.visitor_repeat_weekly, R.id.visitor_repeat_daily})
    public void onVisitorRepeatOptionClicked(View v) {
        showVisitorState(VISITOR_TYPE_DAILY);
        switch (v.getId()) {
            case R.id.visitor_repeat_daily:
                // everyday
                selectedDays.clear();
                for (int i = 0; i < 7; i++) {
                    selectedDays.add(String.valueOf(i));
                }
                visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, "day"));
                // With edit true only the trailing six characters are styled, so the offset passed
                // here is not used.
                makeBottomEditClickable(true, getString(R.string.weekly_visitor_msg, "").length() - 8);
                break;
            case R.id.visitor_repeat_weekly:
                // select days in week
                showDayPicker();
                break;
        }
    }

    /**
     * Date picker result. A null list means no new choice: if repeat days exist and no dates are
     * selected, repeat mode is restored, because opening the picker switched to one-off mode.
     * Otherwise the old dates and field text are replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalendarFragment.DateCalendarEvent dateCalendarEvent) {
        if (dateCalendarEvent.selectedDates == null) {
            if (!selectedDays.isEmpty() && selectedDates.isEmpty()) {
                showVisitorState(VISITOR_TYPE_DAILY);
            }
            return;
        } else {
            selectedDates.clear();
            etDate.setText("");
        }
        // Sorts the event's own list in place, so selectedDates and the text come out in ascending
        // date order.
        Collections.sort(dateCalendarEvent.selectedDates, new Comparator<Date>() {
            @Override
            public int compare(Date date, Date t1) {
                return date.compareTo(t1);
            }
        });

        // Builds a string with a leading space. Two dates give " Mon 01 Jan, Tue 02 Jan", which is
        // split on commas so each date gets its own highlight, and the same string fills the
        // message.
        String dates = "";
        for (Date date : dateCalendarEvent.selectedDates) {
            selectedDates.add(DateTimeUtil.formatTimeAtLocal(date.getTime(), "yyyy-MM-dd"));
            if (TextUtils.isEmpty(dates)) {
                dates = " " + DateTimeUtil.formatTimeAtLocal(date.getTime(), "EEE dd MMM");
            } else {
                dates = dates + ", " + DateTimeUtil.formatTimeAtLocal(date.getTime(), "EEE dd MMM");
            }
        }
        etDate.setText(getHighlightedDateString(dates.split(",")));
        visitorDateMsg.setText(getString(R.string.visitor_msg, dates));
        // Not editable, so the text from the offset up to the trailing six characters becomes bold
        // black, and the trailing six bold blue.
        makeBottomEditClickable(false, getString(R.string.visitor_msg, "").length() - 8);
    }

    /**
     * Day picker result. A null list means no new choice: with no days the screen returns to
     * one-off mode, and with all seven the daily radio is checked again, undoing the weekly tap
     * that opened the picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayCalendarEventComplete(DayCalendarFragment.DayCalendarEvent dayCalendarEvent) {
        if (dayCalendarEvent.selectedDayPosition == null) {
            if (selectedDays.size() == 0) {
                visitorRepeatOption.clearCheck();
                showVisitorState(VISITOR_TYPE_MONTHLY);
            } else if (selectedDays.size() == 7) {
                dailyVisitor.setChecked(true);
            }
            return;
        }
        selectedDays.clear();
        // Positions are single-digit strings, so string order matches numeric order: ["5","1","3"]
        // becomes ["1","3","5"].
        Collections.sort(dayCalendarEvent.selectedDayPosition, new Comparator<String>() {
            @Override
            public int compare(String daya, String dayb) {
                return daya.compareTo(dayb);
            }
        });
        selectedDays.addAll(dayCalendarEvent.selectedDayPosition);
        // An empty, non-null list acts like clearing every day: repeat mode ends, the radios are
        // cleared and the message is left as it was.
        if (selectedDays.size() == 7) {
            dailyVisitor.setChecked(true);
        } else if (selectedDays.size() == 0) {
            visitorRepeatOption.clearCheck();
            showVisitorState(VISITOR_TYPE_MONTHLY);
            return;
        } else {
            weeklyVisitor.setChecked(true);
        }

        if (selectedDays.size() == 7) {
            visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, "day"));
            makeBottomEditClickable(true, getString(R.string.weekly_visitor_msg, "").length() - 8);
        } else {
            // Joins names from DateTimeUtil.weeks with commas and " & " before the last.
            // ["1","3","5"] gives " weeks[1], weeks[3] & weeks[5]" with a leading space. The last
            // item is found by indexOf, so a repeated position matches its first occurrence.
            String dates = "";
            for (String day : selectedDays) {
                if (TextUtils.isEmpty(dates)) {
                    dates = " " + DateTimeUtil.weeks[Integer.parseInt(day)];
                } else {
                    if (selectedDays.indexOf(day) == selectedDays.size() - 1) {
                        dates = dates + " & " + DateTimeUtil.weeks[Integer.parseInt(day)];
                    } else {
                        dates = dates + ", " + DateTimeUtil.weeks[Integer.parseInt(day)];
                    }
                }
            }

            visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, dates));
            makeBottomEditClickable(false, getString(R.string.weekly_visitor_msg, "").length() - 8);
        }
    }

    /**
     * Switches modes by dimming. One-off mode clears the repeat radios and dims them to 0.4, and
     * repeat mode empties the date field and dims the date area. preparePostData,
     * onOptionsItemSelected and the dates label read a group alpha of exactly 1 as repeat mode.
     * Neither branch clears selectedDates or selectedDays, and other values do nothing.
     */
    private void showVisitorState(int visitorType) {
        if (visitorType == VISITOR_TYPE_MONTHLY) {
            visitorRepeatOption.clearCheck();
            dateLabel.setAlpha(1.0f);
            dateLayout.setAlpha(1.0f);
            visitorRepeatOption.setAlpha(0.4f);
            repeatLabel.setAlpha(0.4f);
        } else if (visitorType == VISITOR_TYPE_DAILY) {
            etDate.setText("");
            dateLabel.setAlpha(0.4f);
            dateLayout.setAlpha(0.4f);
            visitorRepeatOption.setAlpha(1.0f);
            repeatLabel.setAlpha(1.0f);
        }
    }

    // Styles the trailing six characters in blue; unless editable, also styles the text from len up to them in black.
    private void makeBottomEditClickable(boolean edit, int len) {
        // Styling needs at least six characters, with len between zero and length minus six, or
        // setSpan throws.
        String text = visitorDateMsg.getText().toString();
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        sp.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1,
                        ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.blue_adda_color)), null),
                text.length() - 6, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!edit) {
            sp.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1,
                            ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.black)), null), len,
                    text.length() - 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        visitorDateMsg.setText(sp);
        visitorDateMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reopens the picker for the active mode: the day picker in repeat mode with days chosen,
     * otherwise the date picker. Unlike a date field tap, it does not call showVisitorState first.
     */
    @OnClick(R.id.visiting_dates_label)
    public void onVisitorVisitingDaysTextClicked(View v) {
        if (visitorRepeatOption.getAlpha() == 1f && !selectedDays.isEmpty()) {
            showDayPicker();
        } else {
            showDatePicker();
        }
    }

}
