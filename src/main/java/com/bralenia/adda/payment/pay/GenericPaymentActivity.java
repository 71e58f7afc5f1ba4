package com.bralenia.adda.payment.pay;

import android.os.Bundle;

import com.bralenia.adda.helpers.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Gateway page for providers without a screen of their own: the init response names the page to
 * open ("pginitiate_generic" / "payment_url"), relative to the base URL when not absolute.
 */
public class GenericPaymentActivity extends PaymentGatewayActivity {

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        try {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent()
                    .getExtras().containsKey(ARG_PAYMENT_DETAILS)) {
                JSONObject initiate = new JSONObject(getIntent().getExtras().getString(ARG_PAYMENT_DETAILS))
                        .getJSONObject("pginitiate_generic");
                browser.loadUrl(UrlHelper.getInstance().makeUrl(initiate.getString("payment_url")));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
    }
}
