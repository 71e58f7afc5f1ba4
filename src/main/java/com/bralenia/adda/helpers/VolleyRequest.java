package com.bralenia.adda.helpers;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.UtilityFunctions.Utilities;

import java.util.Map;

import timber.log.Timber;

/**
 * Form POST to one of the UrlHelper endpoints, sent on the shared Volley queue as soon as it is
 * constructed. The reply goes to the listener together with the caller's request code, so one
 * listener can tell its requests apart. With addAuth set, the "auth" field is added to the params
 * (as PostSyncHelper does); the calls made before login pass false.
 */
public class VolleyRequest {

    private final int requestCode;
    private final VolleyResponseListener listener;

    public VolleyRequest(final Map<String, String> params, String url, Context context, int requestCode,
                         boolean addAuth, VolleyResponseListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
        if (addAuth) {
            params.put("auth", Utilities.getAuthInformation().toString());
        }
        Timber.d("POST %s %s", url, params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    // A null listener is a fire-and-forget call.
                    if (this.listener != null) {
                        this.listener.responseReceived(response, this.requestCode);
                    }
                },
                error -> {
                    Timber.e(error);
                    if (this.listener != null) {
                        this.listener.errorReceived(error, this.requestCode);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same settings as PostSyncHelper.createRequest: not cached, and no socket timeout.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance().addRequest(stringRequest, context.getClass().getSimpleName());
    }
}
