/*
 * Turns a list of FacilitySlots into a JSON string and back with Gson; a null list or null string
 * maps to null in either direction.
 */
package com.bralenia.adda.facilityBooking.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.facilityBooking.pojo.FacilitySlots;

import java.lang.reflect.Type;
import java.util.List;

public class FacilitySlotConverter {

    private Gson gson = new Gson();

    /**
     * The anonymous TypeToken subclass keeps the element type that erasure would drop, so fromJson
     * builds FacilitySlots objects rather than plain maps.
     */
    private Type facilitySlotListType = new TypeToken<List<FacilitySlots>>() {}.getType();

    public String fromFacilitySlotList(List<FacilitySlots> slotsList) {
        if (slotsList == null) {
            return (null);
        }

        return gson.toJson(slotsList, facilitySlotListType);
    }

    public List<FacilitySlots> toFacilitySlotList(String slotsListString) {
        if (slotsListString == null) {
            return (null);
        }

        return gson.fromJson(slotsListString, facilitySlotListType);
    }
}
