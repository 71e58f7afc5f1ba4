/*
 * Drives the screen for inviting an expected home-service visitor. The user picks a date,
 * optionally a unit, and a company or free-text note, and the result is handed to the host
 * activity as an InviteExpectedVisitorPostData with reason "Home Service". onCreate reads the
 * arguments, builds the unit list and registers for EventBus date events. onViewReady sets up the
 * unit spinner and the notes field, then shows the default date through the same handler that
 * receives calendar picks. The fields selectedDate, flatId and selectedCompany carry the user's
 * choices until submitDetails reads them.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

/**
 * The company dialog reports its pick back through onCompanySelected, which this class implements.
 */
public class AddExpectedHomeServiceFragment extends BaseFragment implements CompanySelectionDialog.OnCompanyNameClickedListener {

    /**
     * Argument keys shared by newInstance (writer) and onCreate (reader).
     */
    private static final String BUNDLE_COMPANY_DATA_LIST = "company_data_list";
    private static final String BUNDLE_FLAT_ID = "flat_id";

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.add_more_detail_tv)
    TextView tvAddMoreDetails;
    @BindView(R.id.add_more_details_lay)
    LinearLayout llAddMoreDetails;
    @BindView(R.id.add_more_tv_collapse)
    TextView tvAddMoreDetailsCollapse;
    @BindView(R.id.tv_exp_vis_submit)
    Button expVisSubmit;
    @BindView(R.id.et_note)
    EditText etNotes;
    @BindView(R.id.sp_flat_name)
    Spinner spFlatOptions;

    /**
     * Starts as today and is replaced by the first date of each calendar event; submitDetails
     * formats it as yyyy-MM-dd.
     */
    private LocalDate selectedDate;
    private CreateExpectedVisitorListener createExpectedVisitorListener;

    private ArrayList<VisitorCompanyData> visitorCompanyDataList;
    /**
     * Passed to the company dialog so it can show the current pick; its companyName is copied into
     * the notes field.
     */
    private VisitorCompanyData selectedCompany = null;

    /**
     * Holds -1 until the arguments or a spinner selection set it. Choosing the placeholder row
     * parses "0", so flatId becomes 0.
     */
    private long flatId = -1;
    /**
     * Index 0 is always the "Select Unit" placeholder, and the user's units follow from index 1.
     */
    private List<FlatDetails> allFlats;
    public static Fragment newInstance(long flatId, ArrayList<VisitorCompanyData> companyNames) {
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FLAT_ID, flatId);
        bundle.putParcelableArrayList(BUNDLE_COMPANY_DATA_LIST, companyNames);
        Fragment fragment = new AddExpectedHomeServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CreateExpectedVisitorListener, or this cast throws
        // ClassCastException on attach.
        createExpectedVisitorListener = (CreateExpectedVisitorListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flatId = getArguments().getLong(BUNDLE_FLAT_ID, -1);
            visitorCompanyDataList = getArguments().getParcelableArrayList(BUNDLE_COMPANY_DATA_LIST);
        }
        allFlats = new ArrayList<>();
        // The placeholder keeps position 0 free, so submitDetails can treat position 0 as "no unit
        // chosen".
        allFlats.add(new FlatDetails("0", "Select Unit"));
        for (UserFlat flat:Utilities.fetchUserFlats()) {
            allFlats.add(new FlatDetails(flat.getId(), flat.getName()));
        }
        this.selectedDate = LocalDate.now();
        // Paired with the unregister in onDestroy. Calendar events arrive on the main thread and
        // update selectedDate.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_expected_home_service, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // A size above 2 means the placeholder plus at least two units. With a single unit, the
        // size is 2, the spinner is hidden, and flatId keeps the value from the arguments.
        if (allFlats.size() > 2) {
            spFlatOptions.setVisibility(View.VISIBLE);
            FlatListAdapterSecond flatListAdapter = new FlatListAdapterSecond(getActivity(), allFlats);
            spFlatOptions.setAdapter(flatListAdapter);
            spFlatOptions.setSelection(0);
        } else {
            spFlatOptions.setVisibility(View.GONE);
        }
        // With no companies, the notes field takes typed text. Otherwise typing is turned off
        // (TYPE_NULL) and a tap opens the company dialog instead.
        if(visitorCompanyDataList==null||visitorCompanyDataList.size()<1){
            etNotes.setClickable(false);
            etNotes.setFocusable(true);
            etNotes.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else {
            etNotes.setClickable(true);
            etNotes.setFocusable(false);
            etNotes.setInputType(InputType.TYPE_NULL);
        }

        // Runs the event handler with today so the date label is filled before any pick is made.
        ArrayList<LocalDate> defaultDates = new ArrayList<>();
        defaultDates.add(selectedDate);
        onDateCalendarEventComplete(new DateCalenderCreateCategoryFragment.DateCalendarEvent(defaultDates));
    }

    private void showCompanySelectionDialog() {
        CompanySelectionDialog dialog = CompanySelectionDialog.newInstance(selectedCompany, visitorCompanyDataList);
        dialog.show(getChildFragmentManager(), "Cab Dialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalenderCreateCategoryFragment.DateCalendarEvent event) {
        // A null date list resets the date to today and leaves the label as it was.
        if (event.selectedDates == null) {
            this.selectedDate = LocalDate.now();
            return;
        }
        // Only the first selected date is used, even if the event carries several.
        this.selectedDate = event.selectedDates.get(0);

        // set the text below it
        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        // Today shows "Today" and the next day shows "Tomorrow". A date two days ahead falls
        // through to the "dd MMM,yy" format.
        if (selectedDate.equals(today)) {
            tvDate.setText("Today");
        } else if (selectedDate.equals(tomorrow)) {
            tvDate.setText("Tomorrow");
        } else {
            tvDate.setText(DateTimeUtil.formatDate(selectedDate, "dd MMM,yy"));
        }
    }

    @OnClick({R.id.tv_date, R.id.iv_today})
    protected void showDatePicker() {
        // Hides the soft keyboard so it does not stay over the calendar dialog.
        ViewUtils.hideKeyboard(tvDate);
        DateCalenderCreateCategoryFragment
                .newInstance()
                .show(getChildFragmentManager(), "GuestCalender");
    }

    @Override
    public void onCompanySelected(VisitorCompanyData companyData) {
        selectedCompany = companyData;
        etNotes.setText(selectedCompany.companyName);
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
        // The unit check applies only when the spinner is shown. Otherwise the flatId from the
        // arguments is sent as is.
        if (allFlats.size() > 2 && spFlatOptions.getSelectedItemPosition() == 0) {
            showMessage(getString(R.string.prompt_select_unit));
        } else {
            final String dateString = DateTimeUtil.formatDate(selectedDate, "yyyy-MM-dd");
            ArrayList<ExpectedVisitor> visitorArrayList = new ArrayList<>();
            // Sends one visitor entry with an empty name and an empty vehicle, because this
            // category carries no visitor details.
            ExpectedVisitor expectedVisitor = new ExpectedVisitor("");
            expectedVisitor.setVehicle("");
            visitorArrayList.add(expectedVisitor);
            InviteExpectedVisitorPostData inviteExpectedVisitorPostData =
                    new InviteExpectedVisitorPostData(visitorArrayList, String.valueOf(flatId));
            inviteExpectedVisitorPostData.setNotes(etNotes.getText().toString());
            // The days list holds exactly one date string, built from selectedDate.
            inviteExpectedVisitorPostData.setDays(new ArrayList<>(Collections.singleton(dateString)));
            inviteExpectedVisitorPostData.setReason("Home Service");
            // createExpectedVisitorListener is set in onAttach and cleared in onDetach, so this
            // call relies on the fragment being attached.
            createExpectedVisitorListener.saveVisitor(inviteExpectedVisitorPostData);
        }
    }

    @OnClick(R.id.et_note)
    void openCabDialog() {
        // The dialog opens only when there is at least one company to choose from.
        if (visitorCompanyDataList.size() > 0) {
            showCompanySelectionDialog();
        }
    }

    @OnItemSelected(R.id.sp_flat_name)
    public void onFlatSelected(int position) {
        try {
            // If the id does not parse as a long, the exception is ignored and flatId keeps its
            // previous value.
            flatId = Long.parseLong(allFlats.get(position).flatId);
        }
        catch (NumberFormatException ignored){
        }
    }

    @OnClick(R.id.add_more_detail_tv)
    void expandAddMoreDetailView() {
        // Shows the extra-details section and hides the link that opened it.
        // collapseAddMoreDetailView does the reverse.
        llAddMoreDetails.setVisibility(View.VISIBLE);
        tvAddMoreDetails.setVisibility(View.GONE);
    }

    @OnClick(R.id.add_more_tv_collapse)
    void collapseAddMoreDetailView() {
        llAddMoreDetails.setVisibility(View.GONE);
        tvAddMoreDetails.setVisibility(View.VISIBLE);
    }
}
