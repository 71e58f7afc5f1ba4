/*
 * Builds a form that registers an expected delivery for one of the user's flats and hands the
 * result to the hosting activity. onCreate reads the arguments packed by newInstance, builds the
 * flat list with a placeholder first entry and registers on the EventBus. onViewReady then sets up
 * the spinner, the notes field and the initial date label. The chosen date arrives as a
 * DateCalendarEvent from the calendar dialog and the chosen company through onCompanySelected.
 * submitDetails packs flat, date, notes, category, delivery type and match flag into
 * InviteExpectedVisitorPostData; the host must implement CreateExpectedVisitorListener, because
 * onAttach casts it without a check.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddafragments.DateCalenderCreateCategoryFragment;
import com.bralenia.adda.listadapters.FlatListAdapterSecond;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.dialogs.CompanySelectionDialog;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;

public class AddExpectedDeliveryFragment extends BaseFragment
        implements CompanySelectionDialog.OnCompanyNameClickedListener {

    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.add_more_detail_tv) TextView tvAddMoreDetails;
    @BindView(R.id.add_more_details_lay) LinearLayout llAddMoreDetails;
    @BindView(R.id.add_more_tv_collapse) TextView tvAddMoreDetailsCollapse;
    @BindView(R.id.tv_exp_vis_submit) Button expVisSubmit;
    @BindView(R.id.et_note) EditText etNotes;
    @BindView(R.id.sp_flat_options) Spinner spFlatOptions;
    @BindView(R.id.chk_box_company_match) CheckBox chkBoxCompanyMatch;
    @BindView(R.id.rb_door_step) RadioButton rbDoorStep;
    @BindView(R.id.rb_leave_at_gate) RadioButton rbLeaveAtGate;
    @BindView(R.id.iv_delivery_pref) ImageView ivDeliveryPref;
    @BindView(R.id.ll_exact_match) LinearLayout llExactMatch;
    @BindView(R.id.ll_delivery_preference) LinearLayout llDeliveryPreference;
    @BindView(R.id.ll_btn_delivery_preference) LinearLayout llBtnDeliveryPreference;

    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_COMPANY_DATA_LIST = "company_data_list";
    private static final String BUNDLE_SHOW_EXACT_MATCH = "show_exact_match";
    private static final String BUNDLE_SHOW_DELIVERY_PREFERENCE = "show_delivery_preference";

    /**
     * Index 0 is always the "Select Unit" placeholder with id "0", so spinner positions match list
     * indices and position 0 means no unit chosen.
     */
    private List<FlatDetails> allFlats;

    /**
     * Stays -1 until an argument or a spinner choice sets it; submitDetails sends it as a string,
     * so an unset value goes out as "-1".
     */
    private long flatId = -1;

    private ArrayList<VisitorCompanyData> visitorCompanyDataList;
    private VisitorCompanyData selectedCompany = null;

    private LocalDate selectedDate;

    private CreateExpectedVisitorListener createExpectedVisitorListener;

    /**
     * Reason sent with the request; it stays "Delivery" unless a selected company supplies a
     * non-empty category.
     */
    private String category = "Delivery";
    private boolean showExactMatch;
    private boolean showDeliveryPreference;

    /**
     * Puts the arguments in a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static Fragment newInstance(long flatId, ArrayList<VisitorCompanyData> companyDataList,
                                       boolean showExactMatch, boolean showDeliveryPreference) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        bundle.putParcelableArrayList(BUNDLE_COMPANY_DATA_LIST, companyDataList);
        bundle.putBoolean(BUNDLE_SHOW_EXACT_MATCH, showExactMatch);
        bundle.putBoolean(BUNDLE_SHOW_DELIVERY_PREFERENCE, showDeliveryPreference);
        AddExpectedDeliveryFragment fragment = new AddExpectedDeliveryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the listener; onDetach
        // clears the reference again.
        createExpectedVisitorListener = (CreateExpectedVisitorListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: flatId -1, company list null and both
        // visibility flags false.
        if(getArguments() != null) {
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, -1);
            visitorCompanyDataList = getArguments().getParcelableArrayList(BUNDLE_COMPANY_DATA_LIST);
            showExactMatch = getArguments().getBoolean(BUNDLE_SHOW_EXACT_MATCH);
            showDeliveryPreference = getArguments().getBoolean(BUNDLE_SHOW_DELIVERY_PREFERENCE);
        }

        // Example: a user with two flats gets a three-entry list, the placeholder plus those two.
        allFlats = new ArrayList<>();
        allFlats.add(new FlatDetails("0", "Select Unit"));
        ArrayList<UserFlat> flats = Utilities.fetchUserFlats();
        for (UserFlat f : flats) {
            allFlats.add(new FlatDetails(f.getId(), f.getName()));
        }

        selectedDate = LocalDate.now();
        // Balanced by the unregister call in onDestroy; onDateCalendarEventComplete is the
        // subscriber method.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_expected_delivery, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        setDeliveryPreferenceVisibility();
        // A size above 2 means at least two real flats besides the placeholder; with only one flat
        // the spinner is hidden and flatId keeps the value passed in.
        if (allFlats.size() > 2) {
            spFlatOptions.setVisibility(View.VISIBLE);
            FlatListAdapterSecond allFlatAdapter = new FlatListAdapterSecond(getActivity(), allFlats);
            spFlatOptions.setAdapter(allFlatAdapter);
            spFlatOptions.setSelection(0);

        } else {
            spFlatOptions.setVisibility(View.GONE);
        }

        // With no companies the notes field is a free text box. With companies it takes no focus
        // and no input, so a tap reaches openCabDialog and opens the company list instead of the
        // keyboard.
        if(visitorCompanyDataList == null || visitorCompanyDataList.size() < 1) {
            etNotes.setClickable(false);
            etNotes.setFocusable(true);
            etNotes.setInputType(InputType.TYPE_CLASS_TEXT);
        } else{
            etNotes.setClickable(true);
            etNotes.setFocusable(false);
            etNotes.setInputType(InputType.TYPE_NULL);
        }

        // Passes today's date through the same handler the calendar dialog uses, so the date label
        // is filled on first display.
        final ArrayList<LocalDate> selectedDates = new ArrayList<>();
        selectedDates.add(selectedDate);
        DateCalenderCreateCategoryFragment.DateCalendarEvent event =
                new DateCalenderCreateCategoryFragment.DateCalendarEvent(selectedDates);
        onDateCalendarEventComplete(event);
    }

    private void setDeliveryPreferenceVisibility(){
        llDeliveryPreference.setVisibility(showDeliveryPreference ? View.VISIBLE : View.GONE);
        llBtnDeliveryPreference.setVisibility(showDeliveryPreference ? View.VISIBLE : View.GONE);
    }

    /**
     * Only onCompanySelected calls this, so the exact-match row stays hidden until a company has
     * been picked.
     */
    private void setExactMatchVisibility(){
        llExactMatch.setVisibility(showExactMatch ? View.VISIBLE : View.GONE);
    }

    private void showCompanySelectionDialog() {
        CompanySelectionDialog companySelectionDialog = CompanySelectionDialog.newInstance(selectedCompany,
                visitorCompanyDataList);
        companySelectionDialog.show(getChildFragmentManager(), "Cab Dialog");
    }

    /**
     * Runs on the main thread because it writes to tvDate. A null list resets the date to today
     * and leaves the label unchanged, and only the first date of the list is used. The label reads
     * "Today" or "Tomorrow" for those two days, and for any other day it is the date formatted
     * with the "dd MMM,yy" pattern.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(final DateCalenderCreateCategoryFragment.DateCalendarEvent
                                                    dateCalendarEvent) {
        if (dateCalendarEvent.selectedDates == null) {
            selectedDate = LocalDate.now();
            return;
        }

        selectedDate = dateCalendarEvent.selectedDates.get(0);
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        if (selectedDate.equals(today)) {
            tvDate.setText("Today");
        } else if (selectedDate.equals(tomorrow)) {
            tvDate.setText("Tomorrow");
        } else {
            String formattedDate = DateTimeUtil.formatDate(selectedDate, "dd MMM,yy");
            tvDate.setText(formattedDate);
        }
    }

    @OnClick({R.id.iv_today, R.id.tv_date})
    protected void showDatePicker() {
        ViewUtils.hideKeyboard(tvDate);
        DateCalenderCreateCategoryFragment.newInstance().show(getChildFragmentManager(), "GuestCalender");
    }

    /**
     * Stores the choice so the dialog can preselect it next time and shows the company name in the
     * notes field.
     */
    @Override
    public void onCompanySelected(VisitorCompanyData companyData) {
        selectedCompany = companyData;
        etNotes.setText(companyData.companyName);

        setExactMatchVisibility();

        // An empty category on the company falls back to "Delivery", so the request always carries
        // a reason.
        if(TextUtils.isEmpty(companyData.category))
            category = "Delivery";
        else
            category = companyData.category;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        createExpectedVisitorListener = null;
        super.onDetach();
    }

    @OnClick(R.id.tv_exp_vis_submit)
    void submitDetails() {
        // Blocks submission only when the spinner is shown and still on the placeholder; with a
        // single flat this check is skipped.
        if (allFlats.size() > 2 && spFlatOptions.getSelectedItemPosition() == 0) {
            showMessage(getString(R.string.prompt_select_unit));
        } else {
            // The date is sent as yyyy-MM-dd inside a one-element list of days.
            String selectedDate1 = DateTimeUtil.formatDate(selectedDate, "yyyy-MM-dd");
            ArrayList<ExpectedVisitor> visitorList = new ArrayList<>();
            // The visitor list holds one entry with an empty name and an empty vehicle.
            ExpectedVisitor visitor = new ExpectedVisitor("");
            visitor.setVehicle("");
            visitorList.add(visitor);
            InviteExpectedVisitorPostData postData;
            postData = new InviteExpectedVisitorPostData(visitorList, String.valueOf(flatId));
            postData.setNotes(etNotes.getText().toString());
            postData.setDays(new ArrayList<>(Collections.singleton(selectedDate1)));
            postData.setReason(category);
            // Any state other than door step being checked, including neither button checked, is
            // sent as "leave_at_gate".
            postData.setDeliveryType(rbDoorStep.isChecked() ? "door_step" : "leave_at_gate");
            // The checkbox state is sent as the integer 1 or 0.
            postData.setShouldMatchCompany(chkBoxCompanyMatch.isChecked() ? 1 : 0);
            createExpectedVisitorListener.saveVisitor(postData);
        }
    }

    @OnClick(R.id.et_note)
    void openCabDialog() {
        // Same condition as in onViewReady: without companies the field is plain text, and a tap
        // does nothing beyond focusing it.
        if(visitorCompanyDataList != null && visitorCompanyDataList.size() > 0) {
            showCompanySelectionDialog();
        }
    }

    @OnItemSelected(R.id.sp_flat_options)
    public void onFlatSelected(int position) {
        // The placeholder id "0" parses to 0, so choosing it sets flatId to 0. A non-numeric id is
        // ignored and the previous flatId is kept.
        try {
            flatId = Long.parseLong(allFlats.get(position).flatId);
        } catch (NumberFormatException ignored) {}
    }

    @OnClick(R.id.add_more_detail_tv)
    void expandAddMoreDetailView() {
        llAddMoreDetails.setVisibility(View.VISIBLE);
        tvAddMoreDetails.setVisibility(View.GONE);
    }

    @OnClick(R.id.add_more_tv_collapse)
    void collapseAddMoreDetailView() {
        llAddMoreDetails.setVisibility(View.GONE);
        tvAddMoreDetails.setVisibility(View.VISIBLE);
    }

    // Info dialog type 1: delivery preference
    @OnClick(R.id.iv_delivery_pref)
    void showDeliveryPreferenceDialog(){
        ExpectedVisitorInfoDialog.newInstance(1)
                .show(getChildFragmentManager());
    }

    // Info dialog type 2: exact company name match
    @OnClick(R.id.iv_exact_match_info)
    void showExactCompanyNameMatchDialog(){
        ExpectedVisitorInfoDialog.newInstance(2)
                .show(getChildFragmentManager());
    }
}
