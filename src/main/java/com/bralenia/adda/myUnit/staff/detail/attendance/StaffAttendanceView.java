/*
 * Shows one staff member's attendance as a month calendar with per-day check-in rows, and lets the
 * user mark a past day present or absent. bindView fills attendanceDays from check-ins, then
 * applies remarks ("1" adds a day, "2" removes it) and sets startDay; the calendar decorators and
 * the month count all read that set. Tapping a day filters the adapter's rows and picks the button
 * label from the matching remark. The button posts the opposite status, and the reply rewrites the
 * remarks, attendanceDays, the labels and the decorators. bindView must run before any date tap,
 * because staffRemarksList is assigned only there and the tap handler iterates it.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.binaryfork.spanny.Spanny;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.HideableTextView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.CalendarComparator;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myUnit.staff.detail.StaffDetailsAdapter;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Used as a RecyclerView item holder; the listener passed to the constructor is asked to reload
 * data only when a tapped day has check-ins.
 */
public class StaffAttendanceView extends RecyclerView.ViewHolder {
  /**
   * The button text doubles as state: markAsPresentOrAbsent compares it with MARK_AS_PRESENT to
   * choose which status to send.
   */
  private static final String MARK_AS_ABSENT = "Mark as Absent";
  private static final String MARK_AS_PRESENT = "Mark as Present";

  @BindView(R.id.status_tv)
  TextView statusTv;
  @BindView(R.id.calendarView)
  MaterialCalendarView calendarView;
  @BindView(R.id.tvPresentDayInfo)
  TextView presentDayInfo;
  @BindView(R.id.tv_present_absent_satus)
  TextView tvPresentAbsentText;
  @BindView(R.id.tv_remark_status)
  HideableTextView tvRemarkStatus;
  @BindView(R.id.btn_mark_as_absent)
  Button btnPresentAbsentStatus;
  @BindView(R.id.attendance_rv)
  RecyclerView attendanceRv;


  /**
   * Assigned in bindView, then cleared and refilled from each successful mark reply; the date
   * handler scans it for a remark whose date part matches the tapped day.
   */
  private List<StaffRemarks> staffRemarksList;
  /**
   * The last tapped day, today until a tap; the mark button sends this day, and the selection
   * decorators compare against it.
   */
  private CalendarDay selectedDay = CalendarDay.today();
  /**
   * Present days are the check-in days plus days with a status "1" remark, minus days with a
   * status "2" remark. A TreeSet decides contains and remove with its comparator, so membership
   * follows CalendarComparator rather than equals.
   */
  private TreeSet<CalendarDay> attendanceDays = new TreeSet<>(new CalendarComparator());
  private AttendanceAdapter adapter = new AttendanceAdapter();
  private CalendarDay today = CalendarDay.today();
  /**
   * startDay is the lower bound for red absent marking; until bindView finds a day it equals
   * today, so only today can show as absent.
   */
  private CalendarDay startDay = today;
  private final Context mContext;
  private String staffId = "";
  private String flatId = "";
  private ProgressDialog mProgressDialog;

