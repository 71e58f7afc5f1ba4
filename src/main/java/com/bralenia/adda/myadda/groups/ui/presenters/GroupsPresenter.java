package com.bralenia.adda.myadda.groups.ui.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request here wraps its JSON payload as a string under the single form key "info"; the
 * "case" value selects the server-side action, so the key names and case strings must match what
 * the endpoint expects exactly.
 */
public class GroupsPresenter {


    /**
     * Retrieves the list of residents to be added to a group
     * @param groupId Id of the group for which residents must be requested
     * @param context Context of the fragment/activity initiating request
     * @param requestCode Code to validate the request when response is received
     * @param listener Volley Response Listener
     */
    public static void getResidentsToAdd(int groupId, Context context, int requestCode,
                                         VolleyResponseListener listener) {
        JSONObject param = new JSONObject();
        // A JSONException here is only printed, so the request still goes out with whatever keys
        // were put before the failure.
        try {
            // This request uses "groupId" while the other group calls use "group_id"; each key
            // must stay as the endpoint for that case reads it.
            param.put("groupId", groupId);
            param.put("case", "myadda.group-add_members");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestedParams = new HashMap<>();
        requestedParams.put("info", param.toString());
        // Fetching candidates goes to the indexLoad endpoint, while adding and removing members go
        // to the groups endpoint.
        new VolleyRequest(requestedParams, UrlHelper.getInstance().indexLoad, context, requestCode, true, listener);
    }

    /**
     * Adds a list of residents to the group
     * @param groupId Id of the group for which the residents must be added
     * @param residentIds Ids of the new residents who must be added to the group
     * @param context Context of the fragment/activity initiating request
     * @param requestCode Code to validate the request when response is received
     * @param listener Volley Response Listener
     */
    public static void inviteMembers(int groupId, ArrayList<String> residentIds, Context context,
                                     int requestCode, VolleyResponseListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("group_id", groupId);
            // The ids are sent as one comma-separated string, e.g. ["12","40"] becomes "12,40"; an
            // empty list sends "".
            params.put("invOwnerId", TextUtils.join(",", residentIds));
            params.put("case", "addMember");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestedParams = new HashMap<>();
        requestedParams.put("info", params.toString());
        new VolleyRequest(requestedParams, UrlHelper.getInstance().groups, context, requestCode, true, listener);
    }


    /**
     * Removes a list of residents from the group
     * @param groupId Id of the group for which the residents should be removed
     * @param memberResidentIds Ids of the residents who must be removed from the group
     * @param context Context of the fragment/activity initiating request
     * @param requestCode Code to validate the request when response is received
     * @param listener Volley Response Listener
     */
    public static void removeMembers(int groupId, ArrayList<String> memberResidentIds, Context context,
                                     int requestCode, VolleyResponseListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("group_id", groupId);
            // Removal reuses the same "invOwnerId" key as inviting; only the "case" value tells
            // the two actions apart.
            params.put("invOwnerId", TextUtils.join(",", memberResidentIds));
            params.put("case", "removeMember");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestedParams = new HashMap<>();
        requestedParams.put("info", params.toString());
        new VolleyRequest(requestedParams, UrlHelper.getInstance().groups, context, requestCode, true, listener);
    }


    /**
     * Retrieves the list of residents to be removed from a group
     * @param groupId Id of the group for which residents must be requested
     * @param context Context of the fragment/activity initiating request
     * @param requestCode Code to validate the request when response is received
     * @param listener Volley Response Listener
     */
    public static void getResidentsToRemove(int groupId, Context context, int requestCode,
                                         VolleyResponseListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("group_id", groupId);
            param.put("case", "myadda.group-remove_members");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> requestedParams = new HashMap<>();
        requestedParams.put("info", param.toString());
        // Same endpoint as getResidentsToAdd, but this case reads the group id under "group_id".
        new VolleyRequest(requestedParams, UrlHelper.getInstance().indexLoad, context, requestCode, true, listener);
    }
}
