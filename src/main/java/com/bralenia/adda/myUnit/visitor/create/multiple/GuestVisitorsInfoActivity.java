/*
 * Collects a group of visitors chosen from phone contacts, lets the resident pick a flat, a
 * purpose of visit and one visiting frequency, and posts the invitation through
 * ExpectedVisitorPresenter. On success it opens a dialog to share an OTP code or send SMS
 * invitations. Visitors arrive as a serializable extra from start; they can be edited in a bottom
 * sheet or extended through ContactsListActivity and onActivityResult. The date and weekday
 * pickers are dialog fragments that report back through EventBus events handled on the main
 * thread, so registration in onStart must come before a picker is shown. The three frequency modes
 * share selectedDatesString, selectedDays, dateSelected and dates, and each handler clears the
 * others so that save sends only one mode.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.VisitorQrCodeDialog;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.DateCalenderCreateCategoryFragment;
import com.bralenia.adda.apartmentaddafragments.DayCalendarFragment;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapterSecond;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

import timber.log.Timber;

public class GuestVisitorsInfoActivity extends BaseActivity {

    /**
     * Request code for the contact picker, matched in onActivityResult; a permission request
     * elsewhere also uses the value 1, but that goes to a different callback.
     */
    private static final int CONTACT_ACTIVITY_CODE = 1;
    /**
     * Intent key under which start stores the visitor list and setUp reads it back as a
     * Serializable ArrayList.
     */
    private static final String EXTRA_VISITORS = "extra_visitors";

    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.tv1)
    TextView tvHeader;
    @BindView(R.id.tv5)
    TextView addMore;
    @BindView(R.id.tv9)
    Button save;
    @BindView(R.id.recycler_view_visitors)
    RecyclerView recyclerViewVisitors;
    @BindView(R.id.iv_daily)
    CheckedTextView dailyVisitor;
    @BindView(R.id.iv_occasionaly)
    CheckedTextView ocassionly;
    @BindView(R.id.iv_weekly)
    CheckedTextView weekly;
    @BindView(R.id.spinner_purpose)
    AppCompatSpinner entryPurposeOptions;
    @BindView(R.id.guest_spinner)
    AppCompatSpinner flatOptions;
    @BindView(R.id.guest_info_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_weekly_text)
    TextView weeklyTextTv;
    private ExpectedVisitorsAdapter expectedVisitorsAdapter;

    /**
     * Sends the invitation in save and shares the OTP code afterwards.
     */
    ExpectedVisitorPresenter visitorPresenter;
    private Gson gson;
    private PreferenceHelper preferenceHelper;

    /**
     * Flat to preselect in the flat spinner; the id that is posted comes from the spinner's
     * selected item in preparePostData, not from this field.
     */
    private long flatId;
    private List<String> visitorEntryPurpose = new ArrayList<>();
    /**
     * Readable text of the chosen dates, passed to shareQrCode. It is set to an empty string
     * whenever daily or weekday mode replaces date mode.
     */
    String dates;
    /**
     * Chosen dates as yyyy-MM-dd strings, sent as the days of the post data.
     */
    private ArrayList<String> selectedDatesString = new ArrayList<>();
    /**
     * Chosen dates as LocalDate values, handed to the date picker so that it reopens with them
     * selected.
     */
    private ArrayList<LocalDate> dateSelected = new ArrayList<>();
    /**
     * Weekday list from the last DayCalendarEvent; setUp replays it once.
     */
    private ArrayList<String> daySelected = new ArrayList<>();

    private ArrayList<ExpectedVisitor> expectedVisitors = new ArrayList<>();
    private ArrayList<FlatDetails> myFlats = new ArrayList<>();
    /**
     * Weekday positions as numeric strings, "0" to "6", sent as repeat_days; daily mode fills all
     * seven.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();

    /**
     * Puts the list into the intent as a Serializable extra, so ExpectedVisitor must be
     * serializable for setUp to read it back.
     */
    public static void start(Context context, ArrayList<ExpectedVisitor> visitors) {
        Intent i = new Intent(context, GuestVisitorsInfoActivity.class);
        i.putExtra(EXTRA_VISITORS, visitors);
        context.startActivity(i);
    }

    /**
     * Joins the parts with two spaces and gives each non-empty part a background span. The span's
     * start comes from indexOf, so it is placed at the first occurrence of that text in the joined
     * string.
     */
    private static Spannable getHighlightedDateString(String... dates) {
        String result = TextUtils.join("  ", dates);

        Spannable spannable = new SpannableString(result);
        for (String date : dates) {
            if (!TextUtils.isEmpty(date))
                spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#eef1f5")), result.indexOf(date), result.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        gson = new Gson();
        preferenceHelper = PreferenceHelper.getInstance();

        // Reads the list that start put into the intent; the header uses the singular wording for
        // fewer than two visitors, so zero is shown as "0 visitor".
        expectedVisitors = (ArrayList<ExpectedVisitor>) getIntent().getSerializableExtra(EXTRA_VISITORS);
        String visitorSize = String.valueOf(expectedVisitors.size());
        if (expectedVisitors.size() < 2) {
            tvHeader.setText(visitorSize + " visitor is selected from your contacts");
        } else {
            tvHeader.setText(visitorSize + " visitors are selected from your contacts");
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Presenter built against this activity; save and the share step both call it.
        visitorPresenter = new ExpectedVisitorPresenter(this);

        // CheckedTextView does not toggle itself on click, so this listener flips the daily state
        // by hand. Each click first hides the weekday text and the date chips, since daily mode
        // excludes both.
        dailyVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weeklyTextTv.setText("");
                weeklyTextTv.setVisibility(View.GONE);
                chipGroup.removeAllViews();
                chipGroup.setVisibility(View.GONE);
                // A second tap on daily clears selectedDays and restores the normal icons and
                // colours, which leaves no frequency chosen.
                if (dailyVisitor.isChecked()) {

                    selectedDays.clear();
                    dailyVisitor.setChecked(false);
                    ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
                    ocassionly.setTextColor(getResources().getColor(R.color.text));
                    ocassionly.setChecked(false);
                    weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
                    weekly.setTextColor(getResources().getColor(R.color.text));

                } else {
                    dailyVisitor.setTextColor(getResources().getColor(R.color.text));
                    dailyVisitor.setChecked(true);
                    dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
                    dailyVisitor.setTextColor(getResources().getColor(R.color.text));

                    ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_occasionaly_visitors_disabled, 0, 0, 0);
                    ocassionly.setTextColor(getResources().getColor(R.color.disabled_text));
                    ocassionly.setChecked(false);

                    weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors_disabled, 0, 0, 0);
                    weekly.setTextColor(getResources().getColor(R.color.disabled_text));
                    weekly.setChecked(false);
                    selectedDays.clear();
                    // Daily mode is sent as repeat days with all seven weekday positions, 0
                    // through 6, and every date selection is dropped.
                    for (int i = 0; i < 7; i++) {
                        selectedDays.add(String.valueOf(i));
                    }
                    dates = "";
                    dateSelected.clear();
                    selectedDatesString.clear();

                }
            }
        });

        myFlats = new ArrayList<>();
        // Spinner entries for the flat picker, one FlatDetails per user flat with id and name.
        ArrayList<UserFlat> flats = Utilities.fetchUserFlats();

        for (UserFlat flat : flats) {
            myFlats.add(new FlatDetails(flat.getId(), flat.getName()));
        }

        // Starts the date list with today and adds each visitor's expected date once, skipping
        // dates that are not in yyyy-MM-dd form.
        selectedDatesString.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
        if (expectedVisitors != null) {
            for (ExpectedVisitor expectedVisitor : expectedVisitors) {
                if (!selectedDatesString.contains(expectedVisitor.getExpectedDate()) && DateTimeUtil.checkFormat(expectedVisitor.getExpectedDate(), "yyyy-MM-dd")) {
                    selectedDatesString.add(expectedVisitor.getExpectedDate());
                }
            }
        }


        flatId = Long.valueOf(UserDataHelper.getCurrentFlatId());

        // With no current flat id, the first user flat with a non-null id is used; otherwise the
        // fragment back stack is popped.
        if (flatId == 0) {
            ArrayList<UserFlat> list = Utilities.fetchUserFlats();
            if (list != null && !list.isEmpty()) {
                String id = list.get(0).getId();
                if (id != null) {
                    flatId = Long.parseLong(id);
                }
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }


        if (expectedVisitors == null) {
            expectedVisitors = new ArrayList<>();
        }

        // Purposes come from a JSON string array in preferences. When that preference is empty no
        // hint is appended, so the spinner stays empty and the hint check in save never matches.
        if (!TextUtils.isEmpty(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""))) {
            visitorEntryPurpose = gson.fromJson(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""), new TypeToken<ArrayList<String>>() {
            }.getType());
            if (visitorEntryPurpose == null) {
                visitorEntryPurpose = new ArrayList<>();
            }
            // Trailing hint item, hidden from the dropdown by EntryOptionAdapter
            visitorEntryPurpose.add(visitorEntryPurpose.size(), "Select Purpose of Visit");
        }


        FlatListAdapterSecond flatAdapter = new FlatListAdapterSecond(this, myFlats);

        flatOptions.setAdapter(flatAdapter);


        EntryOptionAdapter entryPurposeADA;
        // The spinner is preselected only when there is more than one flat, by matching the flat
        // id as a string. With one flat it is hidden but still holds that flat as its selected
        // item, which preparePostData reads.
        if (myFlats.size() > 1) {
            if (flatId > 0) {
                for (int i = 0; i < flatAdapter.getCount(); i++) {
                    if (flatAdapter.getItem(i).flatId.equals(String.valueOf(flatId))) {
                        flatOptions.setSelection(i);
                        break;
                    }
                }
            }
        } else {
            flatOptions.setVisibility(View.GONE);
        }

        entryPurposeADA = new EntryOptionAdapter(this, R.layout.crow_switch_flat_exp_vis_list_second, android.R.id.text1, visitorEntryPurpose);
        entryPurposeOptions.setAdapter(entryPurposeADA);
        // getCount hides the trailing hint, so it equals the hint's index. With three purposes
        // plus the hint, getCount is 3 and selection 3 shows the hint while the dropdown lists
        // only three rows.
        entryPurposeOptions.setSelection(entryPurposeADA.getCount());

        // Readable form of today's date; the replayed date event below sets it back to an empty
        // string when no dates are selected.
        dates = DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM");

        setAdapter();

        // Both calls pass empty, non-null lists, so they take the normal path with nothing
        // selected. This clears selectedDatesString, including today and the visitors' dates added
        // above, and leaves every frequency unchecked until the user picks one.
        onDateCalendarEventComplete(new DateCalenderCreateCategoryFragment.DateCalendarEvent(dateSelected));
        onDayCalendarEventComplete(new DayCalendarFragment.DayCalendarEvent(daySelected));

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds a new adapter over expectedVisitors each time; onActivityResult calls this again
     * after adding contacts instead of notifying the old adapter.
     */
    private void setAdapter() {
        // The adapter hands back a visitor and its row position, and the edit sheet for that row
        // opens only when the visitor is non-null.
        expectedVisitorsAdapter = new ExpectedVisitorsAdapter(this, expectedVisitors, new ExpectedVisitorsAdapter.Consumer<ExpectedVisitor>() {
            @Override
            public void onConsume(ExpectedVisitor visitor, int position) {
                if (null != visitor) {
                    updateValue(visitor, position);
                }
            }

            @Override
            public void onRemoveVisitor(ExpectedVisitor visitor, int position) {
                // The row's remove icon (the adapter's newer callback): drops that visitor.
                if (null != visitor) {
                    expectedVisitors.remove(visitor);
                    expectedVisitorsAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerViewVisitors.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVisitors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewVisitors.setAdapter(expectedVisitorsAdapter);
    }

    /**
     * Opens a bottom sheet with the visitor's name, mobile and vehicle. On a valid update it
     * replaces the row at position through the adapter, so the edit writes back to the list only
     * by way of updateList.
     */
    private void updateValue(ExpectedVisitor expectedVisitor, int position) {

        final BottomSheetDialog bsdialog = new BottomSheetDialog(this);

        View bsView = LayoutInflater.from(this).inflate(R.layout.expected_visitors_update, (ViewGroup) findViewById(android.R.id.content), false);
        bsdialog.setContentView(bsView);
        // The window animation and the transparent parent background must be set after
        // setContentView, because the sheet's container exists only then.
        bsdialog.getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
        ((View) bsView.getParent()).setBackgroundColor(Color.TRANSPARENT);

        TextView editTitle = bsView.findViewById(R.id.tv_edit_title);
        TextView editMobile = bsView.findViewById(R.id.tv_edit_mobile);

        TextView update = bsView.findViewById(R.id.btn_update);
        EditText name = bsView.findViewById(R.id.et_guest_name);
        EditText mobile = bsView.findViewById(R.id.et_guest_mobile);
        EditText vehicle = bsView.findViewById(R.id.et_guest_vehicl);

        ImageView cancel = bsView.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener((view) -> {
                    bsdialog.dismiss();
                }
        );

        editMobile.setText(expectedVisitor.getMobile());

        editTitle.setText(expectedVisitor.getName());
        name.setText(expectedVisitor.getName());
        mobile.setText(expectedVisitor.getMobile());
        vehicle.setText(expectedVisitor.getVehicle());

        update.setOnClickListener((view) -> {
                    // A name is required and the mobile must be at least ten characters; only the
                    // length is checked, not the characters. The sheet stays open until both pass.
                    if (name.getText().toString().isEmpty()) {
                        name.setError("Visitor name is Mandatory");
                    } else if (mobile.getText().toString().length() < 10) {
                        mobile.setError("Enter a Valid Mobile Number");
                    } else {
                        // The replacement is a new ExpectedVisitor carrying only mobile, name and
                        // vehicle; no other field of the old visitor is copied onto it.
                        ExpectedVisitor visitor = new ExpectedVisitor();
                        visitor.setMobile(mobile.getText().toString());
                        visitor.setName(name.getText().toString());
                        visitor.setVehicle(vehicle.getText().toString());
                        expectedVisitorsAdapter.updateList(visitor, position);
                        bsdialog.dismiss();
                    }
                }
        );
        bsdialog.show();
    }

    @OnClick({2131362559, 2131362093})
    void setOcassionalyCalender() {

        DateCalenderCreateCategoryFragment.newInstanceGuest(true, dateSelected).show(getSupportFragmentManager(), "GuestCalender");
    }

    @OnClick({2131362570, 2131363505})
    void setWeeklyvisitor() {

        DayCalendarFragment dayCalendarFragment = new DayCalendarFragment();
        Bundle args = new Bundle();
        args.putString("calendarDay", TextUtils.join(",", selectedDays));
        dayCalendarFragment.setArguments(args);
        dayCalendarFragment.show(getSupportFragmentManager(), "GuestDayCalender");

    }

    @OnClick(R.id.tv9)
    void save() {

        if (selectedDatesString.isEmpty() && selectedDays.isEmpty()) {
            showMessage("Please Select the Frequency of Visitor");
        } else if (entryPurposeOptions.getSelectedItem() != null
                && entryPurposeOptions.getSelectedItem().toString().equals("Select Purpose of Visit")) {
            showMessage("Please Select the Purpose of Visit");
        } else {
            InviteExpectedVisitorPostData dataToSend = preparePostData();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Inviting visitors");
            progressDialog.show();

            // The callback gets either a response body or an error message. A non-empty body is
            // parsed as JSON, and an empty one shows errorMessage in a snackbar.
            visitorPresenter.saveVisitor(dataToSend, (response, errorMessage) -> {

                progressDialog.cancel();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // Success is marked by a "visitors" key. Any other JSON body, or a body
                        // that fails to parse, is shown as raw text in an OK dialog that finishes
                        // the activity when closed.
                        if (responseObj.has("visitors")) {

                            String button1 = "Share OTP";
                            String button2 = "Send SMS";
                            // More than one visitor switches the dialog to bulk mode, with a bulk
                            // SMS button that texts every visitor; exactly one visitor uses single
                            // mode.
                            if (dataToSend.getExpectedVisitors().size() > 1) {
                                button2 = "Send Bulk SMS";
                            }

                            String smsText = responseObj.optString("smsText", "");
                            String otp = responseObj.optString("otp", "");
                            VisitorQrCodeDialog qrCodeDialog = new VisitorQrCodeDialog(this).setTitle("Expected Visitor added Successfully")
                                    .setHeading("Send Invitation")
                                    .setSubHeading("Welcome to " + UserDataHelper.getAddaName() + "! \n Show this at the Security Gate")
                                    .setButton1(button1)
                                    .setButton2(button2)
                                    .setFooter(Html.fromHtml(getString(R.string.powered_by_gatekeeper_bold)));
                            if (dataToSend.getExpectedVisitors().size() > 1) {
                                qrCodeDialog.setOTP(otp)
                                        .setBulkInvite(true)
                                        .setListener((dialog, which) -> {

                                            // Button 0 shares the OTP code, button 1 sends SMS and
                                            // button 2 just closes.
                                            switch (which) {
                                                case 0:
                                                    // The share runs 100 ms later. Without storage
                                                    // permission it only requests the permission and
                                                    // leaves the dialog open, so the user must press the
                                                    // button again after granting it.
                                                    new Handler().postDelayed(() -> {
                                                        {

                                                            if (ActivityCompat.checkSelfPermission(this,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                    != PackageManager.PERMISSION_GRANTED) {

                                                                ADDAPermissionHelper.requestPermission(this,
                                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                        1);

                                                            } else {
                                                                // The share uses the first visitor's name and the
                                                                // readable dates text, which is empty in daily or
                                                                // weekday mode.
                                                                visitorPresenter.shareQrCode(otp, dates, smsText, dataToSend.getFlatId());
                                                                qrCodeDialog.dismiss();
                                                                finish();
                                                            }

                                                        }
                                                    }, 100);

                                                    break;
                                                case 1:
                                                    // The SMS is posted to run 100 ms later, but the
                                                    // dialog is dismissed and the activity finished at
                                                    // once. The SMS call then runs after finish with
                                                    // this activity as context.
                                                    new Handler().postDelayed(() -> {
                                                        {

                                                            // Collects every visitor's mobile in list order into
                                                            // one array, so a single SMS call addresses the
                                                            // whole group.
                                                            List<String> list = new ArrayList<>();
                                                            for (ExpectedVisitor visitor : dataToSend.getExpectedVisitors()) {
                                                                list.add(visitor.getMobile());
                                                            }
                                                            String[] numbers = new String[list.size()];
                                                            numbers = list.toArray(numbers);
                                                            Utilities.sendSms(this, smsText, numbers);
                                                        }
                                                    }, 100);
                                                    qrCodeDialog.dismiss();
                                                    finish();


                                                    break;
                                                case 2:
                                                    qrCodeDialog.dismiss();
                                                    finish();
                                                    break;
                                            }


                                        })
                                        .build()
                                        .show();
                            } else if (dataToSend.getExpectedVisitors().size() == 1) {
                                qrCodeDialog.setOTP(otp)
                                        .setBulkInvite(false)
                                        .setListener((dialog, which) -> {
                                            switch (which) {
                                                case 0:
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            {

                                                                // The single-visitor share uses the same permission
                                                                // gate as bulk mode; with permission missing the
                                                                // dialog stays open.
                                                                if (ActivityCompat.checkSelfPermission(GuestVisitorsInfoActivity.this,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                                        != PackageManager.PERMISSION_GRANTED) {

                                                                    ADDAPermissionHelper.requestPermission(GuestVisitorsInfoActivity.this,
                                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                            1);

                                                                } else {
                                                                    visitorPresenter.shareQrCode(otp, dates, smsText, dataToSend.getFlatId());
                                                                    qrCodeDialog.dismiss();
                                                                    finish();
                                                                }

                                                            }
                                                        }
                                                    }, 100);

                                                    break;
                                                case 1:
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            {
                                                                // Texts only the one visitor's mobile, using the
                                                                // smsText returned by the server.
                                                                Utilities.sendSms(GuestVisitorsInfoActivity.this, smsText, dataToSend.getExpectedVisitors().get(0).getMobile());
                                                            }
                                                        }
                                                    }, 100);
                                                    qrCodeDialog.dismiss();
                                                    finish();

                                                    break;
                                                case 2:
                                                    qrCodeDialog.dismiss();
                                                    finish();
                                                    break;
                                            }

                                        })
                                        .build()
                                        .show();
                            }

                        } else {
                            DialogUtils.showOkDialog(this, response, new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int button) {
                                    if (GuestVisitorsInfoActivity.this != null) {
                                        finish();
                                    }
                                }
                            });
                        }

                        // Sent whenever the body parses as JSON, whether or not it held
                        // "visitors".
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("add_expected_visitor_guests");

                    } catch (JSONException e) {
                        DialogUtils.showOkDialog(this, response, new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int button) {
                                if (GuestVisitorsInfoActivity.this != null) {
                                    finish();
                                }
                            }
                        });
                        Timber.e(e);
                    }
                } else {
                    ViewUtils.showSnackBar(getWindow().getDecorView(), R.color.adda_error_color, errorMessage, this);
                }
            });
        }
    }

    @OnClick(R.id.tv5)
    void addMore() {
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, getApplicationContext())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS, "Provide permission to access your Contacts. So you can add your contact as a Visitor", 1);
        }
    }

    /**
     * Only visitors flagged as phone contacts are passed, each pre-ticked, so the picker shows the
     * current selection.
     */
    private void showContacts() {
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (ExpectedVisitor v : expectedVisitors) {
            if (v.isPhoneContact()) {
                PhoneContact pc = new PhoneContact(v.getMobile(), v.getName());
                pc.isSelected = true;
                contacts.add(pc);
            }
        }
        startActivityForResult(ContactsListActivity.newIntent(GuestVisitorsInfoActivity.this, contacts), CONTACT_ACTIVITY_CODE);
    }

    /**
     * The flat id comes from the spinner's selected FlatDetails. Days, repeat days and reason are
     * copied as they stand, so whichever frequency list is non-empty is what the server receives.
     */
    private InviteExpectedVisitorPostData preparePostData() {

        FlatDetails flatDetails = (FlatDetails) flatOptions.getSelectedItem();

        InviteExpectedVisitorPostData dataToSend = new InviteExpectedVisitorPostData(expectedVisitors, flatDetails.flatId);
        dataToSend.setDays(selectedDatesString);
        dataToSend.setRepeat_days(selectedDays);
        // The reason is the selected spinner text; save has already rejected the hint.
        if (entryPurposeOptions.getSelectedItem() != null) {
            dataToSend.setReason(entryPurposeOptions.getSelectedItem().toString());
        }

        return dataToSend;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalenderCreateCategoryFragment.DateCalendarEvent dateCalendarEvent) {
        weeklyTextTv.setVisibility(View.GONE);
        weeklyTextTv.setText("");
        if (dateCalendarEvent.selectedDates == null) {
            chipGroup.setVisibility(View.GONE);
            chipGroup.removeAllViews();
            ocassionly.setChecked(false);
            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
            weekly.setTextColor(getResources().getColor(R.color.text));
            weekly.setChecked(false);

            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
            ocassionly.setTextColor(getResources().getColor(R.color.text));

            dailyVisitor.setTextColor(getResources().getColor(R.color.text));
            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
            dailyVisitor.setChecked(false);
            selectedDays.clear();
            selectedDatesString.clear();
            dateSelected.clear();
            if (!selectedDays.isEmpty() && selectedDatesString.isEmpty()) {
                selectedDatesString.clear();
                dates = "";
            }
            return;
        }
        selectedDatesString.clear();
        dateSelected.clear();
        dates = "";
        // Keeps the event's own list object, so the next time the picker opens it receives these
        // same dates, sorted by the line below.
        dateSelected = dateCalendarEvent.selectedDates;
        Collections.sort(dateCalendarEvent.selectedDates, LocalDate::compareTo);
        Timber.d("days %s", dateCalendarEvent.selectedDates.toString());
        chipGroup.removeAllViews();

        String tvStr = "";
        // For each date, stores the yyyy-MM-dd form for the post, builds a comma-separated
        // readable string and adds one chip. For dates A and B, tvStr becomes " A, B".
        for (LocalDate date : dateCalendarEvent.selectedDates) {
            selectedDatesString.add(DateTimeUtil.formatDate(date, "yyyy-MM-dd"));
            String textValue = DateTimeUtil.formatDate(date, "EEE dd MMM");
            if (TextUtils.isEmpty(tvStr)) {
                tvStr = " " + DateTimeUtil.formatDate(date, "EEE dd MMM");
            } else {
                tvStr = tvStr + ", " + DateTimeUtil.formatDate(date, "EEE dd MMM");
            }
            TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.round_corner_gray_light);
            textView.setPadding(10, 4, 10, 4);
            textView.setText(textValue);
            chipGroup.addView(textView);

        }


        // Splits the readable string back into parts and joins them with two spaces, so " A, B"
        // becomes " A   B". toString keeps only the text, so dates stores plain text without the
        // spans.
        dates = getHighlightedDateString(tvStr.split(",")).toString();

        // Any selected date replaces weekday mode, so repeat days are cleared.
        if (!dates.equals("")) {
            selectedDays.clear();
        }
        // With at least one date, the chips are shown, occasional is checked, and daily and weekly
        // are drawn disabled.
        if (selectedDatesString.size() > 0) {
            chipGroup.setVisibility(View.VISIBLE);
            ocassionly.setTextColor(getResources().getColor(R.color.text));
            ocassionly.setChecked(true);

            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
            ocassionly.setTextColor(getResources().getColor(R.color.text));

            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors_disabled, 0, 0, 0);
            dailyVisitor.setTextColor(getResources().getColor(R.color.disabled_text));
            dailyVisitor.setChecked(false);

            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors_disabled, 0, 0, 0);
            weekly.setTextColor(getResources().getColor(R.color.disabled_text));
            weekly.setChecked(false);
        }

        Timber.d("dates %s", dates);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayCalendarEventComplete(DayCalendarFragment.DayCalendarEvent dayCalendarEvent) {
        chipGroup.setVisibility(View.GONE);
        chipGroup.removeAllViews();
        if (dayCalendarEvent.selectedDayPosition == null) {
            weekly.setChecked(false);
            weeklyTextTv.setVisibility(View.GONE);
            weeklyTextTv.setText("");
            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
            weekly.setTextColor(getResources().getColor(R.color.text));

            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
            ocassionly.setTextColor(getResources().getColor(R.color.text));
            ocassionly.setChecked(false);

            dailyVisitor.setTextColor(getResources().getColor(R.color.text));
            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
            dailyVisitor.setChecked(false);
            selectedDays.clear();
            selectedDatesString.clear();
            dateSelected.clear();
            return;
        }
        daySelected = dayCalendarEvent.selectedDayPosition;

        selectedDays.clear();

        // Positions are sorted as strings, which matches numeric order for the single digits 0 to
        // 6.
        Collections.sort(dayCalendarEvent.selectedDayPosition, String::compareTo);
        selectedDays.addAll(dayCalendarEvent.selectedDayPosition);
        Timber.d("selectDays %s", dayCalendarEvent.selectedDayPosition.toString());
        // Any weekday selection drops dates and daily mode, shows the summary line and checks
        // weekly; an empty list changes nothing beyond hiding the chips.
        if (selectedDays.size() > 0) {
            setDays(selectedDays);
            dates = "";
            selectedDatesString.clear();
            dateSelected.clear();

            weeklyTextTv.setVisibility(View.VISIBLE);

            weekly.setTextColor(getResources().getColor(R.color.text));
            weekly.setChecked(true);
            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
            weekly.setTextColor(getResources().getColor(R.color.text));

            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors_disabled, 0, 0, 0);
            dailyVisitor.setTextColor(getResources().getColor(R.color.disabled_text));
            dailyVisitor.setChecked(false);

            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_occasionaly_visitors_disabled, 0, 0, 0);
            ocassionly.setTextColor(getResources().getColor(R.color.disabled_text));
            ocassionly.setChecked(false);
        }
    }

    /**
     * Builds the weekday summary. All seven positions give the "every day" wording. Otherwise the
     * names are joined with commas and an ampersand before the last, so positions 1, 3 and 5 read
     * weeks[1], weeks[3] and weeks[5] with the final join written as " & ".
     */
    private void setDays(ArrayList<String> selectDays) {
        if (selectDays.size() == 7) {
            weeklyTextTv.setText(getString(R.string.weekly_visitor_msg, "day"));
        } else {
            String tvStr = "";
            for (String date : selectDays) {

                if (TextUtils.isEmpty(tvStr)) {
                    // Each position string is parsed as an index into DateTimeUtil.weeks, so
                    // positions must stay numeric strings within that array's range.
                    tvStr = " " + DateTimeUtil.weeks[Integer.parseInt(date)];
                } else {
                    if (selectDays.indexOf(date) == selectDays.size() - 1) {
                        tvStr = tvStr + " & " + DateTimeUtil.weeks[Integer.parseInt(date)];
                    } else {
                        tvStr = tvStr + ", " + DateTimeUtil.weeks[Integer.parseInt(date)];
                    }

                }

            }
            weeklyTextTv.setText(getString(R.string.weekly_guest_msg, tvStr));
            // The offset passed is the length of the message formatted with no day names, so the
            // styling covers the text from that offset to the end.
            setDayColour(getString(R.string.weekly_guest_msg, "").length());
        }


    }

    /**
     * Rebuilds the summary text with a bold, coloured TextAppearanceSpan from start to the end of
     * the text, then sets LinkMovementMethod on the view.
     */
    private void setDayColour(int start) {
        CharSequence text = weeklyTextTv.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ColorStateList fgColorText = ColorStateList.valueOf(ContextCompat
                .getColor(this, R.color.visitor_day_text));
        builder.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1,
                fgColorText, null), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weeklyTextTv.setText(builder);

        weeklyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CONTACT_ACTIVITY_CODE:
                if (resultCode == RESULT_OK) {
                    // The picker returns its selection as a JSON array of PhoneContact under the
                    // "data" extra; Gson parses it back into a list.
                    String resp = data.getStringExtra("data");
                    Gson gson = new Gson();
                    List<PhoneContact> contacts = gson.fromJson(resp, new TypeToken<List<PhoneContact>>() {
                    }.getType());
                    for (PhoneContact contact : contacts) {
                        // Contacts without a number or name are skipped. isDuplicate starts true
                        // and turns false when a visitor with the same mobile already exists, and
                        // only contacts that stay true are added. This handler only adds visitors;
                        // it never removes one.
                        if (!TextUtils.isEmpty(contact.number) && !TextUtils.isEmpty(contact.displayName)) {
                            boolean isDuplicate = true;
                            ExpectedVisitor expectedVisitor = new ExpectedVisitor(contact.displayName, contact.number);
                            expectedVisitor.setPhoneContact(true);
                            for (ExpectedVisitor ev : expectedVisitors) {
                                if (expectedVisitor.getMobile().equals(ev.getMobile())) {
                                    isDuplicate = false;
                                }
                            }
                            if (isDuplicate) {
                                expectedVisitors.add(expectedVisitor);
                            }
                        }
                    }
                    // The adapter is rebuilt so the list shows the additions, and the header count
                    // is refreshed with the same singular and plural rule as setUp.
                    setAdapter();
                    int size = expectedVisitors.size();
                    if (size < 2) {
                        tvHeader.setText(size + " visitor is selected from your contacts");
                    } else {
                        tvHeader.setText(size + " visitors are selected from your contacts");
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears a saved preference and removes the EventBus subscriber so that no picker event
        // reaches a destroyed activity.
        super.onDestroy();
        preferenceHelper.saveString("add_expected_visitors_guest_and_others", "");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Plays the slide-out animation after the default back handling finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_guest_visitors_info;
    }


    /**
     * Spinner adapter for visit purposes. It relies on the hint having been appended as the last
     * item in setUp.
     */
    class EntryOptionAdapter extends ArrayAdapter<String> {

        EntryOptionAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        // The last item is the hint and is left out of the dropdown
        @Override
        public int getCount() {
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }
    }
}
