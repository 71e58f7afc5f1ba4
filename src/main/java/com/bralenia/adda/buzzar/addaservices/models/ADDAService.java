/*
 * Gson-mapped description of a bookable service and its vendor, kept Serializable so it can be
 * passed between screens. Most fields are filled straight from the server's JSON keys. minPrice
 * and forData are instead derived afterwards from the raw servicesCostBreakup tree by addPrice or
 * addCost, and getPaymentType turns paymentMode into a label.
 */
package com.bralenia.adda.buzzar.addaservices.models;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.pojo.ADDAServiceForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADDAService implements Serializable {


    /**
     * Values for paymentMode; ServiceOrder compares its own paymentMode with ONLINE_PAYMENT.
     */
    public static final int COD  = 0;
    public static final int ONLINE_PAYMENT   = 1;
    public static final int BOTH  = 2;


    /**
     * Set only by addPrice or addCost, and set to an empty string when the lookup fails.
     */
    public String minPrice;
    public String forData;
    public boolean shouldShowCookCard;

    @SuppressWarnings("unused")
    @SerializedName(alternate = "service_category_id",value = "service_services_cat_id")
    public String serviceCateId;

    @SuppressWarnings("unused")
    @SerializedName("service_services_id")
    public String serviceId;

    @SuppressWarnings("unused")
    @SerializedName("service_services_name")
    public String serviceName;

    @SuppressWarnings("unused")
    @SerializedName("service_category_name")
    public String categoryName;

    @SuppressWarnings("unused")
    @SerializedName("service_services_desc")
    public String serviceDescription;

    @SuppressWarnings("unused")
    @SerializedName("service_services_img_path")
    public String servicesImagePath;

    @SuppressWarnings("unused")
    @SerializedName("service_services_price")
    public String servicePrice;

    @SuppressWarnings("unused")
    @SerializedName("service_price_start_from")
    public String servicePriceStartFrom;

    @SuppressWarnings("unused")
    @SerializedName("tax_excluded")
    public boolean serviceTaxExcluded;

    @SuppressWarnings("unused")
    @SerializedName("service_services_procedure")
    public String serviceProcedure;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_name")
    public String vendorName;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_id")
    public String vendorId;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_addr")
    public String vendorAddress;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_city")
    public String vendorCity;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_zip")
    public String vendorZip;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_phone")
    public String vendorPhone;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_policy")
    public String vendorPolicy;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_email")
    public String vendorEmail;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_apt_id")
    public String vendorAptId;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_owner_id")
    public String vendorOwnerId;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_status")
    public String vendorStatus;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_state")
    public String vendoryState;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_code")
    public String vendorCode;

    @SerializedName("service_average_rating")
    public float averageServiceRating;

    @SuppressWarnings("unused")
    @SerializedName("service_total_ratings")
    public long totalServiceRatingCount;

    @SuppressWarnings("unused")
    @SerializedName("service_category_icon")
    public String serviceIcon;

    @SerializedName("service_discount_text")
    public String serviceDiscountText;

    @SerializedName("service_category_icon_app")
    public String categoryLogo;
    @SerializedName("service_category_banner_app")
    public String categoryBanner;

    @SuppressWarnings("unused")
    @SerializedName("service_services_book_cnt")
    public int bookCount;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_discount_comments")
    public String Vendor_discounts;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_discount")
    public String vendorDiscount;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_discount_per")
    public int vendorDiscoutPer;

    @SuppressWarnings("unused")
    @SerializedName("service_vendor_discount_new")
    public boolean isServiceNew;


    @SerializedName("serviceCity")
    public String serviceCity;
    /**
     * Typed as Object, so Gson builds a generic tree of maps and lists here, which addPrice and
     * addCost walk by hand.
     */
    @SerializedName("service_cost_breakup_app")
    public Object servicesCostBreakup;


    public String getVendor_discounts() {
        return Vendor_discounts;
    }

    public void setVendor_discounts(String vendor_discounts) {
        Vendor_discounts = vendor_discounts;
    }

    /**
     * Returns a label for paymentMode; an unknown value falls back to the cash-on-delivery label,
     * as COD does.
     */
    public String  getPaymentType () {

        switch (paymentMode) {
            case COD:
                return "CASH ON DELIVERY";
            case ONLINE_PAYMENT:
                return "ONLINE PAYMENT";
            case BOTH:
                return "COD | ONLINE PAYMENT";
        }

        return "CASH ON DELIVERY";

    }

    // Reads the first price entry for the given city from the cost breakup; empty on any mismatch
    @SuppressWarnings("unchecked")
    public void addPrice(String serviceCity){
        try {
            // Expects {"city": {cityname: [{"charge": ..., "for": ...}, ...]}}. Example:
            // serviceCity "Pune" looks up key "pune" and takes charge from the first entry.
            Map cityMap=(Map) ((Map) servicesCostBreakup).get("city");
            ArrayList arrayList = (ArrayList) cityMap.get(serviceCity.toLowerCase());

            Map arrayListLinkedTreeMap = (Map) arrayList.get(0);

            this.minPrice = (String) arrayListLinkedTreeMap.get("charge");
        } catch (Exception e) {
            // Any failure lands here: null serviceCity, a missing key, an empty list, or a charge
            // that is not a string, such as the Double Gson produces for a JSON number.
            minPrice ="";
        }

        try {
            Map cityMap=(Map) ((Map) servicesCostBreakup).get("city");
            ArrayList arrayList = (ArrayList) cityMap.get(serviceCity.toLowerCase());

            Map arrayListLinkedTreeMap = (Map) arrayList.get(0);

            // Same path as above, but takes "for" from the same first entry.
            this.forData = (String) arrayListLinkedTreeMap.get("for");
        } catch (Exception e) {
            this.forData ="";
        }

    }

    /**
     * Reads charge and for from the first entry of the cost breakup list. A failed cast or lookup
     * gives an empty string.
     */
    public void addCost(){
        try {

            Map arrayListLinkedTreeMap = (Map) ((List) servicesCostBreakup).get(0);

            Object charge = arrayListLinkedTreeMap.get("charge");
            this.minPrice =  charge == null ? "" : String.valueOf(charge);
        } catch (Exception e) {
            minPrice ="";
        }


        try {
            Map arrayListLinkedTreeMap = (Map) ((List) servicesCostBreakup).get(0);
            Object forValue = arrayListLinkedTreeMap.get("for");
            this.forData = forValue == null ? "" : String.valueOf(forValue);
        } catch (Exception e) {
            this.forData ="";
        }

    }


    @SerializedName("share_content")
    public String serviceShareContent;

    @SerializedName("service_ui_list_text")
    public String serviceUIList;

    @SerializedName("service_form")
    public ArrayList<ADDAServiceForm> serviceFormList;

    @SerializedName("formatted_desc")
    public boolean formattedDesc;

    @SerializedName("service_services_breakup")
    public String serviceBreak;

    @SerializedName("service_html_desc")
    public String servicehtmlDescription;

    /**
     * Compared with COD, ONLINE_PAYMENT and BOTH in getPaymentType.
     */
    @SerializedName("service_payment_mode")
    public int paymentMode;

    @SerializedName("service_formatted_desc")
    public String servicesFormattedDesc;
}
