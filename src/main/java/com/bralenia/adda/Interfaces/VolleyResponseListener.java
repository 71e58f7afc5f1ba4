package com.bralenia.adda.Interfaces;

import com.android.volley.VolleyError;

/**
 * Receives a network reply or error, tagged with the caller's request id.
 */
public interface VolleyResponseListener {
    void errorReceived(VolleyError error, int requestId);

    void responseReceived(String response, int requestId);
}
