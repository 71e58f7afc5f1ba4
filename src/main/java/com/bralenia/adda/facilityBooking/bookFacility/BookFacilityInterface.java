/*
 * Callbacks the host activity implements: the screen title and the completed booking's cost, date,
 * flat and server reply.
 */
package com.bralenia.adda.facilityBooking.bookFacility;

import com.google.gson.JsonObject;
import com.bralenia.adda.facilityBooking.pojo.BookingCost;

interface BookFacilityInterface {
    void setTitle(String title);

    void onBookingSuccess(BookingCost bookingCost, String date, String flatId, JsonObject responseJson);
}
