/*
 * Holds one attendance remark read from JSON by Gson through the SerializedName keys. It has a
 * date string whose part before the first space is compared with calendar dates, a status string
 * that the view treats as "1" for present and "2" for absent, a message, and ids. Only date,
 * status and message have accessors; the ids are public fields.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffRemarks {
  @SerializedName("attendance_remark_date")
  @Expose
  public String attendanceRemarkDate;
  @SerializedName("attendance_remark_status")
  @Expose
  public String attendancRemarkStatus;
  @SerializedName("attendance_remark_message")
  @Expose
  public String attendanceRemarkMessage;
  @SerializedName("staff_id")
  @Expose
  public String staffId;
  @SerializedName("flat_id")
  @Expose
  public String flatId;
  @SerializedName("apt_id")
  @Expose
  public String aptId;
  @SerializedName("remark_owner_id")
  @Expose
  public String remarkOwnerId;

  public String getAttendanceRemarkDate() {
    return attendanceRemarkDate;
  }

  public void setAttendanceRemarkDate(String attendanceRemarkDate) {
    this.attendanceRemarkDate = attendanceRemarkDate;
  }

  public String getAttendancRemarkStatus() {
    return attendancRemarkStatus;
  }

  public void setAttendancRemarkStatus(String attendancRemarkStatus){
    this.attendancRemarkStatus=attendancRemarkStatus;
  }

  public String getAttendanceRemarkMessage() {
    return attendanceRemarkMessage;
  }

  public void setAttendanceRemarkMessage(String attendanceRemarkMessage){
    this.attendanceRemarkMessage=attendanceRemarkMessage;
  }
}