  /**
   * Binds the views, sets up the date-tap handler, attaches the adapter with item spacing, and
   * adds one selection decorator for an absent selected day.
   */
  public StaffAttendanceView(View itemView, final StaffDetailsAdapter.ListInterface listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    calendarView.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
    this.mContext = itemView.getContext();
    // Each tap clears the remark text and then takes one of three cases. A future day hides the
    // rows, the status and the button. A past or current present day shows its check-in rows and
    // offers Mark as Absent. Any other past day offers Mark as Present. A matching remark can then
    // override the label.
    calendarView.setOnDateChangedListener((widget, date, selected) -> {
      tvRemarkStatus.setText("");
      if (!date.isAfter(CalendarDay.today())) {
        if (attendanceDays.contains(date)) {
          attendanceRv.setVisibility(View.VISIBLE);
          statusTv.setVisibility(View.VISIBLE);
          statusTv.setText(date.getDate().format(DateTimeFormatter.ofPattern("dd MMMM yyyy")));
          adapter.filterBy(date);
          tvPresentAbsentText.setVisibility(View.VISIBLE);
          btnPresentAbsentStatus.setVisibility(View.VISIBLE);
          tvPresentAbsentText.setText("Didn’t come to your house?");
          btnPresentAbsentStatus.setText(MARK_AS_ABSENT);
          for (StaffRemarks staffRemarks : staffRemarksList) {
            // Only the part of the remark date before the first space is compared with
            // LocalDate.toString, which has the form yyyy-MM-dd; the first match ends the loop.
            if (date.getDate().toString().equals(staffRemarks.getAttendanceRemarkDate().split
                (" ")[0])) {
              // A remark on a present day hides the check-in rows and shows its message instead,
              // and only status "2" flips the offer to Mark as Present.
              attendanceRv.setVisibility(View.GONE);
              statusTv.setVisibility(View.GONE);
              tvRemarkStatus.setText(staffRemarks.getAttendanceRemarkMessage());
              if (staffRemarks.getAttendancRemarkStatus().equals("2")) {
                tvPresentAbsentText.setText("Had come to your house?");
                btnPresentAbsentStatus.setText(MARK_AS_PRESENT);
              }
              break;
            }
          }
          listener.onLoadData();
        } else {
          statusTv.setVisibility(View.GONE);
          attendanceRv.setVisibility(View.GONE);
          tvPresentAbsentText.setVisibility(View.VISIBLE);
          btnPresentAbsentStatus.setVisibility(View.VISIBLE);
          tvPresentAbsentText.setText("Had come to your house?");
          btnPresentAbsentStatus.setText(MARK_AS_PRESENT);
          for (StaffRemarks staffRemarks : staffRemarksList) {
            if (date.getDate().toString().equals(staffRemarks.getAttendanceRemarkDate().split
                (" ")[0])) {
              tvRemarkStatus.setText(staffRemarks.getAttendanceRemarkMessage());
              // On a day without check-ins, a status "1" remark flips the offer to Mark as Absent.
              if (staffRemarks.getAttendancRemarkStatus().equals("1")) {
                tvPresentAbsentText.setText("Didn’t come to your house?");
                btnPresentAbsentStatus.setText(MARK_AS_ABSENT);
                tvRemarkStatus.setText(staffRemarks.getAttendanceRemarkMessage());
              }
              break;
            }
          }
        }
      } else {
        statusTv.setVisibility(View.GONE);
        attendanceRv.setVisibility(View.GONE);
        tvPresentAbsentText.setVisibility(View.GONE);
        btnPresentAbsentStatus.setVisibility(View.GONE);
      }
      // selectedDay is stored after the existing decorators are invalidated; the decorators that
      // initDecorators adds read the new value.
      calendarView.invalidateDecorators();
      selectedDay = date;
      initDecorators();

    });
    statusTv.setVisibility(View.GONE);
    attendanceRv.setAdapter(adapter);
    attendanceRv.setVisibility(View.GONE);
    attendanceRv.addItemDecoration(new SpaceDecoration(itemView.getContext(), 0, 4));
    // Marks the selected day with the absent selector and light red text when it is not a present
    // day and lies between startDay and today.
    calendarView.addDecorator(new DayViewDecorator() {
      Drawable absentDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable
          .calender_absent_day_selector);

      @Override
      public boolean shouldDecorate(CalendarDay day) {
        // day == selectedDay compares references, so only the CalendarDay instance held in
        // selectedDay matches, not an equal day built elsewhere.
        return day == selectedDay && !attendanceDays.contains(selectedDay) && !day.isAfter(today)
            && !day.isBefore(startDay);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(absentDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
            .red_light)));
      }
    });
  }

  @OnClick(R.id.btn_mark_as_absent)
  void markAsPresentOrAbsent() {
    if (btnPresentAbsentStatus.getText().toString().equalsIgnoreCase(MARK_AS_PRESENT)) {
      markAttendanceStatus(selectedDay, staffId, 1);
      FirebaseAnalyticsHelper.getInstance().sendAnalytics("helper_marked_present");
    } else {
      markAttendanceStatus(selectedDay, staffId, 2);
      FirebaseAnalyticsHelper.getInstance().sendAnalytics("helper_marked_absent");
    }

  }

  /**
   * Shows a loading dialog, posts staff_id, flat_id, the day as yyyy-MM-dd and the status as a
   * JSON string, and handles the reply on the main thread. Both callbacks cancel the dialog if it
   * is still showing. A failure only shows a toast and leaves all state unchanged.
   */
  private void markAttendanceStatus(CalendarDay day, String staffId, int attendanceRemarkStatus) {
    mProgressDialog = DialogUtils.showLoadingDialog(mContext);
    Gson gson = new Gson();
    JsonObject jsonStatusObject = new JsonObject();
    jsonStatusObject.addProperty("staff_id", staffId);
    jsonStatusObject.addProperty("flat_id", flatId);
    jsonStatusObject.addProperty("date", day.getDate().format(DateTimeFormatter.ofPattern
        ("yyyy-MM-dd")));
    jsonStatusObject.addProperty("attendance_remark_status", attendanceRemarkStatus);
    ApartmentAddaApp.getInstance().getNetworkComponent().getGatekeeperService()
        .markStaffAttendanceStatus(jsonStatusObject.toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(jsonElement -> {
          // After a success, the list holds exactly the remarks the reply carries, parsed one by
          // one with Gson.
          staffRemarksList.clear();
          String remarkStatus = jsonElement.get("attendance_status").getAsString();
          String message = jsonElement.get("message").getAsString();
          JsonArray staffRemarks = jsonElement.getAsJsonArray("staff_remarks");
          for (int i = 0; i < staffRemarks.size(); i++) {
            StaffRemarks remarks = gson.fromJson(staffRemarks.get(i).toString(), StaffRemarks.class);
            staffRemarksList.add(remarks);
          }
          // The returned status decides the outcome, not the one sent. "1" adds the day to
          // attendanceDays and offers Mark as Absent, "2" removes it and offers Mark as Present,
          // and any other value changes neither.
          if (remarkStatus.equals("1")) {
            tvPresentAbsentText.setText("Didn’t come to your house?");
            btnPresentAbsentStatus.setText(MARK_AS_ABSENT);
            attendanceDays.add(day);
          } else if (remarkStatus.equals("2")) {
            tvPresentAbsentText.setText("Had come to your house?");
            btnPresentAbsentStatus.setText(MARK_AS_PRESENT);
            attendanceDays.remove(day);
          }
          tvRemarkStatus.setText(message);
          // The month count and the decorators are refreshed from the updated set.
          setCalenderCount();
          initDecorators();
          if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
          }
        }, (e) -> {
          if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
          }
          Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
        });
  }


  /**
   * Rebuilds attendanceDays for new entries, check-in days first and then remarks. startDay is
   * fixed from check-ins alone, before remarks apply, so a status "1" remark earlier than every
   * check-in turns that day green without moving startDay.
   */
  public void bindView(StaffAttendanceEntries staffAttendanceEntries) {
    attendanceDays.clear();
    for (StaffAttendance staffAttendance : staffAttendanceEntries.getAttendanceList()) {
      // Entries whose check-in equals this literal are left out of the present days, but the
      // adapter still receives them below.
      if (!"0000-00-00 00:00:00".equals(staffAttendance.attendanceCheckin)) {
        CalendarDay day = CalendarDay.from(staffAttendance.getInLocalDateTime().toLocalDate());
        attendanceDays.add(day);
      }
    }
    // The first element follows the set's CalendarComparator order; with no check-ins startDay
    // stays today.
    startDay = attendanceDays.isEmpty() ? today : attendanceDays.first();
    calendarView.invalidateDecorators();
    // Recounts for each month the calendar pages to; setCalenderCount does the same for the shown
    // page after binding or marking.
    calendarView.setOnMonthChangedListener((widget, date) -> {
      int currentMonthAttendanceCount = getPresentCount(attendanceDays, date);
      Spanny spanny = new Spanny().append("Attendance ")
          .append(currentMonthAttendanceCount + "/" + getTotalDaysInMonth(date), new StyleSpan
              (Typeface.BOLD));
      presentDayInfo.setText(spanny);
    });
    // The adapter keeps the full list, and rows appear only after a tap calls filterBy.
    adapter.setItems(staffAttendanceEntries.getAttendanceList());

    staffRemarksList = staffAttendanceEntries.getStaffRemarksList();
    // Remarks apply in list order, so of two remarks on the same day the later one decides
    // presence.
    for (StaffRemarks remarks : staffRemarksList) {
      String time = remarks.getAttendanceRemarkDate().split(" ")[0];
      if (remarks.getAttendancRemarkStatus().equals("1")) {
        CalendarDay day = CalendarDay.from(DateTimeUtil.parseDate(time));
        attendanceDays.add(day);
      } else if (remarks.getAttendancRemarkStatus().equals("2")) {
        CalendarDay day = CalendarDay.from(DateTimeUtil.parseDate(time));
        attendanceDays.remove(day);

      }

    }
    staffId = staffAttendanceEntries.getStaffId();
    // flatId is taken from UserDataHelper rather than from the entries.
    flatId = UserDataHelper.getCurrentFlatId();
    setCalenderCount();
    initDecorators();
  }

  /**
   * Writes "Attendance present/total" for the month the calendar shows, with the fraction in bold;
   * 12 present days in the current month on its 20th day reads Attendance 12/20.
   */
  private void setCalenderCount() {
    CalendarDay calendarDate = calendarView.getCurrentDate();
    int currentMonthAttendanceCount = getPresentCount(attendanceDays, calendarDate);
    Spanny spanny = new Spanny().append("Attendance ")
        .append(currentMonthAttendanceCount + "/" + getTotalDaysInMonth(calendarDate), new
            StyleSpan(Typeface.BOLD));
    presentDayInfo.setText(spanny);
  }

  /**
   * Adds decorators for red past days from startDay without presence, green present days, disabled
   * future days, and the selected-day highlight for present and absent days.
   */
  private void initDecorators() {

    calendarView.addDecorator(new DayViewDecorator() {

      // This decorator takes its own today when it is created, while the others use the field set
      // when the holder was made.
      CalendarDay today = CalendarDay.today();
      Drawable absentDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable
          .red_rounded);

      @Override
      public boolean shouldDecorate(CalendarDay day) {
        // Present days are excluded here, so the green decorator alone styles them.
        return !day.isAfter(today) && !day.isBefore(startDay) && !attendanceDays.contains(day);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(absentDrawable);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
      }
    });

    calendarView.addDecorator(new DayViewDecorator() {

      Drawable presentDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable
          .rounded_green);

      @Override
      public boolean shouldDecorate(CalendarDay day) {
        return attendanceDays.contains(day);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(presentDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.white)));

      }
    });

    calendarView.addDecorator(new DayViewDecorator() {
      @Override
      public boolean shouldDecorate(CalendarDay day) {
        // Days after the holder's today are disabled in the calendar.
        return day.isAfter(today);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
      }
    });

    calendarView.addDecorator(new DayViewDecorator() {
      Drawable presentDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable
          .calender_present_day_selector);

      @Override
      public boolean shouldDecorate(CalendarDay day) {
        // The same reference comparison applies: only the stored selectedDay instance gets the
        // present selector.
        return day == selectedDay && !day.isAfter(today) && attendanceDays.contains
            (selectedDay);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(presentDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
            .light_green)));
      }
    });
    calendarView.addDecorator(new DayViewDecorator() {
      Drawable absentDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable
          .calender_absent_day_selector);

      @Override
      public boolean shouldDecorate(CalendarDay day) {
        return day == selectedDay && !attendanceDays.contains(selectedDay) && !day.isAfter(today)
            && !day.isBefore(startDay);
      }

      @Override
      public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(absentDrawable);
        view.addSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
            .red_light)));

      }
    });

  }

  /**
   * Counts set members in the same year and month as currentMonth; days on the 2nd and 9th of one
   * month plus the 1st of the next give 2 for that month.
   */
  private int getPresentCount(Set<CalendarDay> days, CalendarDay currentMonth) {
    int count = 0;
    for (CalendarDay day : days) {
      if (day.getYear() == currentMonth.getYear() && day.getMonth() == currentMonth.getMonth()) {
        count += 1;
      }
    }
    return count;
  }

  // For the current month only the days up to today are counted.
  private int getTotalDaysInMonth(CalendarDay date) {
    // Another month uses lengthOfMonth, so April gives 30; the current month on its 17th gives 17.
    return date.getMonth() == today.getMonth() && date.getYear() == today.getYear() ? today
        .getDay() : date.getDate().lengthOfMonth();
  }

  /**
   * Holds every entry from setItems but shows only filteredList, which filterBy rebuilds for one
   * day.
   */
  class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceRV> {


    private List<StaffAttendance> attendanceList = new ArrayList<>();
    private List<StaffAttendance> filteredList = new ArrayList<>();

    @Override
    public AttendanceRV onCreateViewHolder(ViewGroup parent, int viewType) {
      return new AttendanceRV(LayoutInflater.from(parent.getContext()).inflate(R.layout
          .item_helper_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendanceRV holder, int position) {
      holder.bind(filteredList.get(position));
    }

    @Override
    public int getItemCount() {
      return filteredList.size();
    }

    /**
     * Keeps the list reference without copying; the visible rows stay the same until the next
     * filterBy.
     */
    void setItems(List<StaffAttendance> items) {
      this.attendanceList = items;
    }

    /**
     * Keeps the entries whose check-in falls on the given day, inserting each at index 0 so they
     * appear in reverse list order, then redraws all rows.
     */
    void filterBy(CalendarDay day) {
      LocalDate date = LocalDate.of(day.getYear(), day.getMonth(), day.getDay());
      filteredList.clear();
      for (StaffAttendance staffAttendance : attendanceList) {
        if (date.equals(staffAttendance.getInLocalDateTime().toLocalDate())) {
          filteredList.add(0, staffAttendance);
        }
      }
      notifyDataSetChanged();
    }

    class AttendanceRV extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_check_in)
      TextView tvCheckIn;
      @BindView(R.id.tv_check_out)
      TextView tvCheckOut;

      AttendanceRV(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      /**
       * Formats check-in and check-out as hh:mm a, with N/A for a missing time. When both exist
       * and fall on different dates, the check-out also shows day and month, as in "Out on dd MMM:
       * hh:mm a".
       */
      void bind(StaffAttendance attendance) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
        DateTimeFormatter longFormatter = DateTimeFormatter.ofPattern("dd MMM: hh:mm a");

        ZonedDateTime inLocalDateTime = attendance.getInLocalDateTime();
        ZonedDateTime outLocalDateTime = attendance.getOutLocalDateTime();
        String inString = "In: N/A";
        String outString = "Out: N/A";
        if (null != inLocalDateTime) {
          inString = String.format("In : %s", inLocalDateTime.format(formatter));
        }
        if (null != outLocalDateTime) {
          // A check-out with no check-in uses the short format.
          if (null != inLocalDateTime && !outLocalDateTime.toLocalDate().equals
              (inLocalDateTime.toLocalDate())) {
            outString = String.format("Out on %s", outLocalDateTime.format(longFormatter));
          } else {
            outString = String.format("Out : %s", outLocalDateTime.format(formatter));
          }
        }
        tvCheckIn.setText(inString);
        tvCheckOut.setText(outString);
      }
    }
  }
}
