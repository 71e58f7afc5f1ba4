/*
 * Holds one visitor entry reason as Gson maps it from JSON keys such as _id and reason_type. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.bralenia.adda.myUnit.visitor.create;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitorEntryReason implements Serializable {

    @SerializedName("_id")
    public long id;

    @SerializedName("reason_type")
    public String type;

    @SerializedName("reason_reason")
    public String reason;

    @SerializedName("reason_apt_id")
    public long aptId;

    @SerializedName("reason_duration_in_min")
    public int duration;

    /**
     * Sets only id, aptId and reason; type stays null and duration stays 0.
     */
    public VisitorEntryReason(long id, long aptId, String reason) {
        this.id = id;
        this.aptId = aptId;
        this.reason = reason;
    }
}
