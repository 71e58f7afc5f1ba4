/*
 * Source-retained int annotation for the three values returned by Facility.getFacilityType,
 * numbered 1 to 3.
 */
package com.bralenia.adda.facilityBooking.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention (RetentionPolicy.SOURCE)
public @interface FacilityType {

    int PER_HOUR = 1;

    int SLOT_BASED = 2;

    int DAY_BASED = 3;
}
