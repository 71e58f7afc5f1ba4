/*
 * Collects the given phone contacts that pass isContactNumberValid and serializes each one with
 * Gson into a JSON object. It wraps them as an "invited_users" array inside a single "info" form
 * field and sends that to the add-neighbour URL. The result reaches the caller only through the
 * ActionResponseHandler. On a reply that parses, the handler gets the server's status and message.
 * On a network error or a body that is not JSON, it gets a null status and an empty message, so
 * callers can treat a null status as failure.
 */
package com.bralenia.adda.inviteNeighbour;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.PhoneContact;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InviteNeighbourPresenter {
    private static final int INVITE_NEIGHBORS = 1002;
    private Context context;

    public InviteNeighbourPresenter(Context inviteNeighbors){
        context = inviteNeighbors;
    }

    public void inviteNeighbour(ArrayList<PhoneContact> phoneContactArrayList, final ActionResponseHandler<String> actionHandler){
        Gson gson = new Gson();
        JSONArray invitedNeighbours = new JSONArray();
        // Contacts with invalid numbers are dropped without notice. If none are valid, or the list
        // is empty, an empty array is still sent. A contact that fails to round-trip through JSON
        // is logged and skipped, and the rest of the batch is still sent.
        for(PhoneContact phoneContact: phoneContactArrayList){
            if(phoneContact.isContactNumberValid()) {
                try {
                    invitedNeighbours.put(new JSONObject(gson.toJson(phoneContact)));
                } catch (JSONException e) {
                    Timber.e(e);
                }
            }
        }
        JSONObject jsonboject = new JSONObject();
        try {
            jsonboject.putOpt("invited_users", invitedNeighbours);
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("info", jsonboject.toString());
        VolleyRequest volleyRequest = new VolleyRequest(info, UrlHelper.getInstance().addNeighbour, context, INVITE_NEIGHBORS, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String response, int requestCode) {
                try {
                    JSONObject responseRepresentation = new JSONObject(response);
                    // Missing keys become empty strings, so the handler gets a non-null status
                    // whenever the body is valid JSON, even if it lacks these fields.
                    String status = responseRepresentation.optString("status", "");
                    String message = responseRepresentation.optString("message", "");
                    actionHandler.onActionPerformed(status, message);
                } catch (JSONException e){
                    Timber.e(e);
                    actionHandler.onActionPerformed(null, "");
                }
            }

            @Override
            public void errorReceived(VolleyError error, int requestCode) {
                actionHandler.onActionPerformed(null, "");
            }
        });
    }
}
