/*
 * Describes one input field of a service form as read from JSON by Gson: id, label, a numeric type
 * code, type options, order and owning service id. It also carries the entered value, a comment
 * and a status. Implementing `Serializable` lets an instance be placed in an intent or bundle
 * extra. No `serialVersionUID` is declared, so changing the fields changes the default id, and
 * previously serialized instances then fail to load.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ADDAServiceForm implements Serializable{

    /**
     * Known codes for `serviceFieldType`. JSON may carry any other int, and code using these
     * constants has to handle it.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_DATE = 2;
    public static final int TYPE_NUMBERIC = 3;
    public static final int TYPE_EMAIL = 4;

    @Expose
    @SerializedName("service_field_id")
    public String serviceFieldId;

    @Expose
    @SerializedName("service_field_label")
    public String serviceFieldLabel;

    /**
     * A missing key leaves this at 0, which matches none of the type constants.
     */
    @Expose
    @SerializedName("service_field_type")
    public int serviceFieldType;

    @Expose
    @SerializedName("service_field_type_option")
    public String serviceFieldTypeOption;

    /**
     * The order is kept as text, so comparing it numerically needs parsing first: as text, "10"
     * sorts before "2".
     */
    @Expose
    @SerializedName("service_field_order")
    public String serviceFieldOrder;

    @Expose
    @SerializedName("service_field_service_id")
    public String serviceFieldServiceId;

    @SerializedName("service_field_value")
    public String value;

    @SerializedName("service_field_comment")
    public String fieldComment;

    @SerializedName("service_field_status")
    public String serviceFieldStatus;



    public String getServiceFieldId() {
        return serviceFieldId;
    }

    public void setServiceFieldId(String serviceFieldId) {
        this.serviceFieldId = serviceFieldId;
    }

    public String getServiceFieldLabel() {
        return serviceFieldLabel;
    }

    public void setServiceFieldLabel(String serviceFieldLabel) {
        this.serviceFieldLabel = serviceFieldLabel;
    }

    public int getServiceFieldType() {
        return serviceFieldType;
    }

    public void setServiceFieldType(int serviceFieldType) {
        this.serviceFieldType = serviceFieldType;
    }

    public String getServiceFieldTypeOption() {
        return serviceFieldTypeOption;
    }

    public void setServiceFieldTypeOption(String serviceFieldTypeOption) {
        this.serviceFieldTypeOption = serviceFieldTypeOption;
    }

    public String getServiceFieldOrder() {
        return serviceFieldOrder;
    }

    public void setServiceFieldOrder(String serviceFieldOrder) {
        this.serviceFieldOrder = serviceFieldOrder;
    }

    public String getServiceFieldServiceId() {
        return serviceFieldServiceId;
    }

    public void setServiceFieldServiceId(String serviceFieldServiceId) {
        this.serviceFieldServiceId = serviceFieldServiceId;
    }

    public String getServiceFieldStatus() {
        return serviceFieldStatus;
    }

    public void setServiceFieldStatus(String serviceFieldStatus) {
        this.serviceFieldStatus = serviceFieldStatus;
    }
}
