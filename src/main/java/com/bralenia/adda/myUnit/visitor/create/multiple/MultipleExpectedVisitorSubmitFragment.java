/*
 * Lets a resident invite a list of expected visitors, received as JSON in the fragment arguments,
 * for one of their flats. The visit is either on chosen dates or repeating on weekdays, and can
 * carry notes and an entry purpose. Date and day pickers are opened as replacement fragments and
 * report back through EventBus events, which rewrite selectedDates or selectedDays and the summary
 * text. The alpha of the repeat RadioGroup doubles as the mode flag that preparePostData and the
 * summary-text tap read. Saving posts through ExpectedVisitorPresenter, then shows a QR/OTP dialog
 * whose buttons share, text or close.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.DateCalendarFragment;
import com.bralenia.adda.apartmentaddafragments.DayCalendarFragment;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapter;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MultipleExpectedVisitorSubmitFragment extends ApartmentAddaFragment {

    private Gson gson;
    private View parentView;
    private PreferenceHelper preferenceHelper;

    @BindView(R.id.purpose_options)
    Spinner entryPurposeOptions;

    @BindView(R.id.flats_option)
    Spinner flatOptions;

    @BindView(R.id.etDate)
    EditText etDate;

    @BindView(R.id.etNotes)
    EditText etNotes;

    @BindView(R.id.visitor_repeat_option)
    RadioGroup visitorRepeatOption;

    @BindView(R.id.visitor_repeat_daily)
    RadioButton dailyVisitor;

    @BindView(R.id.visitor_repeat_weekly)
    RadioButton weeklyVisitor;

    @BindView(R.id.visitor_date_msg)
    TextView visitorDateMsg;

    @BindView(R.id.visiting_dates_label)
    TextView dateLabel;

    @BindView(R.id.visitor_date_layout)
    LinearLayout dateLayout;

    @BindView(R.id.visitor_repeat_label)
    TextView repeatLabel;

    /**
     * Modes for showVisitorState: VISITOR_TYPE_DAILY shows the weekday-repeat controls (both daily
     * and weekly radio choices), VISITOR_TYPE_MONTHLY shows the specific-dates controls.
     */
    private final int VISITOR_TYPE_DAILY = 1;
    private final int VISITOR_TYPE_MONTHLY = 2;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_FLAT_ID = "flat_id";
    private static final String EXTRA_EXPECTED_VISITORS = "expected_visitors";

    ExpectedVisitorPresenter visitorPresenter;

    /**
     * Visit dates as "yyyy-MM-dd" strings, sent as days when the fragment is not in repeat mode;
     * onCreate seeds it with today.
     */
    private ArrayList<String> selectedDates = new ArrayList<>();
    /**
     * Weekday positions as strings ("0" to "6", where all seven means daily), sent as repeat_days
     * only while the repeat group is at full alpha.
     */
    private ArrayList<String> selectedDays = new ArrayList<>();
    private ArrayList<FlatDetails> myFlats = new ArrayList<>();
    private List<String> visitorEntryPurpose = new ArrayList<>();
    private long flatId;
    /**
     * Visitors to invite, restored from the JSON argument; set to an empty list if absent so
     * preparePostData never passes null.
     */
    private List<ExpectedVisitor> expectedVisitors;

    public MultipleExpectedVisitorSubmitFragment() {
    }

    /**
     * A Bundle cannot hold the visitor objects directly, so the list is stored as a Gson JSON
     * string and parsed back with a TypeToken in onCreate.
     */
    public static MultipleExpectedVisitorSubmitFragment newInstance(List<ExpectedVisitor> expectedVisitors, long flatId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EXPECTED_VISITORS, new Gson().toJson(expectedVisitors));
        bundle.putLong(EXTRA_FLAT_ID, flatId);
        MultipleExpectedVisitorSubmitFragment fragment = new MultipleExpectedVisitorSubmitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Joins the pieces with two spaces and gives each non-empty piece a background color span.
     * Each span starts at the first indexOf match of its piece in the joined text, so two
     * identical pieces mark the same range.
     */
    private static Spannable getHighlightedDateString(String... dates) {
        String labelText = TextUtils.join("  ", dates);
        Spannable highlightSpan = new SpannableString(labelText);
        for (String date : dates) {
            if (!TextUtils.isEmpty(date))
                highlightSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#d4d4d4")), labelText.indexOf(date), labelText.indexOf(date) + date.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlightSpan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        preferenceHelper = PreferenceHelper.getInstance();
        visitorPresenter = new ExpectedVisitorPresenter(getActivity());
        myFlats = new ArrayList<>();
        for (UserFlat flat : Utilities.fetchUserFlats()) {
            myFlats.add(new FlatDetails(flat.getId(), flat.getName()));
        }
        // Today's date is preselected so a save without opening the picker still sends one date;
        // it matches the text put into etDate in onCreateView.
        selectedDates.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_EXPECTED_VISITORS)) {
                expectedVisitors = gson.fromJson(getArguments().getString(EXTRA_EXPECTED_VISITORS),
                        new TypeToken<List<ExpectedVisitor>>() {
                        }.getType());

                // Adds each visitor's expected date unless it is already listed or is not in
                // "yyyy-MM-dd" form, so every entry stays parseable and unique.
                for (ExpectedVisitor expectedVisitor : expectedVisitors) {
                    if (!selectedDates.contains(expectedVisitor.getExpectedDate())
                            && DateTimeUtil.checkFormat(expectedVisitor.getExpectedDate(), "yyyy-MM-dd")) {
                        selectedDates.add(expectedVisitor.getExpectedDate());
                    }
                }
            }
            // A missing or zero flat id falls back to the user's current flat, parsed as a long.
            flatId = getArguments().getLong(EXTRA_FLAT_ID, 0);
            if(flatId == 0){
                flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
            }
        } else {
            // Without arguments there is nothing to invite, so the fragment removes itself from
            // the back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        }

        if (expectedVisitors == null) {
            expectedVisitors = new ArrayList<>();
        }

        // Entry purposes come from a JSON string array in preferences; a blank value keeps the
        // empty list, and a JSON null is replaced by an empty list so the spinner adapter never
        // gets null.
        if (!TextUtils.isEmpty(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""))) {
            visitorEntryPurpose = gson.fromJson(preferenceHelper.getString("com.bralenia.adda.checkin_reasons", ""),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            if (visitorEntryPurpose == null) {
                visitorEntryPurpose = new ArrayList<>();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_expected_visitor_bulk_add_submit, container, false);
        ButterKnife.bind(this, parentView);
        setHasOptionsMenu(true);
        setADDAActionbar("Expected Visitor");

        FlatListAdapter flatListAdapter = new FlatListAdapter(getActivity(), myFlats);
        flatOptions.setAdapter(flatListAdapter);
        // Preselection only matters with more than one flat; the adapter's flatId is a String, so
        // the long id is converted before comparing, and a miss leaves position 0.
        if (myFlats.size() > 1 && flatId > 0) {
            for (int i = 0; i < flatListAdapter.getCount(); i++) {
                if (flatListAdapter.getItem(i).flatId.equals(String.valueOf(flatId))) {
                    flatOptions.setSelection(i);
                    break;
                }
            }
        }
        ArrayAdapter<String> entryPurposeAdapter = new ArrayAdapter<>(inflater.getContext(), R.layout.crow_switch_flat_list,
                android.R.id.text1, visitorEntryPurpose);
        entryPurposeOptions.setAdapter(entryPurposeAdapter);
        // Shows today in display form, matching the "yyyy-MM-dd" entry onCreate put into
        // selectedDates.
        etDate.setText(DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM"));
        return parentView;
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The calendar fragments report their picks as EventBus events, which reach the @Subscribe
        // methods below only while this fragment is registered between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            // The request is built once, before the network call, and the same object is read
            // later in the callback to decide between bulk and single dialogs and to get mobiles
            // and the flat id.
            final InviteExpectedVisitorPostData inviteExpectedVisitorPostData = preparePostData();
            final ProgressDialog pd = new ProgressDialog(getActivity());
            pd.setTitle(R.string.loading);
            pd.setIndeterminate(true);
            pd.setMessage("Inviting visitors");
            pd.show();
            visitorPresenter.saveVisitor(inviteExpectedVisitorPostData, (response, message) -> {
                // The dialog is closed even after the user has left; a destroyed activity has
                // already removed its window.
                if (pd.getWindow().getDecorView().isAttachedToWindow()) {
                    pd.cancel();
                }
                // After the dialog is closed, nothing else may touch the fragment's activity or
                // views if it is no longer attached.
                if (!isAdded() || isRemoving()) {
                    return;
                }
                // A non-empty response is treated as the server body; an empty one means failure
                // and the presenter's message is shown instead.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Only a body with a "visitors" key counts as success; smsText and otp
                        // default to empty strings when missing.
                        if (responseObject.has("visitors")) {
                            VisitorQrCodeDialog visitorQrCodeDialog;
                            String sendButtonTitle = "Send SMS";
                            if (inviteExpectedVisitorPostData.getExpectedVisitors().size() > 1) {
                                sendButtonTitle = "Send Bulk SMS";
                            }
                            final String smsText = responseObject.optString("smsText", "");
                            final String otp = responseObject.optString("otp", "");
                            visitorQrCodeDialog = new VisitorQrCodeDialog(getActivity()).setTitle("Expected Visitor added Successfully")
                                    .setHeading("Send Invitation")
                                    .setSubHeading("Welcome to " + UserDataHelper.getAddaName() + "! \n Show this at the Security Gate")
                                    .setButton1("Share OTP")
                                    .setButton2(sendButtonTitle)
                                    .setFooter(Html.fromHtml(getString(R.string.powered_by_gatekeeper_bold)));
                            // More than one visitor gets the bulk dialog, exactly one the single
                            // dialog; an empty list shows no dialog at all.
                            if (inviteExpectedVisitorPostData.getExpectedVisitors().size() > 1) {
                                /*Bulk Invite*/
                                visitorQrCodeDialog.setOTP(otp).setBulkInvite(true).setListener((dialog, which) -> {
                                    // Button index 0 shares the QR code, 1 sends the SMS text, and
                                    // 2 only dismisses the dialog and finishes the activity.
                                    switch (which) {
                                        case 0:
                                            // The shared date is empty when etDate was cleared
                                            // (repeat mode) or no dates remain; otherwise the
                                            // earliest selected date is reformatted to "dd MMM".
                                            String sharedDate = (etDate.getText().length() == 0 || selectedDates.isEmpty()) ? "" : DateTimeUtil.formatDateTime(selectedDates.get(0), "yyyy-MM-dd", "dd MMM");
                                            new Handler().postDelayed(() -> {
                                                // Sharing needs external storage write permission;
                                                // without it the permission is requested and the
                                                // dialog stays open, otherwise the QR code is shared
                                                // and the activity finishes.
                                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                        != PackageManager.PERMISSION_GRANTED) {
                                                    ADDAPermissionHelper.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                } else {
                                                    visitorPresenter.shareQrCode(otp, sharedDate, smsText, inviteExpectedVisitorPostData.getFlatId());
                                                    visitorQrCodeDialog.dismiss();
                                                    getActivity().finish();
                                                }
                                            }, 100L);
                                            break;
                                        case 1:
                                            // Every visitor's mobile is collected into one
                                            // recipient array for a single SMS intent; this
                                            // runnable runs 100 ms later, after the dismiss and
                                            // finish below have already run.
                                            new Handler().postDelayed(() -> {
                                                List<String> allContacts = new ArrayList<>();
                                                for (ExpectedVisitor expectedVisitor : inviteExpectedVisitorPostData.getExpectedVisitors()) {
                                                    allContacts.add(expectedVisitor.getMobile());
                                                }
                                                Utilities.sendSms(getActivity(), smsText, allContacts.toArray(new String[0]));
                                            }, 100L);
                                            visitorQrCodeDialog.dismiss();
                                            getActivity().finish();
                                            break;

                                        case 2:
                                            visitorQrCodeDialog.dismiss();
                                            getActivity().finish();
                                            break;
                                    }
                                }).build().show();
                            } else if (inviteExpectedVisitorPostData.getExpectedVisitors().size() == 1) {
                                // Same button scheme as the bulk dialog, but the SMS goes only to
                                // the first and sole visitor, and finishing goes through the
                                // null-checked finish helper.
                                visitorQrCodeDialog.setOTP(otp).setBulkInvite(false).setListener((dialog, which) -> {
                                    switch (which) {
                                        case 0:
                                            String sharedDate = (etDate.getText().length() == 0 || selectedDates.isEmpty()) ? "" : DateTimeUtil.formatDateTime(selectedDates.get(0), "yyyy-MM-dd", "dd MMM");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                            != PackageManager.PERMISSION_GRANTED) {
                                                        ADDAPermissionHelper.requestPermission(MultipleExpectedVisitorSubmitFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                                    } else {
                                                        visitorPresenter.shareQrCode(otp, sharedDate, smsText, inviteExpectedVisitorPostData.getFlatId());
                                                        visitorQrCodeDialog.dismiss();
                                                        getActivity().finish();
                                                    }
                                                }
                                            }, 100L);
                                            break;
                                        case 1:
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utilities.sendSms(getActivity(), smsText, inviteExpectedVisitorPostData.getExpectedVisitors().get(0).getMobile());
                                                }
                                            }, 100L);
                                            visitorQrCodeDialog.dismiss();
                                            finish();
                                            break;

                                        case 2:
                                            visitorQrCodeDialog.dismiss();
                                            finish();
                                            break;
                                    }
                                }).build().show();
                            }
                        } else {
                            // A JSON body without "visitors" is shown as raw text, and
                            // acknowledging it finishes the activity if one is still attached.
                            DialogUtils.showOkDialog(getActivity(), response, new ADDADialog.DialogListener() {
                                @Override
                                public void onButtonClicked(ADDADialog dialog, int type) {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                        // Analytics is sent for any parseable JSON response, whether or not it
                        // contained "visitors".
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("add_expected_visitor_guests");
                    } catch (JSONException e) {
                        // A body that is not valid JSON gets the same raw-text dialog and finish
                        // behaviour, and the parse error is logged.
                        DialogUtils.showOkDialog(getActivity(), response, new ADDADialog.DialogListener() {
                            @Override
                            public void onButtonClicked(ADDADialog dialog, int type) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        Timber.e(e);
                    }
                } else {
                    // Failure path: the presenter's message is shown in an error-colored snackbar
                    // on this fragment's root view.
                    ViewUtils.showSnackBar(parentView, R.color.adda_error_color, message, getActivity());
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    private InviteExpectedVisitorPostData preparePostData() {
        // Assumes the flat spinner's adapter holds FlatDetails and has a selection; flatId is
        // passed as the adapter's String id.
        FlatDetails selectedFlat = (FlatDetails) flatOptions.getSelectedItem();
        InviteExpectedVisitorPostData inviteExpectedVisitorPostData = new InviteExpectedVisitorPostData(expectedVisitors, selectedFlat.flatId);
        inviteExpectedVisitorPostData.setNotes(etNotes.getText().toString());

        // Repeat mode is detected by the alpha that showVisitorState sets on the radio group,
        // because selectedDays is not cleared when switching back to dates; only full alpha plus
        // non-empty days sends repeat_days, and otherwise the dates are sent.
        if (visitorRepeatOption.getAlpha() == 1 && !selectedDays.isEmpty()) {
            inviteExpectedVisitorPostData.setRepeat_days(selectedDays);
        } else {
            inviteExpectedVisitorPostData.setDays(selectedDates);
        }

        // The reason is left unset when the purpose list is empty and the spinner has no
        // selection.
        if (entryPurposeOptions.getSelectedItem() != null) {
            inviteExpectedVisitorPostData.setReason(entryPurposeOptions.getSelectedItem().toString());
        }
        return inviteExpectedVisitorPostData;
    }

    @OnClick(R.id.etDate)
    void onDateClicked() {
        // Tapping the date field switches back to dates mode before opening the picker, so dates
        // become what is sent.
        showVisitorState(VISITOR_TYPE_MONTHLY);
        showDatePicker();
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showDatePicker() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // The current dates go in comma-joined so the picker can show them as already chosen;
            // the picker replaces the content container under the "Calendar" back-stack tag and
            // returns by popping.
            DateCalendarFragment dateCalendarFragment = DateCalendarFragment.newInstance(getString(R.string.selected_dates), getString(R.string.calender_expected_visitor_desc), TextUtils.join(",", selectedDates), 5, DateCalendarFragment.DateSelectionType.ALLOW_FUTURE);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_down, R.anim.slide_out_up).replace(R.id.fragment_view, dateCalendarFragment, "Calendar").addToBackStack("Calendar").commit();
        }
    }

    private void showDayPicker() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            DayCalendarFragment dayCalendarFragment = new DayCalendarFragment();
            Bundle bundle = new Bundle();
            // Previously chosen weekday positions go in comma-joined under "calendarDay" so the
            // picker can preselect them.
            bundle.putString("calendarDay", TextUtils.join(",", selectedDays));
            dayCalendarFragment.setArguments(bundle);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_down, R.anim.slide_out_up).replace(R.id.fragment_view, dayCalendarFragment, "Calendar").addToBackStack("Calendar").commit();
        }
    }

    @OnClick({R.id.visitor_repeat_daily, R.id.visitor_repeat_weekly})
    public void onVisitorRepeatOptionClicked(View view) {
        // Either radio choice puts the screen into repeat mode, which also clears etDate so
        // sharedDate becomes empty later.
        showVisitorState(VISITOR_TYPE_DAILY);
        switch (view.getId()) {
            case R.id.visitor_repeat_daily:
                selectedDays.clear();
                // Daily repeat is stored as all seven positions "0" to "6", the same size check
                // the day-picker handler uses to tick the daily button.
                for (int i = 0; i < 7; i++) {
                    selectedDays.add(String.valueOf(i));
                }
                visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, "day"));
                // onlyDate is true here, so only the trailing edit action gets styled and no range
                // from subStringStart is bolded.
                makeBottomEditClickable(true, getString(R.string.weekly_visitor_msg, "").length() - 8);
                break;
            case R.id.visitor_repeat_weekly:
                showDayPicker();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalendarFragment.DateCalendarEvent events) {
        // A null list means the picker closed without a result; repeat mode is restored only if
        // weekdays exist and the dates list is empty.
        if (events.selectedDates == null) {
            // selectedDates starts with today and is cleared only below, so it is empty here only
            // after an earlier event delivered an empty list.
            if (!selectedDays.isEmpty() && selectedDates.isEmpty()) {
                showVisitorState(VISITOR_TYPE_DAILY);
            }
            return;
        }
        // A result fully replaces the previous dates; sorting first keeps selectedDates in date
        // order, so index 0 is the earliest when sharing.
        selectedDates.clear();
        etDate.setText("");
        Collections.sort(events.selectedDates, Date::compareTo);
        String selected = "";
        for (Date date : events.selectedDates) {
            selectedDates.add(DateTimeUtil.formatTimeAtLocal(date.getTime(), "yyyy-MM-dd"));
            if (TextUtils.isEmpty(selected)) {
                // Builds a display list with a leading space and ", " separators; for two picks A
                // and B the text is " A, B", and split(",") later yields " A" and " B".
                selected = " " + DateTimeUtil.formatTimeAtLocal(date.getTime(), "EEE dd MMM");
            } else {
                selected = selected + ", " + DateTimeUtil.formatTimeAtLocal(date.getTime(), "EEE dd MMM");
            }
        }
        // The split pieces keep their leading spaces, so joining with two spaces gives " A   B"
        // with each piece highlighted.
        etDate.setText(getHighlightedDateString(selected.split(",")));
        visitorDateMsg.setText(getString(R.string.visitor_msg, selected));
        // The bold range starts at the template length with an empty argument minus a fixed
        // offset, so it tracks where the inserted dates begin in the visitor_msg resource.
        makeBottomEditClickable(false, getString(R.string.visitor_msg, "").length() - 8);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayCalendarEventComplete(DayCalendarFragment.DayCalendarEvent events) {

        // A null list means the day picker closed without a result: no days falls back to dates
        // mode, and all seven days re-ticks the daily button.
        if (events.selectedDayPosition == null) {
            if (selectedDays.size() == 0) {
                visitorRepeatOption.clearCheck();
                showVisitorState(VISITOR_TYPE_MONTHLY);
            } else if (selectedDays.size() == 7) {
                dailyVisitor.setChecked(true);
            }
            return;
        }

        selectedDays.clear();
        // Positions are single-digit strings, so string order equals weekday order.
        Collections.sort(events.selectedDayPosition, String::compareTo);
        selectedDays.addAll(events.selectedDayPosition);
        // Seven days ticks daily, none reverts to dates mode and stops, and any other count ticks
        // weekly.
        if (selectedDays.size() == 7) {
            dailyVisitor.setChecked(true);
        } else if (selectedDays.size() == 0) {
            visitorRepeatOption.clearCheck();
            showVisitorState(VISITOR_TYPE_MONTHLY);
            return;
        } else {
            weeklyVisitor.setChecked(true);
        }

        // All seven days are shown like the daily button's text; any other set lists weekday names
        // with only the date-style bolding range.
        if (selectedDays.size() == 7) {
            visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, "day"));
            makeBottomEditClickable(true, getString(R.string.weekly_visitor_msg, "").length() - 8);
        } else {
            String selected = "";
            for (String pos : selectedDays) {
                if (TextUtils.isEmpty(selected)) {
                    // Names come from DateTimeUtil.weeks indexed by the position; the first gets a
                    // leading space, the last " & " and the rest ", ", so positions 1, 3 and 5
                    // read " weeks[1], weeks[3] & weeks[5]".
                    selected = " " + DateTimeUtil.weeks[Integer.parseInt(pos)];
                } else {
                    if (selectedDays.indexOf(pos) == selectedDays.size() - 1) {
                        selected = selected + " & " + DateTimeUtil.weeks[Integer.parseInt(pos)];
                    } else {
                        selected = selected + ", " + DateTimeUtil.weeks[Integer.parseInt(pos)];
                    }
                }
            }
            visitorDateMsg.setText(getString(R.string.weekly_visitor_msg, selected));
            makeBottomEditClickable(false, getString(R.string.weekly_visitor_msg, "").length() - 8);
        }
    }

    /**
     * Alpha is the only record of the mode: preparePostData and the summary-text tap compare the
     * radio group's alpha with 1, so these exact values must stay in sync with those checks.
     */
    private void showVisitorState(int type) {
        if (type == VISITOR_TYPE_MONTHLY) {
            // Unticking both radio buttons in dates mode leaves selectedDays untouched; the alpha
            // check is what keeps them from being sent.
            visitorRepeatOption.clearCheck();
            dateLabel.setAlpha(1f);
            dateLayout.setAlpha(1f);
            visitorRepeatOption.setAlpha(0.4f);
            repeatLabel.setAlpha(0.4f);
        } else if (type == VISITOR_TYPE_DAILY) {
            // Clearing etDate only changes the display; selectedDates keeps its values, and the
            // alpha check in preparePostData decides they are not sent.
            etDate.setText("");
            dateLabel.setAlpha(0.4f);
            dateLayout.setAlpha(0.4f);
            visitorRepeatOption.setAlpha(1f);
            repeatLabel.setAlpha(1f);
        }
    }

    /**
     * Restyles the text already set on visitorDateMsg, so callers must set the message first;
     * subStringStart must not exceed the start of the trailing edit action.
     */
    private void makeBottomEditClickable(boolean onlyDate, int subStringStart) {
        String fullText = visitorDateMsg.getText().toString();
        final ColorStateList black = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.black));
        final ColorStateList blue = ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.blue_adda_color));
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);
        // last six characters are the highlighted edit action
        ssb.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, blue, null), fullText.length() - 6, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For explicit dates or a partial week, the chosen dates or days between subStringStart
        // and the edit action are made bold black.
        if (!onlyDate)
            ssb.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, black, null), subStringStart, fullText.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        visitorDateMsg.setText(ssb);
        // The tap itself is handled by the @OnClick method on this TextView, not by a clickable
        // span.
        visitorDateMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.visitor_date_msg)
    protected void onVisitorVisitingDaysTextClicked() {
        // Uses the same alpha-and-days test as preparePostData, so the picker reopened matches
        // what would currently be sent.
        if (visitorRepeatOption.getAlpha() == 1 && !selectedDays.isEmpty()) {
            showDayPicker();
        } else {
            showDatePicker();
        }
    }
}
