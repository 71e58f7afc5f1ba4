/*
 * Fetches a flat's pending and collected parcels and records parcel check-outs through the
 * gatekeeper network service. Results and errors go out through two LiveData objects that screens
 * observe. Both network calls parse the same response shape into a ParcelList, marking every
 * collected entry as collected. A failure maps to a short message on the error LiveData. Callers
 * obtain the shared instance with getInstance(); observers keep receiving updates only while that
 * instance stays alive.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.gson.ZonedDateTimeTypeAdapter;
import com.bralenia.adda.network.apiServices.GatekeeperService;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.HttpException;

public class ParcelRepository {
    /**
     * A weak reference lets the shared repository be garbage collected when nothing else holds it;
     * the next getInstance() then builds a new one with fresh, empty LiveData.
     */
    private static WeakReference<ParcelRepository> mInstance;
    private final MutableLiveData<ParcelList> parcelList = new MutableLiveData<>();
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>();

    private final GatekeeperService gatekeeperService;

    /**
     * Returns the live instance when one still exists, otherwise creates one and stores a new weak
     * reference to it.
     */
    public static ParcelRepository getInstance() {
        ParcelRepository instance = mInstance == null ? null : mInstance.get();
        if (instance == null) {
            instance = new ParcelRepository();
            mInstance = new WeakReference<>(instance);
        }
        return instance;
    }

    private ParcelRepository() {
        // The network service comes from the application's network component, so the application
        // instance must be set up before first use.
        gatekeeperService = ApartmentAddaApp.getInstance().getNetworkComponent().getGatekeeperService();
    }

    /**
     * Exposed as read-only LiveData so that only this class posts parcel lists.
     */
    LiveData<ParcelList> getParcels() {
        return parcelList;
    }

    LiveData<String> getErrorMsg() {
        return errorMsg;
    }

    void loadParcels(long flatId) {
        JsonObject body = new JsonObject();
        // The request body carries only the flat ID; the response holds both the pending and
        // collected arrays.
        body.addProperty("flat_id", flatId);

        gatekeeperService.getParcels(body)
                .subscribe(result -> {
                    // A custom adapter is registered because Parcel has ZonedDateTime fields that
                    // plain Gson cannot read.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter())
                            .create();

                    JsonArray pendingRequestArray = result.getAsJsonArray("pending_parcels");
                    List<Parcel> pendingList = new ArrayList<>();
                    for (JsonElement visitorElement : pendingRequestArray) {
                        pendingList.add(gson.fromJson(visitorElement, Parcel.class));
                    }
                    JsonArray collectedRequestArray = result.getAsJsonArray("collected_parcels");
                    List<Parcel> collectedList = new ArrayList<>();
                    for (JsonElement visitorElement : collectedRequestArray) {
                        Parcel parcel = gson.fromJson(visitorElement, Parcel.class);
                        // The response does not mark collected parcels, so the flag is set here
                        // from the array each one came from.
                        parcel.setParcelCollected(true);
                        collectedList.add(parcel);
                    }
                    // postValue is used because it may be called from a thread other than the main
                    // thread.
                    parcelList.postValue(new ParcelList(pendingList,collectedList));
                }, throwable -> {
                    // An HTTP error shows the server's status message, and a DNS failure shows "No
                    // Internet Connection". Any other error, or an HTTP error whose message is
                    // null, falls through to the generic message.
                    String err = null;

                    if (throwable instanceof HttpException)
                        err = ((HttpException) throwable).message();
                    else if (throwable instanceof UnknownHostException)
                        err = "No Internet Connection";

                    if (err == null)
                        err = "Something went wrong, Please try again later!!!";

                    errorMsg.postValue(err);
                });
    }

    /**
     * Sends the parcel ID, the OTP the user entered, the current owner ID and the current time.
     * The reply holds the refreshed pending and collected lists, so it updates the same parcelList
     * that loadParcels() feeds.
     */
    public void checkoutParcel(String parcelId, String otp) {
        JsonObject body = new JsonObject();
        body.addProperty("parcel_id", parcelId);
        body.addProperty("entered_otp", otp);
        body.addProperty("parcel_check_out_image", "");
        body.addProperty("parcel_checked_out_by", UserDataHelper.getOwnerId());
        body.addProperty("checked_out_time", DateTimeUtil.getCurrentDateString());

        gatekeeperService.parcelCheckOutByUser(body).subscribe(result -> {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeTypeAdapter())
                    .create();
            JsonArray pendingRequestArray = result.getAsJsonArray("pending_parcels");
            List<Parcel> pendingList = new ArrayList<>();
            for (JsonElement visitorElement : pendingRequestArray) {
                pendingList.add(gson.fromJson(visitorElement, Parcel.class));
            }
            JsonArray collectedRequestArray = result.getAsJsonArray("collected_parcels");
            List<Parcel> collectedList = new ArrayList<>();
            for (JsonElement visitorElement : collectedRequestArray) {
                Parcel parcel = gson.fromJson(visitorElement, Parcel.class);
                parcel.setParcelCollected(true);
                collectedList.add(parcel);
            }

            // Posting here replaces the whole list seen by observers, so a checked-out parcel
            // moves from pending to collected with no further fetch.
            parcelList.postValue(new ParcelList(pendingList, collectedList));

        }, throwable -> {
            String err = null;

            if (throwable instanceof HttpException)
                err = ((HttpException) throwable).message();
            else if (throwable instanceof UnknownHostException)
                err = "No Internet Connection";

            if (err == null)
                err = "Something went wrong, Please try again later!!!";

            errorMsg.postValue(err);

        });
    }

}
