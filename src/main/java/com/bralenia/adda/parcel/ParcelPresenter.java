/*
 * Fetches a flat's parcel list from the server and reports it through an ActionResponseHandler.
 * fetchParcels packs the flat id and the "myflat.packages" case into a JSON string under the
 * "info" parameter and posts it with VolleyRequest to the indexLoad URL. The reply is parsed with
 * Gson into BaseResponse<ParcelListResponse>. With status 200 the handler gets the server data; in
 * every other outcome the listener reaches, it gets a ParcelListResponse built from a message.
 */
package com.bralenia.adda.parcel;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.Interfaces.ActionResponseHandler;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.parcel.pojo.ParcelListResponse;
import com.bralenia.adda.pojo.BaseResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ParcelPresenter {

    /**
     * This request code is passed to VolleyRequest and handed back to both listener callbacks,
     * which do not read it.
     */
    private static final int PARCEL_REQUEST = 110;

    private Context mContext;
    private Gson gson;

    public ParcelPresenter(Context context) {
        this.mContext = context;
        // One Gson instance is reused for every response this presenter parses.
        gson = new Gson();
    }

    public void fetchParcels(long flatId, ActionResponseHandler<ParcelListResponse> responseHandler) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flat_id", flatId);
            jsonObject.put("case", "myflat.packages");
            // Both fields go together as one JSON string under "info". For example, flat 42 gives
            // info={"flat_id":42,"case":"myflat.packages"}.
            params.put("info", jsonObject.toString());
        } catch (JSONException e) {
            Timber.e(e);
        }

        // params is empty only if building the JSON threw; in that case no request is sent and the
        // handler is never called.
        if (params.isEmpty()) {
            return;
        }

        new VolleyRequest(
                params,
                UrlHelper.getInstance().indexLoad,
                mContext,
                PARCEL_REQUEST,
                true,
                new VolleyResponseListener() {
                    @Override
                    public void responseReceived(String response, int requestCode) {
                        // A response that is empty or not valid JSON for this type is passed on
                        // with the generic error text, like a failed request.
                        BaseResponse<ParcelListResponse> responseData;
                        try {
                            responseData = gson.fromJson(response, new TypeToken<BaseResponse<ParcelListResponse>>(){}.getType());
                        } catch (JsonParseException e) {
                            Timber.e(e);
                            responseData = null;
                        }
                        if (responseData == null) {
                            // The error text is carried in the response object's message, and the
                            // errorMessage argument is left empty.
                            responseHandler.onActionPerformed(new ParcelListResponse(mContext.getString(R.string.something_went_wrong)), "");
                            return;
                        }
                        if (responseData.statusCode == 200) {
                            responseHandler.onActionPerformed(responseData.data, responseData.message);
                        } else {
                            // For any status other than 200, the server's message is used both for
                            // the response object and for the error argument.
                            responseHandler.onActionPerformed(new ParcelListResponse(responseData.message), responseData.message);
                        }
                    }

                    @Override
                    public void errorReceived(VolleyError volleyError, int requestCode) {
                        String message = mContext.getString(R.string.something_went_wrong);
                        // Timeouts and missing connectivity are reported with the no-internet
                        // text. Any other Volley error, such as a server error status, gets the
                        // generic text.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            message = mContext.getString(R.string.no_internet_connection);
                        }
                        responseHandler.onActionPerformed(new ParcelListResponse(message), "");
                    }
                }
        );
    }

}
