/*
 * Gson model of one staff attendance record whose check-in and check-out times arrive as strings.
 * The getters turn these strings into ZonedDateTime values on demand through DateTimeUtil and
 * cache the results in transient fields. The local-time getters build on the parsed values and
 * move the same instant into the device's default zone.
 */
package com.bralenia.adda.myUnit.staff.detail.attendance;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.myUnit.staff.gift.StaffGift;

import java.util.List;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class StaffAttendance {

  @SerializedName("attendance_checkout_gate")
  @Expose
  public String attendanceCheckoutGate;
  @SerializedName("diff")
  @Expose
  public String diff;
  @SerializedName("attendance_checkin_gate")
  @Expose
  public String attendanceCheckinGate;
  @SerializedName("attendance_biometric_checkout")
  @Expose
  public String attendanceBiometricCheckout;
  @SerializedName("attendance_checkin")
  @Expose
  public String attendanceCheckin;
  @SerializedName("attendance_apt_id")
  @Expose
  public String attendanceAptId;
  @SerializedName("attendance_id")
  @Expose
  public String attendanceId;
  @SerializedName("attendance_biometric_checkin")
  @Expose
  public String attendanceBiometricCheckin;
  @SerializedName("attendance_checkout")
  @Expose
  public String attendanceCheckout;
  @SerializedName("attendance_checkin_by")
  @Expose
  public String attendanceCheckinBy;
  @SerializedName("attendance_checkout_by")
  @Expose
  public String attendanceCheckoutBy;
  @SerializedName("attendance_type")
  @Expose
  public String attendanceType;
  @SerializedName("attendance_staff_id")
  @Expose
  public String attendanceStaffId;
  @SerializedName("attendance_reason")
  @Expose
  public String attendanceReason;
  @SerializedName("attendance_remark_message")
  @Expose
  public String attendanceRemarkMessage;
  @SerializedName("attendance_remark_status")
  @Expose
  public String attendanceRemarkStatus;

  /**
   * Marked transient so Gson neither reads nor writes these caches.
   */
  @Nullable
  private transient ZonedDateTime inDateTime;
  @Nullable
  private transient ZonedDateTime outDateTime;

  @Nullable
  private transient ZonedDateTime inLocalDateTime;
  @Nullable
  private transient ZonedDateTime outLocalDateTime;

  /**
   * Has no Gson annotations, unlike the string fields above.
   */
  public List<StaffGift> gifts;

  @Nullable
  public ZonedDateTime getInDateTime() {
    // Only a non-null parse result is cached, so an unparseable or null string is parsed again on
    // every call; a later change to attendanceCheckin is not seen once a value is cached.
    if (inDateTime == null) {
      inDateTime = DateTimeUtil.parseUtcStandardDateTime(attendanceCheckin);
    }

    return inDateTime;
  }

  @Nullable
  public ZonedDateTime getOutDateTime() {
    if (outDateTime == null) {
      outDateTime = DateTimeUtil.parseUtcStandardDateTime(attendanceCheckout);
    }

    return outDateTime;
  }

  @Nullable
  public ZonedDateTime getInLocalDateTime() {
    // Example: an instant parsed as 10:00Z becomes 15:30+05:30 when the device zone is +05:30. The
    // zone is read at the first successful call and is not updated if the device zone changes
    // later.
    if (inLocalDateTime == null && getInDateTime() != null) {
      inLocalDateTime = getInDateTime().withZoneSameInstant(ZoneId.systemDefault());
    }
    return inLocalDateTime;
  }

  @Nullable
  public ZonedDateTime getOutLocalDateTime() {
    if (outLocalDateTime == null && getOutDateTime() != null) {
      // Stays null while getOutDateTime is null, for example before a check-out has been recorded.
      outLocalDateTime = getOutDateTime().withZoneSameInstant(ZoneId.systemDefault());
    }
    return outLocalDateTime;
  }
}
