/*
 * Shows a flat's past visitors and its next expected or repeat visitor, both fetched in one
 * gatekeeper request that can be narrowed to a single past date. onCreate resolves the flat id,
 * onStart runs the first load, and getPastVisitors posts the flat id and date, refills the two
 * shared lists, then shows or hides many views depending on which lists came back empty and
 * whether a date filter is set. The filter, delete, add, view-all and flat-change actions either
 * call getPastVisitors again or edit expectedVisitorList in place. Only the first expected entry
 * is ever shown on the expected-visitor card.
 */
package com.bralenia.adda.myUnit.visitor.landing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.EmptyView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.StringUtils;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.Visitor;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.myUnit.visitor.landing.expected.RepeatVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.present.ExpectedVisitorListActivity;
import com.bralenia.adda.myUnit.visitor.landing.myVisitor.VisitorListAdapter;
import com.bralenia.adda.myUnit.visitor.missingVisitor.MissingVisitorEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class VisitorListFragment extends BaseFragment {

    /**
     * Argument key for the flat id, stored as a long; onCreate treats -1 or a missing value as
     * absent.
     */
    private final static String BUNDLE_FLAT_ID = "flat_id";
    /**
     * Despite its text, this key carries the showVisitorHistory flag; when false, no visitor
     * request is made from onStart or the date filter.
     */
    private final static String BUNDLE_FLAG_SHOW_VISITOR_HISTORY = "should_show_details_to_user";

    @BindView(R.id.fab_report)
    FloatingActionButton fabReport;
    @BindView(R.id.fl_report)
    FrameLayout flReport;
    @BindView(R.id.lstVisitor)
    RecyclerView lstVisitor;
    @BindView(R.id.llEmptyList)
    LinearLayout llEmptyList;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.pbEmptyList)
    ProgressBar pbEmptyList;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.cv_header)
    CardView cvHeader;
    @BindView(R.id.card_view)
    CardView expViscardView;
    @BindView(R.id.ll_delete)
    LinearLayout tvDelete;
    @BindView(R.id.tv_expected_date)
    TextView tvExpectedDate;
    @BindView(R.id.ll_reinvite)
    LinearLayout tvReinvite;
    @BindView(R.id.tv_view_all)
    TextView tvViewAll;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_expected_visitor)
    TextView tvExpVis;
    @BindView(R.id.tv_my_visitor)
    TextView tvMyVisitor;
    @BindView(R.id.tv_no_visitors)
    TextView tvNoVisitors;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.cv_filter)
    CardView cvFilter;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_profile_image)
    ImageView ivProfileImage;
    /**
     * Created once in onCreate and re-attached in onViewReady, so it outlives a recreated view.
     */
    private VisitorListAdapter visitorListAdapter;
    /**
     * Kept as a string because the request sends it as a JSON string property; view-all parses it
     * back with Long.valueOf, so it must hold digits there.
     */
    private String flatId = "";
    private boolean showVisitorHistory = true;
    /**
     * Filled in place on every response and handed to the adapter by reference through setData, so
     * clearing it also empties what the adapter holds.
     */
    private ArrayList<Visitor> visitorArrayList;
    /**
     * Expected visitors first, then repeat visitors, in response order; index 0 is the entry shown
     * on the card and the one delete and share act on.
     */
    private ArrayList<RepeatVisitor> expectedVisitorList;
    /**
     * Gates the load in onStart so returning from another screen doesn't refetch, unless addExpVis
     * has set it back to true.
     */
    private boolean shouldLoadVisitors = true;
    /**
     * Empty means no filter; otherwise a past or current date in yyyy-MM-dd form, as set by the
     * calendar sheet.
     */
    private String dateString = "";
    /**
     * Request code shared by starting the expected-visitor list and checking its result in
     * onActivityResult.
     */
    private static final int REQ_CODE_ADD_VISITOR = 562;

    /**
     * Packs the flat id and the history flag into the arguments so they survive the fragment being
     * recreated.
     */
    public static VisitorListFragment newInstance(long flatId, boolean showVisitorHistory) {
        VisitorListFragment fragment = new VisitorListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        bundle.putBoolean(BUNDLE_FLAG_SHOW_VISITOR_HISTORY, showVisitorHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        if (getArguments() != null) {
            // An argument of 42 becomes "42"; an argument of -1 or no flat id argument falls back
            // to the saved "flat_id" preference, defaulting to "-1". With no arguments at all, the
            // default is "" instead.
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, -1) != -1
                    ? String.valueOf(getArguments().getLong(BUNDLE_FLAT_ID, -1)) : preferenceHelper.getString("flat_id", "-1");
            showVisitorHistory = getArguments().getBoolean(BUNDLE_FLAG_SHOW_VISITOR_HISTORY, true);
        } else {
            flatId = preferenceHelper.getString("flat_id", "");
        }

        // Both lists are created once here and later cleared and refilled, never replaced, so the
        // adapter keeps pointing at the same list object.
        visitorArrayList = new ArrayList<>();
        expectedVisitorList = new ArrayList<>();
        visitorListAdapter = new VisitorListAdapter(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitor_list, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Adapter and layout manager are set on each new view, because the RecyclerView is
        // re-inflated while the adapter is not.
        lstVisitor.setVisibility(View.VISIBLE);
        lstVisitor.setAdapter(visitorListAdapter);
        lstVisitor.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // With history hidden, only the explanatory text is set and no request is sent; the rest
        // of the layout stays as inflated.
        if (!showVisitorHistory) {
            tvNoVisitors.setText(getString(R.string.tenant_owner_visitor_list_error));
            return;
        }
        // Clearing the flag after the call means later onStart calls skip the fetch until
        // something sets it true again.
        if (shouldLoadVisitors) {
            getPastVisitors(dateString);
            shouldLoadVisitors = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads only when the expected-visitor list screen reports a change.
        if (requestCode == REQ_CODE_ADD_VISITOR && resultCode == Activity.RESULT_OK) {
            // Reloads with the current filter, so a date the user picked stays applied after the
            // list screen closes.
            getPastVisitors(dateString);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_cancel)
    void clearFilter() {
        // The field is reset before the reload so that later refreshes from onActivityResult or
        // onFlatChange also run unfiltered.
        dateString = "";
        getPastVisitors(dateString);
    }

    @OnClick(R.id.tv_add)
    void addExpVis() {
        // The create screen takes the current flat id from user data rather than this fragment's
        // flatId. Setting the flag makes the next onStart refetch once the user comes back.
        CreateExpectedVisitorLandingActivity.start(getActivity(), Long.parseLong(UserDataHelper.getCurrentFlatId()));
        shouldLoadVisitors = true;
    }

    @OnClick(R.id.tv_view_all)
    void viewAllExpVis() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("expected_visitor_view_all_clicked");
        // Started for a result so that onActivityResult can reload when that screen returns
        // RESULT_OK.
        ExpectedVisitorListActivity.startForResult(this, REQ_CODE_ADD_VISITOR, Long.valueOf(flatId));
    }

    @OnClick(R.id.tv_filter)
    void OpenBottomSheetFilter() {
        openDateBottomSheet();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.iv_share)
    void shareQrCode(View view) {
        // Shares the first expected entry, the one the card shows; its yyyy-MM-dd date is
        // reformatted to "dd MMM yyyy" for the shared text.
        RepeatVisitor qrCode = expectedVisitorList.get(0);
        String expectedDate = DateTimeUtil.formatDateTime(qrCode.getExpectedDate(), "yyyy-MM-dd", "dd MMM yyyy");
        // Without storage permission, this tap only asks for it and shares nothing; the user taps
        // again once the permission is granted.
        if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissionRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ADDAPermissionHelper.requestPermission(getActivity(), permissionRequest, 0);
        } else {
            ExpectedVisitorPresenter mPresenter = new ExpectedVisitorPresenter(view.getContext());
            mPresenter.shareQrCode(qrCode.getOtp(), expectedDate, qrCode.getSmsText(), flatId);
        }
    }

    @OnClick(R.id.ll_delete)
    void deleteVisitor() {
        // The visitor is captured before the dialog opens, so the confirmation acts on the entry
        // that was first when delete was tapped.
        RepeatVisitor visitor = expectedVisitorList.get(0);
        new ADDADialog(getActivity())
                .setBodyText("Are you sure you want to remove the expected visitor?")
                .setPositive(R.string.yes)
                .setNeutral(R.string.no)
                .setListener((dialog, which) -> {
                    // Only a which of 0 removes; any other button just closes the dialog.
                    if (which == 0) {
                        // A one-off visitor has an expected date and is removed by its
                        // expected-visitor id; a repeat visitor has none and is removed by its
                        // repeat-visitor id.
                        if (visitor.getExpectedDate() != null) {
                            removeExpectedVisitor(visitor, "expected_visitor_id");
                        } else {
                            removeExpectedVisitor(visitor, "repeat_visitor_id");
                        }
                    }
                    dialog.dismiss();
                })
                .build().show();
    }

    @OnClick(R.id.tv_create_expected_visitor)
    void createExpVis() {
        // A second entry point to the same create flow, including the reload on the next onStart.
        addExpVis();
    }


    private void openDateBottomSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme_SlideUpAnimation);
        // Inflated against the activity's content view only for layout parameters; false keeps it
        // detached until the sheet takes it.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_calender, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        bottomSheetDialog.setContentView(v);
        MaterialCalendarView calenderView = (MaterialCalendarView) v.findViewById(R.id.calenderView);
        // Today is captured once when the sheet opens and serves as both the initial selection and
        // the upper bound for picking.
        CalendarDay today = CalendarDay.today();
        calenderView.setSelectedDate(today);
        calenderView.setOnDateChangedListener((widget, date, selected) -> {
            // Future dates are refused by snapping the selection back to today, and the sheet
            // stays open so the user can pick again.
            if (date.isAfter(today)) {
                calenderView.setSelectedDate(today);
                Toast.makeText(getContext(), "Can't Select Future Date", Toast.LENGTH_SHORT).show();
            } else {
                calenderView.setSelectedDate(date);
                // The pattern zero-pads month and day, matching LocalDate.toString, which
                // getFormattedDateString compares against for "Today".
                dateString = date.getDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                // The chosen date is stored even when history is hidden, but then no request is
                // sent and only the restriction message is shown.
                if (showVisitorHistory) {
                    getPastVisitors(dateString);
                } else {
                    llEmptyList.setVisibility(View.GONE);
                    tvNoVisitors.setText(getString(R.string.tenant_owner_visitor_list_error));
                }
                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * The parameter shadows the field; all callers pass the field's value, so the callbacks below
     * read the same date.
     */
    private void getPastVisitors(String dateString) {
        // Resets to a loading state first: error and no-visitor views hidden, the progress area
        // and filter chip shown.
        emptyView.setVisibility(View.GONE);
        tvNoVisitors.setVisibility(View.GONE);
        flReport.setVisibility(View.VISIBLE);
        llEmptyList.setVisibility(View.VISIBLE);
        cvFilter.setVisibility(View.VISIBLE);

        // Unfiltered shows the plain "Filter" label with no cancel icon; a filtered load shows the
        // date and the icon that clears it.
        if (dateString.isEmpty()) {
            tvFilter.setText("Filter");
            ivCancel.setVisibility(View.GONE);
        } else {
            String formattedDate = getFormattedDateString(dateString);
            tvFilter.setText(formattedDate);
            ivCancel.setVisibility(View.VISIBLE);
        }

        // The request is a JSON string; an empty date asks for unfiltered history, and category
        // and offset are always sent empty.
        JsonObject params = new JsonObject();
        params.addProperty("flat_id", flatId);
        params.addProperty("category", "");
        params.addProperty("date", dateString);
        params.addProperty("offset", "");

        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getGatekeeperService()
                .getVisitorsForFlat(params.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> {
                    Gson gson = new Gson();
                    // getAsJsonArray yields null for a missing key, so the size call in the loop
                    // would throw and the failure would go to the error callback below.
                    JsonArray datesArray = response.getAsJsonArray("dates");
                    JsonArray expectedVisArray = response.getAsJsonArray("expected_visitors");
                    JsonArray repeatedVisArray = response.getAsJsonArray("repeat_visitors");
                    // Both lists are cleared inside the map step, on the main thread, so the
                    // visitor list (which shares visitorArrayList) never lays out a list changed
                    // under it. A second request started before this one finishes refills the
                    // same lists, so the last response to arrive decides what is shown.
                    visitorArrayList.clear();
                    expectedVisitorList.clear();
                    for (int i = 0; i < datesArray.size(); i++) {
                        DateVisitor dateVisitor = gson.fromJson(datesArray.get(i), DateVisitor.class);
                        // Each dates entry is a group of visitors for one day; the first visitor
                        // in a group gets the group's date, so the flattened list still marks
                        // where each day starts. Groups [A: v1, v2] and [B: v3] become [v1 (A),
                        // v2, v3 (B)].
                        dateVisitor.visitors.get(0).headerDate = dateVisitor.date;
                        visitorArrayList.addAll(dateVisitor.visitors);
                    }
                    // Expected entries are added before repeat entries, so the card shows a
                    // one-off expected visitor whenever the response has one.
                    for (int j = 0; j < expectedVisArray.size(); j++) {
                        RepeatVisitor exp_visNew = gson.fromJson(expectedVisArray.get(j), RepeatVisitor.class);
                        expectedVisitorList.add(exp_visNew);
                    }
                    for (int k = 0; k < repeatedVisArray.size(); k++) {
                        RepeatVisitor rep_vis = gson.fromJson(repeatedVisArray.get(k), RepeatVisitor.class);
                        expectedVisitorList.add(rep_vis);
                    }
                    return true;
                })
                .subscribe(response -> {
                            // Hides the loading area before choosing among the empty, partial and
                            // full layouts.
                            llEmptyList.setVisibility(View.GONE);
                            // With both lists empty, every list section is hidden and the method
                            // returns early, so the sections below never run.
                            if (visitorArrayList.isEmpty() && expectedVisitorList.isEmpty()) {
                                expViscardView.setVisibility(View.GONE);
                                tvAdd.setVisibility(View.GONE);
                                tvExpVis.setVisibility(View.GONE);
                                tvViewAll.setVisibility(View.GONE);
                                cvHeader.setVisibility(View.VISIBLE);
                                lstVisitor.setVisibility(View.GONE);
                                tvMyVisitor.setVisibility(View.GONE);
                                lstVisitor.setVisibility(View.GONE);
                                tvNoVisitors.setVisibility(View.VISIBLE);
                                // Unfiltered, the header stays and the filter chip goes, since
                                // there is nothing to filter; filtered, the chip stays so the user
                                // can clear the date.
                                if (dateString.isEmpty()) {
                                    flHeader.setVisibility(View.VISIBLE);
                                    cvFilter.setVisibility(View.GONE);
                                    tvNoVisitors.setText("No Visitor Present");
                                } else {
                                    flHeader.setVisibility(View.GONE);
                                    cvFilter.setVisibility(View.VISIBLE);
                                    tvNoVisitors.setText("You don't have any visitors with the Selected Criteria");
                                }
                                return;
                            }
                            // From here on, the visitor section and the expected-visitor section
                            // are set independently of each other.
                            if (visitorArrayList.isEmpty()) {
                                lstVisitor.setVisibility(View.GONE);
                                tvMyVisitor.setVisibility(View.GONE);
                                tvNoVisitors.setVisibility(View.VISIBLE);
                                if (dateString.isEmpty()) {
                                    cvFilter.setVisibility(View.GONE);
                                    tvNoVisitors.setText("No Visitor Present");
                                } else {
                                    cvFilter.setVisibility(View.VISIBLE);
                                    tvNoVisitors.setText("You don't have any visitors with the Selected Criteria");
                                }
                            } else {
                                lstVisitor.setVisibility(View.GONE);
                                tvMyVisitor.setVisibility(View.VISIBLE);
                                lstVisitor.setVisibility(View.VISIBLE);
                                // The adapter receives the same list object this fragment refills,
                                // so notifyDataSetChanged is needed to redraw it.
                                visitorListAdapter.setData(visitorArrayList);
                                visitorListAdapter.notifyDataSetChanged();
                                tvNoVisitors.setVisibility(View.GONE);
                            }

                            // With no expected visitor, cvHeader takes the place of the card and
                            // the add and view-all links are hidden.
                            if (expectedVisitorList.isEmpty()) {
                                cvHeader.setVisibility(View.VISIBLE);
                                expViscardView.setVisibility(View.GONE);
                                tvAdd.setVisibility(View.GONE);
                                tvExpVis.setVisibility(View.GONE);
                                tvViewAll.setVisibility(View.GONE);
                                if (dateString.isEmpty()) {
                                    flHeader.setVisibility(View.VISIBLE);
                                } else {
                                    flHeader.setVisibility(View.GONE);
                                }
                            } else {
                                cvHeader.setVisibility(View.GONE);
                                expViscardView.setVisibility(View.VISIBLE);
                                setExpVisData(expectedVisitorList.get(0));
                                // Add and view-all appear only for the unfiltered view; with a
                                // date filter, the header and those links are hidden.
                                if (dateString.isEmpty()) {
                                    flHeader.setVisibility(View.VISIBLE);
                                    tvAdd.setVisibility(View.VISIBLE);
                                    tvExpVis.setVisibility(View.VISIBLE);
                                    tvViewAll.setVisibility(View.VISIBLE);
                                } else {
                                    flHeader.setVisibility(View.GONE);
                                    tvAdd.setVisibility(View.GONE);
                                    tvExpVis.setVisibility(View.GONE);
                                    tvViewAll.setVisibility(View.GONE);
                                }
                            }
                        },
                        throwable -> {
                            // On failure, every section including the filter chip is hidden and
                            // only the error view shows, with the message taken from the
                            // throwable.
                            flReport.setVisibility(View.GONE);
                            cvFilter.setVisibility(View.GONE);
                            expViscardView.setVisibility(View.GONE);
                            tvAdd.setVisibility(View.GONE);
                            tvExpVis.setVisibility(View.GONE);
                            tvViewAll.setVisibility(View.GONE);
                            cvHeader.setVisibility(View.GONE);
                            lstVisitor.setVisibility(View.GONE);
                            tvMyVisitor.setVisibility(View.GONE);
                            lstVisitor.setVisibility(View.GONE);
                            llEmptyList.setVisibility(View.GONE);
                            tvNoVisitors.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setBackgroundColor(Color.TRANSPARENT);
                            emptyView.setMessage(StringUtils.getErrorString(throwable));
                            emptyView.hideLoading();
                            Timber.e(throwable);
                        }));
        // Runs as soon as the request is started, not when the response arrives, so the view
        // returns to the top while the new data loads.
        scrollView.scrollTo(0, 0);
    }

    @NonNull
    private String getFormattedDateString(String dateString) {
        String displayDate = dateString;
        String currentDate = LocalDate.now().toString();
        String tomorrowDate = LocalDate.now().plusDays(1).toString();
        if (displayDate.equals(currentDate))
            displayDate = "Today";
        else if (displayDate.equals(tomorrowDate))
            displayDate = "Tomorrow";
        else
            displayDate = DateTimeUtil.formatDateTime(displayDate, "yyyy-MM-dd", "dd MMM, yyyy");
        return displayDate;
    }

    /**
     * Fills the expected-visitor card from one entry: date or repeat text, call button, name or
     * reason header, picture and action note.
     */
    private void setExpVisData(RepeatVisitor visitor) {
        String formattedDate;
        // A one-off visitor gives "Expected Today", "Expected Tomorrow" or "Expected on dd MMM,
        // yyyy"; an empty expected date hides the line.
        if (visitor.getExpectedDate() != null) {
            String expectedOn = visitor.getExpectedDate();
            formattedDate = getFormattedDateString(expectedOn);
            if (expectedOn.isEmpty())
                tvExpectedDate.setVisibility(View.GONE);
            else {
                tvExpectedDate.setVisibility(View.VISIBLE);
                if (formattedDate.equalsIgnoreCase("Today") || formattedDate.equalsIgnoreCase("Tomorrow")) {
                    tvExpectedDate.setText("Expected " + formattedDate);
                } else
                    tvExpectedDate.setText("Expected on " + formattedDate);
            }
        } else {
            tvExpectedDate.setVisibility(View.VISIBLE);
            try {
                // Seven repeat days read as "Expected Daily"; otherwise each day string is an
                // index into DateTimeUtil.week_days.
                if (visitor.getRepeatDays().size() == 7) {
                    formattedDate = "Daily";
                    tvExpectedDate.setText("Expected " + formattedDate);
                } else {
                    formattedDate = "";
                    // Days ["1","3","5"] give "on " + week_days[1] + ", " + week_days[3] + " & " +
                    // week_days[5]: the first day gets "on", the last gets "&", and the rest get
                    // commas. The last day is found by matching its first position against the
                    // list size.
                    for (String day : visitor.getRepeatDays()) {
                        if (TextUtils.isEmpty(formattedDate)) {
                            formattedDate += "on " + DateTimeUtil.week_days[Integer.parseInt(day)];
                        } else {
                            if (visitor.getRepeatDays().indexOf(day) == visitor.getRepeatDays().size() - 1) {
                                formattedDate += " & " + DateTimeUtil.week_days[Integer.parseInt(day)];
                            } else {
                                formattedDate += ", " + DateTimeUtil.week_days[Integer.parseInt(day)];
                            }
                        }
                    }
                    tvExpectedDate.setText("Expected " + formattedDate);
                }
            } catch (NumberFormatException exception) {
                Timber.e(exception);
            }

        }
        // The call icon is hidden for an empty mobile number, but its listener is still set below.
        if (visitor.getMobile().isEmpty())
            ivCall.setVisibility(View.GONE);
        else
            ivCall.setVisibility(View.VISIBLE);
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = visitor.getMobile();
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; a device with no dialer falls into the catch and shows
                    // the toast.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Calling is not supported for this Device", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A named guest gets the name header, the reinvite action and their image, with a default
        // visitor picture as the fallback.
        if (!visitor.getName().isEmpty()) {
            tvReinvite.setVisibility(View.VISIBLE);
            tvHeader.setText(getString(R.string.unit_with_date_text, visitor.getName(), "Guest"));
            Utilities.loadImage(getContext(), visitor.getImage(), R.drawable.ic_visitor_default, ivProfileImage, true);
        } else {
            // Without a name, reinvite is offered only for the home-service reasons, matched with
            // or without the trailing "s" and ignoring case.
            if (visitor.getReason().equalsIgnoreCase("Home Services") || visitor.getReason().equalsIgnoreCase("Home Service"))
                tvReinvite.setVisibility(View.VISIBLE);
            else
                tvReinvite.setVisibility(View.GONE);
            // The header joins the reason and the notes with a bullet; reason "Delivery" with
            // notes "Parcel" reads "Delivery • Parcel", and empty notes leave only the reason.
            StringBuilder fullName = new StringBuilder(visitor.getReason());
            if (!visitor.getNotes().isEmpty()) {
                fullName.append(" \u2022 ");
                fullName.append(visitor.getNotes());
            }

            tvHeader.setText(fullName);
            // The fallback picture depends on the reason: cab, home service, delivery, or a
            // generic person.
            if (visitor.getReason().equalsIgnoreCase("Cab")) {
                Utilities.loadImage(getContext(), visitor.getImage(), R.drawable.ic_cab, ivProfileImage, true);
            } else if (visitor.getReason().equalsIgnoreCase("Home Services") || visitor.getReason().equalsIgnoreCase("Home Service"))
                Utilities.loadImage(getContext(), visitor.getImage(), R.drawable.ic_person_home_service, ivProfileImage, true);
            else if (visitor.getReason().equalsIgnoreCase("Delivery"))
                Utilities.loadImage(getContext(), visitor.getImage(), R.drawable.ic_scooty_delivery, ivProfileImage, true);
            else
                Utilities.loadImage(getContext(), visitor.getImage(), R.drawable.image_person_default, ivProfileImage, true);
        }
        // The note shows a red icon when the action text contains "Denied" and the approved icon
        // otherwise. The note is hidden when the visitor has no action.
        if (visitor.getAction() != null) {
            tvNotes.setVisibility(View.VISIBLE);
            if (visitor.getAction().contains("Denied")) {
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_14dp, 0, 0, 0);
                tvNotes.setText(visitor.getAction() + " " + visitor.getActionTakenBY());
            } else {
                tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved_tiny, 0, 0, 0);
                tvNotes.setText(visitor.getAction() + " " + visitor.getActionTakenBY());
            }
        } else {
            tvNotes.setVisibility(View.GONE);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.fab_report)
    void fabClicked(View view) {
        // The missing-entry screen opens only when history may be shown; otherwise an error
        // message explains the restriction.
        if (showVisitorHistory) {
            startActivity(new Intent(view.getContext(), MissingVisitorEntryActivity.class));
        } else showErrorMessage(getString(R.string.tenant_owner_add_missing_visitor_error));
    }

    /**
     * str is the JSON key for the id, chosen in deleteVisitor; the id is sent as a number through
     * Long.valueOf.
     */
    private void removeExpectedVisitor(RepeatVisitor visitor, String str) {
        JsonObject params = new JsonObject();
        params.addProperty(str, Long.valueOf(visitor.getId()));
        addDisposable(ApartmentAddaApp.getInstance().getNetworkComponent().getGatekeeperService()
                .removeExpectedVisitor(params.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.isSuccess()) {
                                // On success the first entry is removed locally instead of
                                // reloading, which matches deleteVisitor always acting on index 0.
                                expectedVisitorList.remove(0);
                                if (isStarted()) {
                                    showMessage(response.message);
                                }
                                // When the last expected entry goes, the card is swapped for
                                // cvHeader, and the no-visitor message appears only if the visitor
                                // list is empty too, worded by whether a date filter is set.
                                if (expectedVisitorList.size() == 0) {
                                    if (visitorArrayList.size() == 0) {
                                        tvNoVisitors.setVisibility(View.VISIBLE);
                                        if (dateString.isEmpty()) {
                                            cvFilter.setVisibility(View.GONE);
                                            tvNoVisitors.setText("No Visitor Present");
                                        } else {
                                            cvFilter.setVisibility(View.VISIBLE);
                                            tvNoVisitors.setText("You don't have any visitors with the Selected Criteria");
                                        }
                                    } else
                                        tvNoVisitors.setVisibility(View.GONE);
                                    cvHeader.setVisibility(View.VISIBLE);
                                    expViscardView.setVisibility(View.GONE);
                                    tvAdd.setVisibility(View.GONE);
                                    tvExpVis.setVisibility(View.GONE);
                                    tvViewAll.setVisibility(View.GONE);
                                } else {
                                    // Otherwise the next entry moves onto the card; view-all stays
                                    // visible only without a date filter.
                                    tvViewAll.setVisibility(dateString.isEmpty() ? View.VISIBLE : View.GONE);
                                    setExpVisData(expectedVisitorList.get(0));
                                }
                            } else
                                showErrorMessage(response.message);
                        }, this::showErrorMessage));
    }

    /**
     * Switches the flat and reloads at once, keeping the current date filter.
     */
    public void onFlatChange(String flatId) {
        this.flatId = flatId;
        getPastVisitors(dateString);
    }

    /**
     * Gson target for one entry of the "dates" array; the field names must match the JSON keys
     * "date" and "visitors".
     */
    public static class DateVisitor {
        public String date;
        public List<Visitor> visitors;
    }
}
