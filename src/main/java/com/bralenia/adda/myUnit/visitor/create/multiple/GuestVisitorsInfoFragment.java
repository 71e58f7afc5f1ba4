/*
 * Collects a list of expected guest visitors and one visit frequency, then sends an invitation for
 * a single flat. Visitors come from the fragment arguments or the contacts picker, and are edited
 * or removed through the list adapter. The frequency is set by the daily toggle, or by EventBus
 * events that the date and weekday calendar dialogs post back; each handler clears the other
 * modes' selections. selectedDatesString (yyyy-MM-dd dates) and selectedDays (weekday indices "0"
 * to "6") are the shared state that save() turns into post data. The presenter sends that data,
 * and the outcome goes back through CreateExpectedGuestListener, which the host activity must
 * implement.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddafragments.DateCalenderCreateCategoryFragment;
import com.bralenia.adda.apartmentaddafragments.DayCalendarFragment;
import com.bralenia.adda.contacts.ContactsListActivity;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapterSecond;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestListener;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.PhoneContact;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

import timber.log.Timber;

public class GuestVisitorsInfoFragment extends BaseFragment{

    /**
     * Used as the request code for both the contacts picker activity and the contacts permission
     * request, and onActivityResult matches on it.
     */
    private static final int CONTACT_ACTIVITY_CODE = 1;
    private static final String BUNDLE_VISITORS = "bundle_visitors";
    @BindView(R.id.tv1)
    TextView tvHeader;
    @BindView(R.id.recycler_view_visitors)
    RecyclerView recyclerViewVisitors;
    @BindView(R.id.tv5)
    TextView addMore;
    @BindView(R.id.tv9)
    Button save;
    @BindView(R.id.chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.iv_daily)
    CheckedTextView dailyVisitor;

    @BindView(R.id.iv_occasionaly)
    CheckedTextView ocassionly;

    @BindView(R.id.iv_weekly)
    CheckedTextView weekly;
    @BindView(R.id.guest_spinner)
    AppCompatSpinner flatOptions;
    @BindView(R.id.tv_weekly_text)
    TextView weeklyTextTv;

    /**
     * Set from the host context in onAttach and cleared in onDetach, so it is only usable while
     * the fragment is attached.
     */
    private CreateExpectedGuestListener createExpectedGuestListener;
    private ExpectedVisitorsAdapter expectedVisitorsAdapter;
    private ArrayList<FlatDetails> myFlats;

    /**
     * Specific visit dates in yyyy-MM-dd form, sent as the "days" of the invitation. Emptied
     * whenever the daily or weekday mode is chosen.
     */
    private final ArrayList<String> selectedDatesString = new ArrayList<>();
    private long flatId;

    /**
     * The LocalDate picks from the date calendar, handed back to the dialog when it is reopened so
     * it can show the current selection.
     */
    private ArrayList<LocalDate> dateSelected = new ArrayList<>();
    private ArrayList<String> daySelected = new ArrayList<>();
    private ArrayList<ExpectedVisitor> expectedVisitors = new ArrayList<>();
    /**
     * Display form of the picked dates. It is only read to decide whether to drop the weekday
     * selection, and for logging.
     */
    private String dates;

    /**
     * Repeating weekday indices as strings, "0" to "6", sent as repeat_days. Daily mode fills all
     * seven. Emptied when specific dates are picked.
     */
    private final ArrayList<String> selectedDays = new ArrayList<>();
    private ExpectedVisitorPresenter visitorPresenter;

    /**
     * The visitor list travels as a parcelable list in the arguments, so it can be rebuilt by
     * onCreate when the fragment is recreated.
     */
    public static Fragment newInstance(ArrayList<ExpectedVisitor> visitors) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_VISITORS, visitors);
        Fragment fragment = new GuestVisitorsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host activity does not implement
        // CreateExpectedGuestListener.
        createExpectedGuestListener = (CreateExpectedGuestListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // May leave expectedVisitors null; onViewReady replaces a null list with an empty one
            // before the adapter is built.
            expectedVisitors = getArguments().getParcelableArrayList(BUNDLE_VISITORS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_visitors_info, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        createExpectedGuestListener.setUpToolbarTitle(getString(R.string.guests_tutors_etc));
        setSelectedVisitorsHeaderText(expectedVisitors.size());

        visitorPresenter = new ExpectedVisitorPresenter(getActivity());

        // The daily item works as a toggle. A second tap unchecks it and restores the normal look
        // of the other two options. The first tap checks it, greys out the occasional and weekly
        // options, and swaps the date selection for all seven weekdays.
        dailyVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weekly summary and the date chips belong to the other modes, so they are
                // cleared on either tap.
                weeklyTextTv.setText("");
                weeklyTextTv.setVisibility(View.GONE);
                chipGroup.removeAllViews();
                chipGroup.setVisibility(View.GONE);
                if (dailyVisitor.isChecked()) {
                    selectedDays.clear();
                    dailyVisitor.setChecked(false);
                    ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
                    ocassionly.setTextColor(ColorUtils.getColor(R.color.text));
                    ocassionly.setChecked(false);
                    weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
                    weekly.setTextColor(ColorUtils.getColor(R.color.text));
                    return;
                }
                dailyVisitor.setTextColor(ColorUtils.getColor(R.color.text));
                dailyVisitor.setChecked(true);
                dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
                dailyVisitor.setTextColor(ColorUtils.getColor(R.color.text));
                ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_occasionaly_visitors_disabled, 0, 0, 0);
                ocassionly.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                ocassionly.setChecked(false);

                weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors_disabled, 0, 0, 0);
                weekly.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                weekly.setChecked(false);
                selectedDays.clear();
                // daily means every day of the week, 0..6
                for (int i = 0; i < 7; i++) {
                    selectedDays.add(String.valueOf(i));
                }
                dates = "";
                dateSelected.clear();
                selectedDatesString.clear();
            }
        });

        myFlats = new ArrayList<>();
        // Position 0 is a placeholder with id "0". save() treats spinner position 0 as "no unit
        // chosen" when the spinner is shown.
        myFlats.add(new FlatDetails("0",  "Select Unit"));

        for (UserFlat flat : Utilities.fetchUserFlats()) {
            myFlats.add(new FlatDetails(flat.getId(), flat.getName()));
        }
        // Starts the date list with today, then adds each visitor's expected date that is in
        // yyyy-MM-dd form and not already present, so duplicates collapse into one entry.
        selectedDatesString.add(DateTimeUtil.formatCurrentTimeAtLocal("yyyy-MM-dd"));
        if(expectedVisitors != null) {
                for (ExpectedVisitor visitor : expectedVisitors) {
                    if(!selectedDatesString.contains(visitor.getExpectedDate()) && DateTimeUtil.checkFormat(visitor.getExpectedDate(), "yyyy-MM-dd"))
                        selectedDatesString.add(visitor.getExpectedDate());
                }
        }
        // Defaults the target flat to the current one. This is the value that is sent when the
        // spinner is hidden.
        flatId = Long.parseLong(UserDataHelper.getCurrentFlatId());
        if (expectedVisitors == null) {
            expectedVisitors = new ArrayList<>();
        }
        // More than two entries means the placeholder plus at least two flats. Example: a user
        // with one flat gives size 2, so the spinner stays hidden and flatId stays the current
        // flat.
        if (myFlats.size() > 2) {
            flatOptions.setVisibility(View.VISIBLE);
            FlatListAdapterSecond flatAdapter = new FlatListAdapterSecond(getActivity(), myFlats);
            flatOptions.setAdapter(flatAdapter);
            flatOptions.setSelection(0);
        } else {
            flatOptions.setVisibility(View.GONE);
        }
        dates = DateTimeUtil.formatCurrentTimeAtLocal("EEE dd MMM");
        setAdapter();
        // Replays both calendar handlers with the current selections, so the chips, the weekly
        // text and the checked states of the three options start out consistent with the stored
        // lists.
        onDateCalendarEventComplete(new DateCalenderCreateCategoryFragment.DateCalendarEvent(dateSelected));
        onDayCalendarEventComplete(new DayCalendarFragment.DayCalendarEvent(daySelected));
    }

    private void setSelectedVisitorsHeaderText(int count) {
        // The plural resource takes count both as the quantity and as the format argument.
        tvHeader.setText(getResources().getQuantityString(R.plurals.selected_visitors, count, count));
    }
    /**
     * A new adapter is built on each call, from onViewReady and after contacts return, so the list
     * always reflects expectedVisitors. Tapping an item opens the edit sheet. Removing an item
     * drops it by equality and refreshes the header count.
     */
    private void setAdapter() {
        expectedVisitorsAdapter = new ExpectedVisitorsAdapter(getActivity(), expectedVisitors, new ExpectedVisitorsAdapter.Consumer<ExpectedVisitor>() {
            @Override
            public void onConsume(ExpectedVisitor item, int position) {
                if(item!=null){
                    updateValue(item,position);
                }

            }

            @Override
            public void onRemoveVisitor(ExpectedVisitor item, int position) {
                if (item != null) {
                    expectedVisitors.remove(item);
                    setSelectedVisitorsHeaderText(expectedVisitors.size());
                    expectedVisitorsAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerViewVisitors.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewVisitors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewVisitors.setAdapter(expectedVisitorsAdapter);
    }

    /**
     * Opens a bottom sheet filled with the visitor's name, mobile and vehicle. The visitor is
     * replaced only when the input passes validation.
     */
    private void updateValue(ExpectedVisitor item,final int position) {
        if(getActivity()==null)return;
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity(),R.style.BottomSheetDialogTheme_SlideUpAnimation);
        // Inflating against the activity content root with attachToRoot false gives the sheet's
        // layout params a parent without adding the view to it.
        View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.expected_visitors_update, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        mBottomSheetDialog.setContentView(sheetView);
        TextView tvTopHead = sheetView.findViewById(R.id.tv_edit_title);
        TextView tvPhone = sheetView.findViewById(R.id.tv_edit_mobile);
        TextView btnUpdate = sheetView.findViewById(R.id.btn_update);
        EditText etName = sheetView.findViewById(R.id.et_guest_name);
        EditText etPhone = sheetView.findViewById(R.id.et_guest_mobile);
        EditText etAutomobile = sheetView.findViewById(R.id.et_guest_vehicl);
        ImageView closeButton = sheetView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        tvPhone.setText(item.getMobile());
        tvTopHead.setText(item.getName());
        etName.setText(item.getName());
        etPhone.setText(item.getMobile());
        etAutomobile.setText(item.getVehicle());
        btnUpdate.setOnClickListener(v -> {
            if (etName.getText().toString().isEmpty()) {
                etName.setError("Visitor name is Mandatory");
            } else if (!etPhone.getText().toString().isEmpty() && etPhone.getText().toString().length() < 6) {
                etPhone.setError("Enter a Valid Mobile Number");
            } else {
                // The replacement carries only mobile, name and vehicle. It is passed to the
                // adapter at the original position, and the sheet is then dismissed.
                ExpectedVisitor expectedVisitor = new ExpectedVisitor();
                expectedVisitor.setMobile(etPhone.getText().toString());
                expectedVisitor.setName(etName.getText().toString());
                expectedVisitor.setVehicle(etAutomobile.getText().toString());
                expectedVisitorsAdapter.updateList(expectedVisitor,position);
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    @OnClick({R.id.tv7,R.id.iv_occasionaly})
    void setOcassionalyCalender() {
        // The dialog gets the current picks. Its result arrives through the DateCalendarEvent
        // subscriber rather than a return value.
        DateCalenderCreateCategoryFragment.newInstanceGuest(true, dateSelected)
                .show(getParentFragmentManager(), "GuestCalender");
    }

    @OnClick({R.id.tv8,R.id.iv_weekly})
    void setWeeklyvisitor() {
        DayCalendarFragment dayCalendarFragment = new DayCalendarFragment();
        Bundle bundle = new Bundle();
        // Passes the current weekday indices as a comma-joined string, for example "1,3,5", so the
        // dialog can preselect them. Its result arrives as a DayCalendarEvent.
        bundle.putString("calendarDay",TextUtils.join(",", selectedDays));
        dayCalendarFragment.setArguments(bundle);
        dayCalendarFragment.show(getParentFragmentManager(), "GuestDayCalender");
    }

    /**
     * Takes the id of the flat at the given position. The placeholder parses to 0. A non-numeric
     * id is ignored and leaves the previous flatId.
     */
    public void onFlatSelected(int position) {
        try {
            flatId = Long.parseLong(myFlats.get(position).flatId);
        } catch (NumberFormatException ignore) {

        }
    }

    @OnClick(R.id.tv9)
    void save() {

        // The checks run in order: a frequency must be set first, then a unit is required only
        // when the spinner is shown, and position 0 is the placeholder.
        if (selectedDatesString.isEmpty() && selectedDays.isEmpty()) {
            showMessage("Please Select the Frequency of Visitor");
        } else if (myFlats.size() > 2 && flatOptions.getSelectedItemPosition() == 0) {
            showMessage(getString(R.string.prompt_select_unit));
        } else {
            // Built from the current flatId, which is either the default current flat or the last
            // value set by onFlatSelected.
            InviteExpectedVisitorPostData postData = preparePostData(String.valueOf(flatId));

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(R.string.loading);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Inviting visitors");
            progressDialog.show();
            visitorPresenter.saveVisitor(postData
                    , new ActionResponseHandler<String>() {
                        @Override
                        public void onActionPerformed(String myValue, String message) {
                            if (getActivity() != null) {
                                progressDialog.cancel();
                            }
                            // The reply can arrive after the fragment stops, so nothing else on
                            // screen is touched then.
                            if (!isStarted()) {
                                return;
                            }
                            // An empty reply shows the presenter's message as an error. A JSON
                            // reply with a "visitors" key counts as success: smsText, otp and
                            // expected_date default to "" and are handed to the host together with
                            // flatId. A reply without that key, or one that fails to parse, shows
                            // the message instead.
                            if (TextUtils.isEmpty(myValue)) {
                                if (getActivity() != null) {
                                    ViewUtils.showSnackBar(getActivity().getWindow().getDecorView(), R.color.adda_error_color, message);
                                }
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(myValue);
                                    if (jsonObject.has("visitors")) {
                                        String smsText = jsonObject.optString("smsText", "");
                                        String otp = jsonObject.optString("otp", "");
                                        String expectedDate = jsonObject.optString("expected_date", "");
                                        createExpectedGuestListener.onVisitorAdded(smsText, flatId, otp, expectedDate);
                                    } else {
                                        if (getActivity() != null) {
                                            ViewUtils.showSnackBar(getActivity().getWindow().getDecorView(), R.color.adda_error_color, message);
                                        }
                                    }
                                } catch (Exception ex) {
                                    if(getActivity()!=null){
                                        ViewUtils.showSnackBar(getActivity().getWindow().getDecorView(), R.color.adda_error_color, message);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.tv5)
    void addMore() {
        // Opens the picker directly when contacts can already be read. Otherwise it asks for the
        // permission with an explanation, using CONTACT_ACTIVITY_CODE.
        if (ADDAPermissionHelper.isPermitted(Manifest.permission.READ_CONTACTS, ApartmentAddaApp.getInstance())) {
            showContacts();
        } else {
            ADDAPermissionHelper.requestPermission(this, Manifest.permission.READ_CONTACTS,
                    "Provide permission to access your Contacts. So you can add your contact as a Visitor",
                    CONTACT_ACTIVITY_CODE);
        }
    }

    /**
     * Only visitors that were added from contacts are passed to the picker, marked as selected, so
     * the picker opens with them already ticked. Manually typed visitors are left out.
     */
    private void showContacts() {
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        for (ExpectedVisitor visitor : expectedVisitors) {
            if (visitor.isPhoneContact()) {
                PhoneContact contact = new PhoneContact(visitor.getMobile(), visitor.getName());
                contact.isSelected = true;
                contacts.add(contact);
            }
        }
        Intent intent = ContactsListActivity.newIntent(getActivity(), contacts);
        startActivityForResult(intent, CONTACT_ACTIVITY_CODE);
    }

    /**
     * Sends specific dates as days and weekday indices as repeat_days. The mode handlers keep only
     * one of these filled, and the reason is always "Guest".
     */
    private InviteExpectedVisitorPostData preparePostData(String flatId) {
        InviteExpectedVisitorPostData inviteExpectedVisitorPostData = new InviteExpectedVisitorPostData(expectedVisitors, flatId);
        inviteExpectedVisitorPostData.setDays(selectedDatesString);
        inviteExpectedVisitorPostData.setRepeat_days(selectedDays);
        inviteExpectedVisitorPostData.setReason("Guest");
        return inviteExpectedVisitorPostData;
    }

    /**
     * Runs on the main thread when the date calendar posts its result; onViewReady also calls it
     * directly. A null selection resets all three options to their neutral look and empties every
     * selection list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalenderCreateCategoryFragment.DateCalendarEvent event) {
        weeklyTextTv.setVisibility(View.GONE);
        weeklyTextTv.setText("");
        if (event.selectedDates == null) {
            chipGroup.setVisibility(View.GONE);
            chipGroup.removeAllViews();
            ocassionly.setChecked(false);
            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
            weekly.setTextColor(ColorUtils.getColor(R.color.text));
            weekly.setChecked(false);
            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
            ocassionly.setTextColor(ColorUtils.getColor(R.color.text));
            dailyVisitor.setTextColor(ColorUtils.getColor(R.color.text));
            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
            dailyVisitor.setChecked(false);
            selectedDays.clear();
            selectedDatesString.clear();
            dateSelected.clear();
            if (!selectedDays.isEmpty()) {
                if (selectedDatesString.isEmpty()) {
                    dates = "";
                }
            }
        } else {
            // Old picks are cleared before the new ones are adopted. dateSelected then holds the
            // event's list, so the next dialog opening sees these dates.
            selectedDatesString.clear();
            dateSelected.clear();
            dates = "";
            dateSelected = event.selectedDates;
            // Sorting ascending makes both the chips and the yyyy-MM-dd strings follow calendar
            // order, whatever order the dates were tapped in.
            Collections.sort(event.selectedDates, LocalDate::compareTo);
            Timber.d("days %s", event.selectedDates.toString());
            chipGroup.removeAllViews();
            String dateToHighLight = "";
            for (LocalDate localDate : event.selectedDates) {

                selectedDatesString.add(DateTimeUtil.formatDate(localDate, "yyyy-MM-dd"));
                String date = DateTimeUtil.formatDate(localDate, "EEE dd MMM");
                // Builds a leading-space, comma-separated label list. For example, two dates give
                // " d1, d2", which the split below turns into " d1" and " d2".
                if (TextUtils.isEmpty(dateToHighLight)) {
                    dateToHighLight = " " + DateTimeUtil.formatDate(localDate, "EEE dd MMM");
                } else {
                    dateToHighLight = dateToHighLight + ", " + DateTimeUtil.formatDate(localDate, "EEE dd MMM");
                }
                TextView chip = new TextView(getActivity());
                chip.setBackgroundResource(R.drawable.round_corner_gray_light);
                chip.setPadding(10, 4, 10, 4);
                chip.setText(date);
                chipGroup.addView(chip);

            }
            // With no dates, dateToHighLight stays "", the split yields one empty piece, and dates
            // is ""; in that case the weekday selection is kept.
            dates = getHighlightedDateString(dateToHighLight.split(",")).toString();
            if (!dates.equals("")) {
                selectedDays.clear();
            }
            // Only a non-empty pick switches the screen to occasional mode: the chips are shown,
            // occasional is checked, and daily and weekly are greyed out.
            if (selectedDatesString.size() > 0) {
                chipGroup.setVisibility(View.VISIBLE);
                ocassionly.setTextColor(ColorUtils.getColor(R.color.text));
                ocassionly.setChecked(true);
                ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
                ocassionly.setTextColor(ColorUtils.getColor(R.color.text));
                dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors_disabled, 0, 0, 0);
                dailyVisitor.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                dailyVisitor.setChecked(false);

                weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors_disabled, 0, 0, 0);
                weekly.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                weekly.setChecked(false);
            }
            Timber.d("dates %s", dates);
        }
    }

    /**
     * Runs on the main thread when the weekday dialog posts its result; onViewReady also calls it.
     * The date chips are always hidden. A null selection resets every option and list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayCalendarEventComplete(DayCalendarFragment.DayCalendarEvent event) {
        chipGroup.setVisibility(View.GONE);
        chipGroup.removeAllViews();
        if (event.selectedDayPosition == null) {
            weekly.setChecked(false);
            weeklyTextTv.setVisibility(View.GONE);
            weeklyTextTv.setText("");
            weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
            weekly.setTextColor(ColorUtils.getColor(R.color.text));
            ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ocasionally_visitors, 0, 0, 0);
            ocassionly.setTextColor(ColorUtils.getColor(R.color.text));
            ocassionly.setChecked(false);
            dailyVisitor.setTextColor(ColorUtils.getColor(R.color.text));
            dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors, 0, 0, 0);
            dailyVisitor.setChecked(false);
            selectedDays.clear();
            selectedDatesString.clear();
            dateSelected.clear();
        } else {
            daySelected = event.selectedDayPosition;
            selectedDays.clear();
            // Comparing as strings is the same as numeric order here, because each index is a
            // single digit from "0" to "6".
            Collections.sort(event.selectedDayPosition, (s, t1) -> s.compareTo(t1));
            selectedDays.addAll(event.selectedDayPosition);
            Timber.d("selectDays %s", event.selectedDayPosition.toString());
            // An empty result leaves the screen unchanged. A non-empty one writes the weekday
            // summary, drops any specific dates, checks weekly and greys out daily and occasional.
            if (selectedDays.size() > 0) {
                setDays(selectedDays);
                dates = "";
                selectedDatesString.clear();
                dateSelected.clear();
                weeklyTextTv.setVisibility(View.VISIBLE);
                weekly.setTextColor(ColorUtils.getColor(R.color.text));
                weekly.setChecked(true);
                weekly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weekly_visitors, 0, 0, 0);
                weekly.setTextColor(ColorUtils.getColor(R.color.text));
                dailyVisitor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daily_visitors_disabled, 0, 0, 0);
                dailyVisitor.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                dailyVisitor.setChecked(false);
                ocassionly.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_occasionaly_visitors_disabled, 0, 0, 0);
                ocassionly.setTextColor(ColorUtils.getColor(R.color.disabled_text));
                ocassionly.setChecked(false);
            }
        }
    }


    /**
     * All seven days use the generic message. Otherwise it builds " A, B & C" by indexing
     * DateTimeUtil.weeks with each number. Example: ["1","3","5"] gives " weeks[1], weeks[3] &
     * weeks[5]", with "&" placed before the entry found last by indexOf.
     */
    private void setDays(ArrayList<String> daysArray) {
        String day = "";
        if(daysArray.size()==7){
            weeklyTextTv.setText(getString(R.string.weekly_visitor_msg,"day"));
        }else {
            for (String week : daysArray) {
                if (TextUtils.isEmpty(day)) {
                    day = " " + DateTimeUtil.weeks[Integer.parseInt(week)];
                } else {
                    if (daysArray.indexOf(week) == daysArray.size() - 1) {
                        day = day + " & " + DateTimeUtil.weeks[Integer.parseInt(week)];
                    } else {
                        day = day + ", " + DateTimeUtil.weeks[Integer.parseInt(week)];
                    }
                }
            }
            weeklyTextTv.setText(getString(R.string.weekly_guest_msg, day));
            // The length of the message formatted with an empty argument is the offset where the
            // day list starts. The highlight covers the day list exactly when the placeholder ends
            // the string resource.
            int size = getString(R.string.weekly_guest_msg, "").length();
            setDayColour(size);
        }
    }
    private void setDayColour(int size) {
        // Rebuilds from the plain text, so any earlier spans are dropped before the bold, coloured
        // span is applied from size to the end of the text.
        CharSequence sequence = weeklyTextTv.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sequence);
        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1,
                ColorStateList.valueOf(ColorUtils.getColor(R.color.visitor_day_text)), null);
        spannableStringBuilder.setSpan(highlightSpan, size, sequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weeklyTextTv.setText(spannableStringBuilder);
        weeklyTextTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Joins the pieces with two spaces and puts a fixed background colour under each non-empty
     * piece. Each piece is found with indexOf, so a repeated piece marks its first occurrence.
     */
    private static Spannable getHighlightedDateString(String... dates) {
        String joinedString = TextUtils.join("  ", dates);
        Spannable span = new SpannableString(joinedString);


        for (String text : dates) {
            if (!TextUtils.isEmpty(text)) {
                span.setSpan(new BackgroundColorSpan(Color.parseColor("#eef1f5")),
                        joinedString.indexOf(text), joinedString.indexOf(text) + text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return span;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONTACT_ACTIVITY_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Contacts without a number or a display name are skipped. A contact whose mobile
                // already matches any visitor, whether typed or from contacts, is not added again.
                ArrayList<PhoneContact> contacts = data.getParcelableArrayListExtra("data");
                if (contacts != null) {
                    for (PhoneContact contact : contacts) {
                        if (!TextUtils.isEmpty(contact.number) && !TextUtils.isEmpty(contact.displayName)) {
                            // skip contacts whose number is already in the visitor list
                            boolean isNewContact = true;
                            ExpectedVisitor visitor = new ExpectedVisitor(contact.displayName, contact.number);
                            visitor.setPhoneContact(true);
                            for (ExpectedVisitor c : expectedVisitors) {
                                if (visitor.getMobile().equals(c.getMobile())) {
                                    isNewContact = false;
                                }
                            }
                            if (isNewContact) {
                                expectedVisitors.add(visitor);
                            }
                        }
                    }
                }
                // The adapter and header are rebuilt only on RESULT_OK; a cancelled picker leaves
                // the list as it was.
                setAdapter();

                setSelectedVisitorsHeaderText(expectedVisitors.size());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times while unregistering happens only in onDestroy, so the
        // check avoids the error EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    
    @Override
    public void onDetach() {
        // Dropping the reference keeps callbacks that arrive after detaching from reaching the old
        // activity through this field.
        createExpectedGuestListener = null;
        super.onDetach();
    }



}
