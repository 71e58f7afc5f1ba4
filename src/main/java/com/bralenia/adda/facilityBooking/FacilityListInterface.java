/*
 * Declares one no-argument callback that implementers use to reload their facility list.
 */
package com.bralenia.adda.facilityBooking;

public interface FacilityListInterface {
    void refreshFacilities();
}
