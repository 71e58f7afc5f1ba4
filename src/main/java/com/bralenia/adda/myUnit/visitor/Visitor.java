/*
 * Holds one visitor record, filled by Gson from server JSON and passed between Android components
 * as a Parcelable. Most serialized fields accept an attendance_-prefixed key or a shorter
 * alternate key, so both response shapes fill the same field. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. The check-in and check-out
 * strings become DateTime objects only when first requested, and those objects are then cached.
 */
package com.bralenia.adda.myUnit.visitor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.myUnit.visitor.detail.VisitorType;
import com.bralenia.adda.myUnit.visitor.detail.VisitorVerificationLog;
import com.bralenia.adda.pojo.DateTime;

import java.util.List;

public class Visitor implements Parcelable {

    /**
     * Lets Parcel rebuild single Visitor instances and arrays of them; createFromParcel hands the
     * work to the protected Parcel constructor.
     */
    public static final Creator<Visitor> CREATOR = new Creator<Visitor>() {
        @Override
        public Visitor createFromParcel(Parcel in) {
            return new Visitor(in);
        }

        @Override
        public Visitor[] newArray(int size) {
            return new Visitor[size];
        }
    };
    @SerializedName(value = "attendance_visitor_id")
    public String visitorId;
    @SerializedName(value = "attendance_visitor_name", alternate = "visitor_name")
    public String visitorName;
    @SerializedName(value = "attendance_visitor_mobile", alternate = "visitor_mobile")
    public String visitorMobile;
    @SerializedName(value = "attendance_visitor_photo", alternate = "visitor_photo")
    public String visitorImageUrl;
    @SerializedName(value = "attendance_visitor_visits_flat_id", alternate = "visitor_to_visit")
    public String flatId;
    @SerializedName(value = "is_reported")
    public boolean isReported;
    @SerializedName(value = "attendance_visitor_reason", alternate = "visitor_reason")
    public String visitingReason;
    @SerializedName(value = "is_expected")
    public boolean isExpected;
    @SerializedName(value = "attendance_visitor_checkin", alternate = "visitor_check_in_time")
    public String visitorCheckin;
    @SerializedName(value = "attendance_visitor_checkout", alternate = "visitor_check_out_time")
    public String visitorCheckout;
    @SerializedName(value = "in_time")
    public String inTime;
    @SerializedName(value = "out_time")
    public String outTime;
    @SerializedName(value = "attendance_visitor_is_guest")
    public boolean isGuest;
    /**
     * Has no serialized name, so with Gson's default naming it matches a JSON key spelled exactly
     * visitorType; it is not written to the parcel, so a copy rebuilt from a Parcel has it null.
     */
    public VisitorType visitorType;
    @SerializedName(value = "approved_by")
    public String approvedBy;
    @SerializedName(value = "verification_logs")
    public List<VisitorVerificationLog> verificationLogs;
    @SerializedName(value = "attendance_visitor_notes", alternate = "visitor_notes")
    public String notes;
    @SerializedName(value = "attendance_visitor_vehicle", alternate = "visitor_vehicle")
    public String visitorVehicle;

    @SerializedName(value = "is_approved_by_guard")
    public boolean isApprovedByGuard;

    /**
     * headerDate is not carried through the parcel, so it is null after unparcelling; hasHeader is
     * carried as a byte.
     */
    public String headerDate;
    public boolean hasHeader;
    @SerializedName(value = "action")
    public String action = "";

    @SerializedName(value = "action_taken_by")
    public String actionTakenBy = "";

    @SerializedName(value = "additional_info")
    public String additionalInfo;

    /**
     * Cache for the check-in and check-out getters: null until a getter runs with a non-empty
     * source string.
     */
    private DateTime localisedVisitorCheckinDateTime = null;
    private DateTime localisedVisitorCheckoutDateTime = null;

    public Visitor() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: thirteen strings, the typed verification
     * log list, four boolean bytes, three strings, then one boolean byte. Changing one side
     * without the other shifts every later read onto the wrong field.
     */
    protected Visitor(Parcel in) {
        visitorVehicle = in.readString();
        notes = in.readString();
        flatId = in.readString();
        visitorId = in.readString();
        visitorName = in.readString();
        visitorMobile = in.readString();
        visitorCheckin = in.readString();
        visitorCheckout = in.readString();
        visitingReason = in.readString();
        approvedBy = in.readString();
        outTime = in.readString();
        inTime = in.readString();
        visitorImageUrl = in.readString();
        verificationLogs = in.createTypedArrayList(VisitorVerificationLog.CREATOR);
        // Booleans travel as one byte each; any nonzero value reads back as true.
        hasHeader = in.readByte() != 0;
        isReported = in.readByte() != 0;
        isExpected = in.readByte() != 0;
        isGuest = in.readByte() != 0;
        action = in.readString();
        actionTakenBy = in.readString();
        additionalInfo = in.readString();
        isApprovedByGuard = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(visitorVehicle);
        parcel.writeString(notes);
        parcel.writeString(flatId);
        parcel.writeString(visitorId);
        parcel.writeString(visitorName);
        parcel.writeString(visitorMobile);
        parcel.writeString(visitorCheckin);
        parcel.writeString(visitorCheckout);
        parcel.writeString(visitingReason);
        parcel.writeString(approvedBy);
        parcel.writeString(outTime);
        parcel.writeString(inTime);
        parcel.writeString(visitorImageUrl);
        // A null list is written as a -1 length, which createTypedArrayList turns back into null,
        // so a missing log list stays null rather than becoming empty.
        parcel.writeTypedList(verificationLogs);
        parcel.writeByte((byte) (hasHeader ? 1 : 0));
        parcel.writeByte((byte) (isReported ? 1 : 0));
        parcel.writeByte((byte) (isExpected ? 1 : 0));
        parcel.writeByte((byte) (isGuest ? 1 : 0));
        parcel.writeString(action);
        parcel.writeString(actionTakenBy);
        parcel.writeString(additionalInfo);
        parcel.writeByte((byte) (isApprovedByGuard ? 1 : 0));
    }

    public String getHeaderDate() {
        return headerDate;
    }

    public void setHeaderDate(String headerDate) {
        this.headerDate = headerDate;
    }

    /**
     * Parses visitorCheckin on the first call and returns the same DateTime afterwards. While
     * visitorCheckin is null or empty it returns null and tries again on the next call. Changing
     * visitorCheckin after a successful call does not refresh the cached value.
     */
    public DateTime getLocalisedVisitorCheckinDateTime() {
        if (null == localisedVisitorCheckinDateTime && !TextUtils.isEmpty(visitorCheckin)) {
            localisedVisitorCheckinDateTime = new DateTime(visitorCheckin);
        }
        return localisedVisitorCheckinDateTime;
    }

    /**
     * Same lazy parse and cache as the check-in getter, driven by visitorCheckout.
     */
    public DateTime getLocalisedVisitorCheckoutDateTime() {
        if (null == localisedVisitorCheckoutDateTime && !TextUtils.isEmpty(visitorCheckout)) {
            localisedVisitorCheckoutDateTime = new DateTime(visitorCheckout);
        }
        return localisedVisitorCheckoutDateTime;
    }
}
