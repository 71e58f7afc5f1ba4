/*
 * Shows a date-picker dialog with today and tomorrow shortcuts and a month calendar, then reports
 * the picked dates by posting a DateCalendarEvent on the default EventBus and dismissing itself.
 * The guest flag and any preselected dates come in through the arguments Bundle and are read in
 * onCreate. onViewReady then chooses guest or cab layout and calendar selection mode. The Done
 * handler and both shortcut handlers all build their event from the shared selectedDates list.
 * Done rejects any selection that includes a day before today.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;

public class DateCalenderCreateCategoryFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_done)
    TextView doneButton;
    @BindView(R.id.tv_cancel)
    TextView cancelButton;
    @BindView(R.id.llToday)
    LinearLayout llToday;
    @BindView(R.id.tvTodayDate)
    TextView todayDate;
    @BindView(R.id.tvTomorrowDate)
    TextView tomorrowDate;
    @BindView(R.id.tvTodayText)
    TextView todayText;
    @BindView(R.id.tvTomorrowText)
    TextView tomorrowText;
    @BindView(R.id.llTomorrow)
    LinearLayout llTomorrow;
    @BindView(R.id.ver_line)
    View verLine;
    @BindView(R.id.ll_cab)
    LinearLayout llCab;
    @BindView(R.id.ll_guest)
    LinearLayout llGuest;
    @BindView(R.id.calendar)
    MaterialCalendarView calendar;
    /**
     * Bundle keys written by newInstanceGuest and read back in onCreate.
     */
    private static final String IS_GUEST = "is_guest";
    private static final String PRE_SELECTED_DATES = "pre_selected_dates";
    private boolean isguest = false;
    /**
     * The list handed to DateCalendarEvent. The event keeps this same instance, not a copy.
     */
    private ArrayList<LocalDate> selectedDates = new ArrayList<>();
    private ArrayList<LocalDate> preselectedDatesList = new ArrayList<>();
    /**
     * Both are set to the date onCreate runs on, so the greying rule and the Done check compare
     * against the same day.
     */
    private LocalDate minDate, today;
    public DateCalenderCreateCategoryFragment() {

    }

    /**
     * Creates the dialog with no arguments, so it stays out of guest mode and preselectedDatesList
     * stays empty.
     */
    public static DateCalenderCreateCategoryFragment newInstance() {
        return new DateCalenderCreateCategoryFragment();
    }

    /**
     * The dates are stored with putSerializable, so they come back as the ArrayList cast in
     * onCreate.
     */
    public static DateCalenderCreateCategoryFragment newInstanceGuest(boolean isguest, ArrayList<LocalDate> preSelectedDates) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PRE_SELECTED_DATES, preSelectedDates);
        bundle.putBoolean(IS_GUEST, isguest);
        DateCalenderCreateCategoryFragment dateCalenderCreateCategoryFragment = new DateCalenderCreateCategoryFragment();
        dateCalenderCreateCategoryFragment.setArguments(bundle);
        return dateCalenderCreateCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        today = minDate = LocalDate.now();
        if(getArguments()!=null){
            preselectedDatesList = (ArrayList<LocalDate>) getArguments().getSerializable(PRE_SELECTED_DATES);
            // An absent key gives false, which selects the cab layout in onViewReady.
            isguest = getArguments().getBoolean(IS_GUEST,false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_date_calender_create_category, container, false);
        ButterKnife.bind(this, view);
        // Sets the enter and exit animation on the dialog window; getDialog() is used here without
        // a null check.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        calendar.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) { return day.getDate().isBefore(minDate)||day.getDate().isBefore(today); }
            @Override
            public void decorate(DayViewFacade view) { view.addSpan(new ForegroundColorSpan(Color.LTGRAY)); }
        });
        if(isguest){
            verLine.setVisibility(View.GONE);
            llCab.setVisibility(View.GONE);
            llGuest.setVisibility(View.VISIBLE);
            // Guest mode lets several days be picked. Outside it, the calendar keeps whatever
            // selection mode the layout sets.
            calendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
            // Marks each preselected date as selected on the calendar, so Done reads it back
            // through getSelectedDates().
            for(int i=0;i<preselectedDatesList.size();i++) {
                LocalDate date= preselectedDatesList.get(i);
                CalendarDay calendarDay= CalendarDay.from(date);
                calendar.setDateSelected(calendarDay, true);
                selectedDates.add(date);
            }
            // Leaves selectedDates empty after preselection, so Done rebuilds it only from what
            // the calendar holds at that moment.
            selectedDates.clear();
        }else {
            verLine.setVisibility(View.VISIBLE);
            llCab.setVisibility(View.VISIBLE);
            llGuest.setVisibility(View.GONE);
        }
        setTodayAndTomorrowDates();
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

    }

    private void setTodayAndTomorrowDates() {
        // This local Calendar and the String named today below shadow the calendar view and the
        // LocalDate today field inside this method.
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        // add, unlike roll, carries over a month or year boundary, so on the last day of a year
        // tomorrow falls in the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date dateOne = calendar.getTime();

        String today = DateTimeUtil.formatTimeAtLocal(currentDate.getTime(),"dd MMM,yy");
        String tomorrow = DateTimeUtil.formatTimeAtLocal(dateOne.getTime(),"dd MMM,yy");

        todayDate.setText(today);
        tomorrowDate.setText(tomorrow);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_done:
                // Appends each calendar selection to selectedDates. With nothing selected the list
                // stays empty and the "Select date first" toast is shown.
                for(int i=0;i<calendar.getSelectedDates().size();i++) {
                    CalendarDay calendarDay = calendar.getSelectedDates().get(i);
                    LocalDate date = calendarDay.getDate();
                    selectedDates.add(date);
                }
                if(selectedDates.size()!=0) {
                    boolean flag=false;

                    // If any selected day is before today, no event is posted, the user sees a
                    // toast and the dialog stays open so the choice can be changed.
                    for(int i=0;i<calendar.getSelectedDates().size();i++) {
                        CalendarDay calendarDay = calendar.getSelectedDates().get(i);
                        LocalDate date = calendarDay.getDate();
                        if(date.isBefore(today)){
                            flag=true;
                            break;
                        }
                    }



                    if (flag==false) {
                    EventBus.getDefault().post(new DateCalenderCreateCategoryFragment.DateCalendarEvent(selectedDates));
                    dismiss();
                    }else {
                        // Empties the list so the next Done press does not add the same dates a
                        // second time.
                        selectedDates.clear();
                        Toast.makeText(getContext(),"Select future date",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getContext(), "Select date first", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * The EventBus payload from both the Done button and the shortcut rows. Subscribers receive
     * the fragment's selectedDates list itself.
     */
    public static class DateCalendarEvent {
        public ArrayList<LocalDate> selectedDates;

        public DateCalendarEvent(ArrayList<LocalDate> selectedDates) {
            this.selectedDates = selectedDates;
        }

    }

    @OnClick(R.id.llToday)
    void onLlTodayClick(){
        // Marks today as the choice visually, then posts and dismisses right away with no
        // confirming Done press.
        todayDate.setTextColor(getActivity().getResources().getColor(R.color.black));
        todayText.setTextColor(getActivity().getResources().getColor(R.color.turquoise_blue));
        tomorrowDate.setTextColor(getActivity().getResources().getColor(R.color.dusty_gray));
        tomorrowText.setTextColor(getActivity().getResources().getColor(R.color.dusty_gray));
        // Appends to selectedDates instead of replacing it, so the event carries whatever the list
        // already held plus today.
        selectedDates.add(LocalDate.now());
        EventBus.getDefault().post(new DateCalenderCreateCategoryFragment.DateCalendarEvent(selectedDates));
        dismiss();
    }

    @OnClick(R.id.llTomorrow)
    void onLlTomorrowClick(){
        tomorrowDate.setTextColor(getActivity().getResources().getColor(R.color.black));
        tomorrowText.setTextColor(getActivity().getResources().getColor(R.color.turquoise_blue));
        todayDate.setTextColor(getActivity().getResources().getColor(R.color.dusty_gray));
        todayText.setTextColor(getActivity().getResources().getColor(R.color.dusty_gray));
        // plusDays(1) moves across month and year ends, matching the date shown by
        // setTodayAndTomorrowDates.
        selectedDates.add(LocalDate.now().plusDays(1));
        EventBus.getDefault().post(new DateCalenderCreateCategoryFragment.DateCalendarEvent(selectedDates));
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside touch also goes through dismiss, and in that case no event is
        // posted.
        dismiss();
    }
}
