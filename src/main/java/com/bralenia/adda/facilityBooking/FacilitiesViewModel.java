/*
 * Holds the facility screen's state: a Room-backed list of facilities, a list of booking histories
 * and the latest error, all exposed as LiveData. refreshFacilityList fetches facilities from the
 * network service, turns the "facilities" array into FacilityDetail objects with Gson and replaces
 * the whole table through FacilityDao. Observers of getFacilityList see the new rows because Room
 * re-runs its query, not because this class posts them. refreshFacilityBookings fetches bookings,
 * merges the awaiting and confirmed arrays into one list tagged by type, and posts it without
 * storing it. Each refresh first disposes its own earlier subscription, and onCleared disposes
 * both.
 */
package com.bralenia.adda.facilityBooking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.facilityBooking.pojo.FacilityDetail;
import com.bralenia.adda.facilityBooking.pojo.FacilityHistory;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesViewModel extends ViewModel {
    /**
     * Set only through postValue, which may be called from any thread.
     */
    private MutableLiveData<List<FacilityHistory>> mBookingHistoryList;
    /**
     * Shared by both refreshes, so an observer cannot tell which request failed.
     */
    private MutableLiveData<Throwable> error;

    /**
     * Kept so that a repeated refresh cancels the request still in flight and onCleared can stop
     * it; null until the first refresh.
     */
    private Disposable facilitiesDisposable;
    private Disposable bookingsDisposable;
    /**
     * Obtained once; Room re-queries it whenever the FacilityDetail table changes, so it is never
     * reassigned after saveFacilities writes.
     */
    private LiveData<List<FacilityDetail>> mFacilityList;

    public FacilitiesViewModel() {
        mBookingHistoryList = new MutableLiveData<>();
        error = new MutableLiveData<>();
        mFacilityList = ApartmentAddaApp.getInstance().getDatabaseComponent()
                .getFacilityDao().loadAllFacilities();
    }

    LiveData<List<FacilityDetail>> getFacilityList() {
        return mFacilityList;
    }

    LiveData<List<FacilityHistory>> getBookingHistoryList() {
        return mBookingHistoryList;
    }

    LiveData<Throwable> getError() {
        return error;
    }

    @Override
    protected void onCleared() {
        if (facilitiesDisposable != null) {
            facilitiesDisposable.dispose();
        }
        if (bookingsDisposable != null) {
            bookingsDisposable.dispose();
        }
        super.onCleared();
    }

    void refreshFacilityList() {
        // Disposing first leaves at most one active facilities request, so a slow older response
        // cannot overwrite newer data.
        if (facilitiesDisposable != null) {
            facilitiesDisposable.dispose();
        }

        facilitiesDisposable = ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getFacilitiesService()
                .getAllFacilities("")
                .subscribe(element -> {
                    JsonObject object = null;
                    if (element.isJsonObject()) {
                        object = element.getAsJsonObject();
                    }
                    // A response that is not a JSON object is ignored, leaving both the stored
                    // facilities and the error value unchanged.
                    if (object == null) return;
                    JsonArray facilities = object.getAsJsonArray("facilities");

                    saveFacilities(facilities);
                }, throwable -> {
                    // postValue is used because it works from any thread.
                    error.postValue(throwable);
                });
    }

    /**
     * Clearing the table before inserting means facilities missing from the latest response also
     * disappear locally. The delete and the insert run as two separate transactions, so observers
     * may see an empty list between them.
     */
    private void saveFacilities(JsonArray facilities) {
        Gson gson = new Gson();
        List<FacilityDetail> facilityDetails = new ArrayList<>();
        for (JsonElement element : facilities) {
            FacilityDetail detail = gson.fromJson(element, FacilityDetail.class);
            facilityDetails.add(detail);
        }
        FacilityDao dao = ApartmentAddaApp.getInstance().getDatabaseComponent().getFacilityDao();
        dao.deleteAll();
        // Inserts use REPLACE, so if one response holds two entries with the same facilityId, the
        // later entry overwrites the earlier one.
        dao.insertFacilities(facilityDetails.toArray(new FacilityDetail[0]));
    }


    void refreshFacilityBookings() {
        if (bookingsDisposable != null) {
            bookingsDisposable.dispose();
        }
        bookingsDisposable = ApartmentAddaApp.getInstance().getNetworkComponent()
                .getFacilitiesService()
                .getAllFacilityBookings("")
                .subscribe(element -> {
                    JsonObject object = null;
                    if (element.isJsonObject()) {
                        object = element.getAsJsonObject();
                    }
                    if (object == null) return;
                    JsonArray awaitingBookings = object.getAsJsonArray("awaiting_bookings");
                    JsonArray confirmedBookings = object.getAsJsonArray("confirmed_bookings");
                    saveFacilityHistories(awaitingBookings, confirmedBookings);
                }, throwable -> {
                    error.postValue(throwable);
                });

    }

    /**
     * Awaiting entries come first, then confirmed ones. For example, 2 awaiting and 3 confirmed
     * give 5 entries: positions 0–1 have type 0 and positions 2–4 have type 1.
     */
    private void saveFacilityHistories(JsonArray awaitingBookings, JsonArray confirmedBookings) {
        Gson gson = new Gson();
        List<FacilityHistory> facilityHistories = new ArrayList<>();
        // type 0 marks awaiting bookings, type 1 confirmed ones
        for (JsonElement element : awaitingBookings) {
            FacilityHistory history = gson.fromJson(element, FacilityHistory.class);
            history.setType(0);
            facilityHistories.add(history);
        }

        for (JsonElement element : confirmedBookings) {
            FacilityHistory history = gson.fromJson(element, FacilityHistory.class);
            history.setType(1);
            facilityHistories.add(history);
        }
        // Each call posts a new list that replaces the previous one rather than adding to it.
        mBookingHistoryList.postValue(facilityHistories);
    }
}
