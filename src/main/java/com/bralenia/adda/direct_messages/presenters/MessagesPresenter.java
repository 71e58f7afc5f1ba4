/*
 * Builds server requests for direct messages. Each static method packs its arguments into a
 * JSONObject with a "case" key naming the server action, puts that JSON text under the single form
 * field "info", and passes it with the context, requestId and listener to a new VolleyRequest.
 * Listing and conversation fetches target indexLoad, while sending targets postDM.
 */
package com.bralenia.adda.direct_messages.presenters;

import android.content.Context;

import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesPresenter {

    public static void getMessages(int from, String search, Context context, int requestId, VolleyResponseListener responseListener){
        JSONObject jsonObject = new JSONObject();
        try {
            // from goes out as a JSON number. A null search leaves the key out entirely, because
            // org.json's put removes the mapping when the value is null.
            jsonObject.put("from",from);
            jsonObject.put("search",search);
            jsonObject.put("case","dm.fetch_all_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> f = new HashMap<>();
        f.put("info", jsonObject.toString());
        VolleyRequest volleyRequest = new VolleyRequest(f, UrlHelper.getInstance().indexLoad,context,requestId,true,responseListener);
    }

    public static void getDMConversation(String neighbourId, String type, String eventId, Context context, int requestId, VolleyResponseListener responseListener){
        JSONObject jsonObject = new JSONObject();
        try {

            // The server keys differ from the parameter names: eventId is sent as dmID and type as
            // dmCase.
            jsonObject.put("neighbourID",neighbourId);
            jsonObject.put("dmID",eventId);
            jsonObject.put("dmCase",type);
            jsonObject.put("case","dm.fetch_chat_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> f = new HashMap<>();
        f.put("info", jsonObject.toString());
        VolleyRequest volleyRequest = new VolleyRequest(f, UrlHelper.getInstance().indexLoad,context,requestId,true,responseListener);

    }

    public static void sendMessage(String neigbourId, String message, Context context, int requestId, VolleyResponseListener responseListener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("neighbour_id", neigbourId);
            jsonObject.put("message",message);
            jsonObject.put("case","send_direct_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> f = new HashMap<>();
        f.put("info", jsonObject.toString());
        VolleyRequest volleyRequest = new VolleyRequest(f, UrlHelper.getInstance().postDM,context,requestId,true,responseListener);
    }

}
