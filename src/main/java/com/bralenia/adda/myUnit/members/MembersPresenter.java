/*
 * Builds member-related requests for the server. Each static method packs its fields into a JSON
 * object under an action name, wraps the JSON string as the single "info" parameter and constructs
 * a VolleyRequest against the updateProfile URL with the caller's context, request code and
 * listener. Results reach the caller only through that listener, since the methods return nothing.
 * An instance carries only the utility-flat flag set from a flat number.
 */
package com.bralenia.adda.myUnit.members;

import android.content.Context;

import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MembersPresenter {


    private boolean isUtilityFlat;

    public MembersPresenter() {

    }

    /**
     * Sends a rent-date update for the given flat.
     */
    public static void UpdateMember(String flat_id,String stats,String startdate,String enddate,String OwnerId,Context context,int requestCode,VolleyResponseListener volleyResponseListener)
    {
        // A JSONException from any put is logged, and the request is still built with whatever
        // keys were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "update_rent_date");
            jsonObject.put("flat_id", flat_id);
            jsonObject.put("status", stats);
            jsonObject.put("new_rent_start", startdate);
            jsonObject.put("new_rent_end", enddate);
            jsonObject.put("owner_id", OwnerId);
        } catch (JSONException e) {
            Timber.e(e);
        }
        // The whole JSON payload travels as one string value under "info" rather than as separate
        // form fields.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("info", jsonObject.toString());
        VolleyRequest volleyRequest = new VolleyRequest(hashMap,
                UrlHelper.getInstance().updateProfile, context, requestCode,
                true, volleyResponseListener);


    }
    public void setUtilityFlat(String flatNumber) {
        // This is a case-sensitive substring test: "Utility 3" sets the flag and "utility 3" does
        // not. A null number throws, so the caller checks for null first.
        isUtilityFlat = flatNumber.contains("Utility");
    }



    public static void addMember(FamilyMemberData data,Context context,int requestCode,VolleyResponseListener volleyResponseListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "addNewUser");
            jsonObject.put("add_to_flat_id", data.flatId);
            jsonObject.put("fname",data.firstName);
            jsonObject.put("lname", data.lastName);
            jsonObject.put("email", data.email);
            jsonObject.put("notes",data.notes);
            // memberType must be set on the builder; a null here throws NullPointerException,
            // which the JSONException catch does not handle.
            jsonObject.put("status", data.memberType.getValue());
            jsonObject.put("mobile", data.phoneNumber);
            jsonObject.put("isd_code", data.countryCode);
            // Dates are optional. A missing date leaves its key out entirely, and a present one is
            // sent as a local calendar date in year-month-day form with no time part.
            if (data.rentStartDate != null) {
                jsonObject.put("rent_start",
                        DateTimeUtil.formatTimeAtLocal(data.rentStartDate.getLocalDate().getTime(),
                                "yyyy-MM-dd"));
            }
            if (data.rentEndDate != null) {
                jsonObject.put("rent_end",
                        DateTimeUtil.formatTimeAtLocal(data.rentEndDate.getLocalDate().getTime(),
                                "yyyy-MM-dd"));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("info", jsonObject.toString());
        Timber.d("Url params: %s", hashMap);
        VolleyRequest volleyRequest = new VolleyRequest(hashMap,
                UrlHelper.getInstance().updateProfile, context, requestCode,
                true, volleyResponseListener);
    }
}
