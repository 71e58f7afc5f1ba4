/*
 * Static network calls for a flat's vehicles. getVehicles packs flat_id and the case name into a
 * JSON string, sends it as the "info" parameter of a Volley GET to the indexLoad URL, and passes
 * results to the given listener. deleteVehicle sends flat_id, the action, slot_id and
 * vehicle_owner_id through the user service's updatePersonalProfile call. It reports the Vehicle
 * it was given on success, or the throwable on failure.
 */
package com.bralenia.adda.myUnit.vehicle;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network helper for vehicles
 */

public class VehiclesPresenter {

    private static onRequestCompleteListener onReqListener;

    public interface onRequestCompleteListener {
        void onSuccessResponse(Vehicle response);

        void onFailure(Throwable e);
    }

    public static void getVehicles(Context context, String flatId, final VolleyResponseListener onReqListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flat_id", flatId);
            jsonObject.put("case", "myflat.vehicles");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        // VolleyRequest is built and not kept, so the listener is its only route for results.
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad, context, Request.Method.GET,
                true, onReqListener);
    }

    public static void deleteVehicle(String flatId, Vehicle vehicle, onRequestCompleteListener onReqListener) {
        try {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("flat_id", flatId);
            jsonObject.addProperty("action", "deleteVehicle");
            jsonObject.addProperty("slot_id", vehicle.slotId);
            jsonObject.addProperty("vehicle_owner_id", vehicle.vehicleOwnerId);

            // The success callback ignores the response body and hands back the vehicle that was
            // passed in, so callers can remove that exact object.
            ApartmentAddaApp.getInstance().getNetworkComponent().getUserService().updatePersonalProfile(jsonObject)
                    .subscribe(response -> onReqListener.onSuccessResponse(vehicle), onReqListener::onFailure);
        } catch (Exception e) {
            // An exception while building or subscribing is only printed; the listener is not
            // called in that case.
            e.printStackTrace();

        }
    }

}
