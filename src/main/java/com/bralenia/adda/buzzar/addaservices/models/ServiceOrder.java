/*
 * A service request as returned by the server, mapped by Gson and passed between screens as a
 * Serializable extra. Most fields mirror JSON keys directly. serviceVendorName and
 * serviceCategoryName have no key and are filled by ServiceOrderDetailsActivity from a second
 * request. isPaymentPending and isPaymentSuccessful combine paymentMode with paymentStatus, and
 * getServiceReqDate parses and caches the timestamp.
 */
package com.bralenia.adda.buzzar.addaservices.models;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import java.io.Serializable;

import org.threeten.bp.ZonedDateTime;

public class ServiceOrder implements Serializable {

    /**
     * Values for paymentStatus, read from service_req_pay_status.
     */
    public static final int PAY_PENDING = 0;
    public static final int PAY_COMPLETED = 1;

    @SuppressWarnings("unused")
    @SerializedName("service_req_id")
    public String serviceReqId;

    @SuppressWarnings("unused")
    @SerializedName("service_req_no")
    public String serviceReqNo;

    @SuppressWarnings("unused")
    @SerializedName("service_req_category_id")
    public String serviceReqCategoryId;

    @SuppressWarnings("unused")
    @SerializedName("service_req_service_id")
    public String serviceReqServiceId;

    @SuppressWarnings("unused")
    @SerializedName("service_req_phone")
    public String serviceReqPhone;

    @SuppressWarnings("unused")
    @SerializedName("service_req_email")
    public String serviceReqEmail;

    @SuppressWarnings("unused")
    @SerializedName("service_req_owner_name")
    public String serviceReqOwnerName;

    @SuppressWarnings("unused")
    @SerializedName("service_req_cost")
    public String serviceReqCost;

    @SuppressWarnings("unused")
    @SerializedName("service_req_status")
    public String serviceReqStatus;

    @SuppressWarnings("unused")
    @SerializedName("service_req_vendor_id")
    public String serviceReqVendorId;

    @SuppressWarnings("unused")
    @SerializedName("service_req_bill_addr")
    public String serviceReqBillAddr;

    @SuppressWarnings("unused")
    @SerializedName("service_req_bill_city")
    public String serviceReqBillCity;

    @SuppressWarnings("unused")
    @SerializedName("service_req_bill_state")
    public String serviceReqBillState;

    @SuppressWarnings("unused")
    @SerializedName("service_req_bill_zipcode")
    public String serviceReqBillZipcode;

    @SuppressWarnings("unused")
    @SerializedName("service_req_ship_addr")
    public String serviceReqShipAddr;

    @SuppressWarnings("unused")
    @SerializedName("service_req_ship_city")
    public String serviceReqShipCity;

    @SuppressWarnings("unused")
    @SerializedName("service_req_ship_state")
    public String serviceReqShipState;

    @SuppressWarnings("unused")
    @SerializedName("service_req_ship_zipcode")
    public String serviceReqShipZipcode;

    @SuppressWarnings("unused")
    @SerializedName("service_req_date")
    public String serviceReqDate;

    @SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    @SerializedName("service_req_time")
    public String serviceReqTime;

    @SuppressWarnings("unused")
    @SerializedName("display_service_req_time")
    public String serviceScheduleTime;

    @SuppressWarnings("WeakerAccess")
    @SerializedName("service_req_close_date")
    public String serviceReqCloseDate;

    @SuppressWarnings("unused")
    @SerializedName("service_req_last_updt")
    public String serviceReqLastUpdt;

    @SuppressWarnings("unused")
    @SerializedName("service_req_feedback")
    public String serviceReqFeedback;

    @SuppressWarnings("unused")
    @SerializedName("service_req_income_acc")
    public String serviceReqIncomeAcc;

    @SuppressWarnings("unused")
    @SerializedName("service_req_cancelled")
    public String serviceReqCancelled;

    @SuppressWarnings("unused")
    @SerializedName("service_req_reopen_dt")
    public String serviceReqReopenDt;


    @SuppressWarnings("WeakerAccess")
    @SerializedName("service_req_flat_id")
    public String serviceReqFlatId;

    @SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
    @SerializedName("service_req_timestamp")
    public String serviceReqTimestamp;

    /**
     * No JSON key; the details screen sets this, together with serviceCategoryName, from the
     * single-request reply.
     */
    public String serviceVendorName;

    public boolean isOpen;

    public String serviceCategoryName;

    @SerializedName("service_name")
    public String serviceName;

    @SerializedName("open_date")
    public String openDate;

    @SerializedName("service_price")
    public String servicePrice;



    @SerializedName("service_payment_mode")
    public int paymentMode;


    /**
     * A boxed Boolean, so it stays null when the key is absent.
     */
    @SerializedName("service_req_paid_status")
    public Boolean serviceReqPaidStatus;


    @SerializedName("service_req_invoice_id")
    public String serviceReqInvoiceId;


    @SerializedName("service_flat_name")
    public String serviceFlatName;

    @SerializedName("service_req_pay_status")
    public int paymentStatus;

    /**
     * Transient so it is not serialized; after the order is passed in an Intent, it is parsed
     * again on first use.
     */
    transient private ZonedDateTime requestedDate;



    /**
     * Parses serviceReqTimestamp, not serviceReqDate, on the first call and returns the cached
     * value after that.
     */
    public ZonedDateTime getServiceReqDate() {

        if (requestedDate == null) {
            requestedDate = DateTimeUtil.parseUtcStandardDateTime(serviceReqTimestamp);
        }

        return requestedDate;
    }

    /**
     * True only for an online-only order that is still unpaid. Example: mode 1 with status 0 is
     * true, while mode 2 (BOTH) with status 0 is false.
     */
    public boolean isPaymentPending() {

        return (paymentMode == ADDAService.ONLINE_PAYMENT && paymentStatus == PAY_PENDING);

    }

    /**
     * Both comparisons are always evaluated; the result is true only for an online-payment order
     * with status PAY_COMPLETED.
     */
    public boolean isPaymentSuccessful() {

        return (paymentMode == ADDAService.ONLINE_PAYMENT & paymentStatus == PAY_COMPLETED);

    }
}
