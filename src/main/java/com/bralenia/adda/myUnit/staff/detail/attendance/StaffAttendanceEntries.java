/*
 * Groups a staff member's attendance records and remarks with that staff id into one ItemData
 * entry.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import com.bralenia.adda.pojo.ItemData;

import java.util.ArrayList;
import java.util.List;

public class StaffAttendanceEntries implements ItemData {

  /**
   * Both lists are created in the constructor and never replaced, so callers fill them through the
   * live lists that the getters return.
   */
  private List<StaffAttendance> attendanceList;
  private List<StaffRemarks> staffRemarksList;

  /**
   * Remains null until setStaffId is called.
   */
  private String staffId;

  public StaffAttendanceEntries() {
    attendanceList = new ArrayList<>();
    staffRemarksList = new ArrayList<>();
  }

  public List<StaffAttendance> getAttendanceList() {
    return attendanceList;
  }

  public List<StaffRemarks> getStaffRemarksList() {
    return staffRemarksList;
  }

  public String getStaffId() {
    return staffId;
  }

  public void setStaffId(String staffId) {
    this.staffId = staffId;
  }
}
