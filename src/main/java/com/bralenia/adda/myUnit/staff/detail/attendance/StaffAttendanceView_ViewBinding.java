/*
 * Connects the attendance holder's seven view fields to views in its layout and sends clicks on
 * the mark button to markAsPresentOrAbsent. The constructor looks up each view by id and fails if
 * one is missing or of the wrong type. It keeps the button so unbind can detach its click
 * listener. unbind nulls every field, drops the target, and throws IllegalStateException if called
 * twice.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.bralenia.adda.CustomWidgets.HideableTextView;
import com.bralenia.adda.R;

public class StaffAttendanceView_ViewBinding implements Unbinder {
  private StaffAttendanceView target;

  private View btnPresentAbsentStatusView;

  public StaffAttendanceView_ViewBinding(final StaffAttendanceView target, View source) {
    this.target = target;

    View view;
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.presentDayInfo = Utils.findRequiredViewAsType(source, R.id.tvPresentDayInfo, "field 'presentDayInfo'", TextView.class);
    target.tvPresentAbsentText = Utils.findRequiredViewAsType(source, R.id.tv_present_absent_satus, "field 'tvPresentAbsentText'", TextView.class);
    target.tvRemarkStatus = Utils.findRequiredViewAsType(source, R.id.tv_remark_status, "field 'tvRemarkStatus'", HideableTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_mark_as_absent, "field 'btnPresentAbsentStatus' and method 'markAsPresentOrAbsent'");
    target.btnPresentAbsentStatus = Utils.castView(view, R.id.btn_mark_as_absent, "field 'btnPresentAbsentStatus'", Button.class);
    btnPresentAbsentStatusView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls markAsPresentOrAbsent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.markAsPresentOrAbsent();
      }
    });
    target.attendanceRv = Utils.findRequiredViewAsType(source, R.id.attendance_rv, "field 'attendanceRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StaffAttendanceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.calendarView = null;
    target.presentDayInfo = null;
    target.tvPresentAbsentText = null;
    target.tvRemarkStatus = null;
    target.btnPresentAbsentStatus = null;
    target.attendanceRv = null;

    // Clearing the listener stops the button from keeping a reference to the released holder.
    btnPresentAbsentStatusView.setOnClickListener(null);
    btnPresentAbsentStatusView = null;
  }
}
