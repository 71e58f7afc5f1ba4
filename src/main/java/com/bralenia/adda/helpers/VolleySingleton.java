/*
 * Holds the app's two Volley request queues, one for general requests and one for images. Each
 * queue is created on first use with its own HTTP stack built from a TLS socket factory. Requests
 * are added with a tag so that pending ones can later be cancelled by that tag.
 */
package com.bralenia.adda.helpers;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralenia.adda.ApartmentAddaApp;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import timber.log.Timber;

public class VolleySingleton {
  private static final String TAG = VolleySingleton.class.getSimpleName();
  private static VolleySingleton sVolley;
  private RequestQueue requestQueue;
  private RequestQueue imageRequestQueue;

  private VolleySingleton() {
  }

  public static synchronized VolleySingleton getInstance() {
    if (sVolley == null) {
      sVolley = new VolleySingleton();
    }
    return sVolley;
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      HurlStack stack = new HurlStack(null, createSslSocketFactory());
      requestQueue = Volley.newRequestQueue(ApartmentAddaApp.getInstance(), stack);
    }
    return requestQueue;
  }

  public RequestQueue getImageRequestQueue() {
    if (imageRequestQueue == null) {
      HurlStack stack = new HurlStack(null, createSslSocketFactory());
      imageRequestQueue = Volley.newRequestQueue(ApartmentAddaApp.getInstance(), stack);
    }
    return imageRequestQueue;
  }

  public void addRequest(StringRequest request, String tag) {
    // Untagged requests get the class name as their tag, so cancelPendingRequests(TAG) cancels all
    // of them together.
    request.setTag(tag == null ? TAG : tag);
    getRequestQueue().add(request);
  }

  /**
   * Only the general queue is searched, so image requests are not cancelled; nothing happens if
   * that queue was never created.
   */
  public void cancelPendingRequests(String tag) {
    if (requestQueue != null) {
      Timber.d("Canceling all request with tag %s", tag);
      requestQueue.cancelAll(tag);
    }
  }

  /**
   * Returns null if the TLS context cannot be obtained or initialized; the error is logged.
   */
  private SSLSocketFactory createSslSocketFactory() {
    SSLSocketFactory sslSocketFactory = null;
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // null trust managers: use the platform's default certificate validation
      sslContext.init(null, null, new SecureRandom());
      sslSocketFactory = sslContext.getSocketFactory();
    } catch (NoSuchAlgorithmException | KeyManagementException e) {
      Timber.e(e);
    }

    return sslSocketFactory;
  }

}
