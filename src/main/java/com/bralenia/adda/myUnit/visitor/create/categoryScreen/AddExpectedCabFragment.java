/*
 * Screen for inviting an expected cab: the user picks a date, optionally a unit and a cab company,
 * enters a vehicle number, and submits. onCreate reads the flat id and company list from the
 * arguments, builds the unit list with a "Select Unit" placeholder at index 0, and registers with
 * EventBus. onViewReady then decides whether the unit spinner is shown and whether the notes field
 * is typed into or filled by the company dialog. Date picks arrive as DateCalendarEvent posts and
 * company picks through onCompanySelected. submitDetails packs everything into
 * InviteExpectedVisitorPostData for the host activity's CreateExpectedVisitorListener.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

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

public class AddExpectedCabFragment extends BaseFragment implements CompanySelectionDialog.OnCompanyNameClickedListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String BUNDLE_FLAT_ID = "flat_id";
    private static final String BUNDLE_COMPANY_DATA_LIST = "company_data_list";
    @BindView(R.id.et_vehicle_no)
    TextView etVehicleNo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_exp_vis_submit)
    Button expVisSubmit;

    @BindView(R.id.add_more_detail_tv)
    TextView tvAddMoreDetails;

    @BindView(R.id.add_more_details_lay)
    LinearLayout llAddMoreDetails;

    @BindView(R.id.add_more_tv_collapse)
    TextView tvAddMoreDetailsCollapse;

    @BindView(R.id.et_note)
    EditText etNotes;
    @BindView(R.id.sp_flat_options)
    Spinner spFlatOptions;
    /**
     * Stays -1 when the arguments lack a flat id. onFlatSelected overwrites it with the chosen
     * spinner entry, so the placeholder at index 0 parses to 0.
     */
    private long flatId = -1;
    private CreateExpectedVisitorListener createExpectedVisitorListener;
    private LocalDate selectedDate;
    private ArrayList<VisitorCompanyData> visitorCompanyDataList;
    private List<FlatDetails> allFlats;

    /**
     * Null until the company dialog reports a pick; passed back into the dialog each time it
     * opens.
     */
    private VisitorCompanyData selectedCompany = null;


    public static Fragment newInstance(long flatId, ArrayList<VisitorCompanyData> visitorCompanyDataList) {
        Bundle b = new Bundle();
        b.putLong(BUNDLE_FLAT_ID, flatId);
        b.putParcelableArrayList(BUNDLE_COMPANY_DATA_LIST, visitorCompanyDataList);
        AddExpectedCabFragment addExpectedVisitorFragment = new AddExpectedCabFragment();
        addExpectedVisitorFragment.setArguments(b);
        return addExpectedVisitorFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CreateExpectedVisitorListener; otherwise this cast
        // throws when the fragment attaches.
        createExpectedVisitorListener = (CreateExpectedVisitorListener) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            flatId = bundle.getLong(BUNDLE_FLAT_ID, -1);
            visitorCompanyDataList = bundle.getParcelableArrayList(BUNDLE_COMPANY_DATA_LIST);
        }
        allFlats = new ArrayList<>();
        // Placeholder entry at index 0 with id "0". The spinner-size test and the unit check on
        // submit both count on it being there.
        allFlats.add(new FlatDetails("0", "Select Unit"));
        List<UserFlat> userFlats = Utilities.fetchUserFlats();
        for (UserFlat flat : userFlats) {
            allFlats.add(new FlatDetails(flat.getId(), flat.getName()));
        }
        // Defaults to today, so a submit without any picker interaction posts today's date.
        selectedDate = LocalDate.now();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_expected_cab, container, false);
    }

    @Override
    protected void onViewReady(@NonNull View view) {

        // A user with one unit gives a list size of 2 (placeholder plus that unit), so the spinner
        // is hidden and flatId keeps the value from the arguments. Two units give size 3 and show
        // the spinner.
        if (allFlats.size() > 2) { //Size should be more than 2 to show the flat selection drop down {0: Select Unit}
            spFlatOptions.setVisibility(View.VISIBLE);
            FlatListAdapterSecond flatListAdapter = new FlatListAdapterSecond(getActivity(), allFlats);
            spFlatOptions.setAdapter(flatListAdapter);
            spFlatOptions.setSelection(0);
        } else
            spFlatOptions.setVisibility(View.GONE);

        // With no companies, the notes field takes typed text. With companies, it takes no
        // keyboard input and instead opens the company dialog on click, which writes the chosen
        // name into it.
        if (null == visitorCompanyDataList || visitorCompanyDataList.size() < 1) {
            etNotes.setClickable(false);
            etNotes.setFocusable(true);
            etNotes.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            etNotes.setClickable(true);
            etNotes.setFocusable(false);
            etNotes.setInputType(InputType.TYPE_NULL);
        }

        // Sends today's date through the same handler the picker uses, so tvDate shows "Today" on
        // first display.
        ArrayList<LocalDate> datas = new ArrayList<>();
        datas.add(selectedDate);
        DateCalenderCreateCategoryFragment.DateCalendarEvent dateCalendarEvent = new DateCalenderCreateCategoryFragment.DateCalendarEvent(datas);
        onDateCalendarEventComplete(dateCalendarEvent);
    }

    /**
     * Runs on the main thread so it can update tvDate. A null date list resets selectedDate to
     * today without touching the label. Only the first date in the list is used. Example: a date
     * one day after today shows "Tomorrow"; a date two days ahead shows the "dd MMM,yy" form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateCalendarEventComplete(DateCalenderCreateCategoryFragment.DateCalendarEvent dateCalendarEvent) {
        if (null == dateCalendarEvent.selectedDates) {
            selectedDate = LocalDate.now();
            return;
        }

        selectedDate = dateCalendarEvent.selectedDates.get(0);

        LocalDate today = LocalDate.now();
        LocalDate tomorrow = today.plusDays(1);
        if (selectedDate.equals(today)) {
            this.tvDate.setText("Today");
        } else if (selectedDate.equals(tomorrow)) {
            this.tvDate.setText("Tomorrow");
        } else {
            String selectedDateString = DateTimeUtil.formatDate(selectedDate, "dd MMM,yy");
            this.tvDate.setText(selectedDateString);
        }
    }

    /**
     * Both the date label and the today icon open the same picker dialog.
     */
    @OnClick({R.id.tv_date, R.id.iv_today})
    protected void showDatePicker() {
        ViewUtils.hideKeyboard(tvDate);
        DateCalenderCreateCategoryFragment dialogFragment = DateCalenderCreateCategoryFragment.newInstance();
        dialogFragment.show(getChildFragmentManager(), "GuestCalender");
    }

    @OnClick(R.id.et_note)
    void openCabDialog() {
        if (visitorCompanyDataList.size() > 0) {
            showCompanySelectionDialog();
        }
    }

    private void showCompanySelectionDialog() {
        CompanySelectionDialog companySelectionDialog = CompanySelectionDialog.newInstance(selectedCompany, visitorCompanyDataList);
        companySelectionDialog.show(getChildFragmentManager(), "Cab Dialog");
    }

    @Override
    public void onCompanySelected(VisitorCompanyData visitorCompanyData) {
        // Stores the pick so the dialog can mark it when reopened. The company name goes into the
        // notes field, which is what submitDetails sends as notes.
        selectedCompany = visitorCompanyData;
        etNotes.setText(visitorCompanyData.companyName);
    }

    @OnClick(R.id.tv_exp_vis_submit)
    void submitDetails() {
        // The unit check applies only when the spinner is shown; with a single unit, flatId from
        // the arguments is used without a prompt.
        if (allFlats.size() > 2 && spFlatOptions.getSelectedItemPosition() == 0) {
            showMessage(getString(R.string.prompt_select_unit));
        } else {

            // The post carries the date as yyyy-MM-dd, unlike the display format used in the
            // label.
            String selectedDateString = DateTimeUtil.formatDate(selectedDate, "yyyy-MM-dd");
            ArrayList<ExpectedVisitor> visitors = new ArrayList<>();
            // The invite holds one ExpectedVisitor with an empty name and only the vehicle set. It
            // has a one-day list and the fixed reason "Cab".
            ExpectedVisitor expectedVisitor = new ExpectedVisitor("");
            expectedVisitor.setVehicle(getVehicle());
            visitors.add(expectedVisitor);
            InviteExpectedVisitorPostData inviteExpectedVisitorPostData = new InviteExpectedVisitorPostData(visitors, String.valueOf(flatId));
            inviteExpectedVisitorPostData.setNotes(etNotes.getText().toString());
            inviteExpectedVisitorPostData.setDays(new ArrayList<String>(Collections.singleton(selectedDateString)));
            inviteExpectedVisitorPostData.setReason("Cab");
            createExpectedVisitorListener.saveVisitor(inviteExpectedVisitorPostData);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would keep this fragment
        // subscribed to date events after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops the activity reference taken in onAttach.
        createExpectedVisitorListener = null;
        super.onDetach();
    }

    /**
     * Called by the spinner's item-selected listener with the chosen position. A non-numeric flat
     * id leaves flatId at its previous value.
     */
    public void onFlatSelected(int position) {
        try {
            flatId = Long.parseLong(allFlats.get(position).flatId);
        } catch (NumberFormatException e) {
            //ignore
        }
    }

    public String getVehicle() {
        return etVehicleNo.getText().toString().trim();
    }

    /**
     * Expand and collapse are a pair: one of the "add more" link and the details panel is visible,
     * never both.
     */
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
}
