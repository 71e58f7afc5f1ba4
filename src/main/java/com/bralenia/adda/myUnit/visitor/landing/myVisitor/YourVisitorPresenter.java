/*
 * Reports a visitor record as a wrong entry to the server and turns the reply into a visitor id
 * and a message for the caller. reportWrongEntry builds one form field, info, which holds a JSON
 * object with the case and the visitor id. It sends that field through VolleyRequest to the
 * gatekeeper report URL. Each of the two callbacks ends by calling the supplied handler once, with
 * id 0 whenever the report failed or no id came back. The context given at construction is used
 * both for the request and for the error strings.
 */
package com.bralenia.adda.myUnit.visitor.landing.myVisitor;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.BaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class YourVisitorPresenter {

    private Context mContext;

    public YourVisitorPresenter(Context context) {
        mContext = context;
    }

    /**
     * Request code passed to VolleyRequest and handed back to the callbacks, which do not look at
     * it.
     */
    private static final int REQUEST_WRONG_ENTRY = 1002;

    /**
     * Wraps the JSON object as a string under the info key. For id "17" this gives
     * {"case":"wrongEntry","visitor_id":"17"}. If building the JSON fails, the error is logged and
     * an empty map is returned.
     */
    private HashMap<String, String> getWrongEntryPostData(String id) {
        JSONObject infoData = new JSONObject();
        HashMap<String, String> postData = new HashMap<>();
        try {
            infoData.put("case", "wrongEntry");
            infoData.put("visitor_id", id);
            postData.put("info", infoData.toString());
        } catch (JSONException e) {
            Timber.e(e);
        }
        return postData;
    }

    public void reportWrongEntry(String id, ActionResponseHandler<Long> visitorWrongEntryHandler) {
        HashMap<String, String> data = getWrongEntryPostData(id);
        // An empty map means the JSON could not be built, so the request is skipped and the
        // handler is never called.
        if (data.isEmpty()) {
            return;
        }

        new VolleyRequest(data, UrlHelper.getInstance().reportGatekeeperEntry,
                mContext, REQUEST_WRONG_ENTRY, true, new VolleyResponseListener() {
            @Override
            public void responseReceived(String responseString, int requestCode) {
                // The body is read into a BaseResponse whose data is a generic map, so the type is
                // passed through a TypeToken to keep its generic arguments.
                BaseResponse<HashMap<String, Object>> responseObject = (new Gson()).fromJson(responseString,
                        new TypeToken<BaseResponse<HashMap<String, Object>>>() {
                        }.getType());

                long visitorId = 0L;

                // Only a 200 status with a non-empty data map counts as success; otherwise the
                // server message is passed on with id 0. A success without a visitor_id key still
                // reports 0.
                if (responseObject.statusCode == 200 && !responseObject.data.isEmpty()) {
                    if (responseObject.data.containsKey("visitor_id")) {
                        // Gson stores untyped JSON numbers in a map as Double, so the value is
                        // read back through its string form: 42 arrives as 42.0 and becomes 42L.
                        visitorId = Double.valueOf(responseObject.data.get("visitor_id").toString()).longValue();
                    }
                    visitorWrongEntryHandler.onActionPerformed(visitorId, responseObject.message);
                } else {
                    visitorWrongEntryHandler.onActionPerformed(0L, responseObject.message);
                }
            }

            @Override
            public void errorReceived(VolleyError volleyError, int requestCode) {
                String error = mContext.getString(R.string.something_went_wrong);

                // Timeouts and missing connections both get the no-connection text; every other
                // Volley error gets the generic failure text.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    error = mContext.getString(R.string.no_internet_connection);
                }
                visitorWrongEntryHandler.onActionPerformed(0L, error);
            }
        });
    }
}
