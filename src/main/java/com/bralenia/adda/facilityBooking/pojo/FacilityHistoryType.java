/*
 * Source-retained int annotation for history states awaiting, confirmed, cancelled and admin,
 * numbered 0 to 3.
 */
package com.bralenia.adda.facilityBooking.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
public @interface FacilityHistoryType {

    public static final int AWAITING = 0;

    public static final int CONFIRMED = 1;

    public static final int CANCELLED = 2;

    public static final int ADMIN = 3;
}
