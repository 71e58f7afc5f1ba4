/*
 * Binds the check-in and check-out text views of one attendance row holder to their views by id,
 * and clears them again on unbind. The constructor fills the holder's two fields from the source
 * view. unbind nulls both fields and releases the target, so a second call throws
 * IllegalStateException.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralenia.adda.R;

public class StaffAttendanceView$AttendanceAdapter$AttendanceRV_ViewBinding implements Unbinder {
  private StaffAttendanceView.AttendanceAdapter.AttendanceRV target;

  public StaffAttendanceView$AttendanceAdapter$AttendanceRV_ViewBinding(
      StaffAttendanceView.AttendanceAdapter.AttendanceRV target, View source) {
    this.target = target;

    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tv_check_in, "field 'tvCheckIn'", TextView.class);
    target.tvCheckOut = Utils.findRequiredViewAsType(source, R.id.tv_check_out, "field 'tvCheckOut'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffAttendanceView.AttendanceAdapter.AttendanceRV target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckIn = null;
    target.tvCheckOut = null;
  }
}
