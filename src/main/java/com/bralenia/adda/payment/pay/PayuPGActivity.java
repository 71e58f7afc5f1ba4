/*
 * Loads a PayU payment page in the base WebView. It uses the name, amount, transaction id and
 * default payment fields from "pginitiate_payu" in the payment-details JSON, plus the apartment
 * and owner ids stored by the base setUp.
 */
package com.bralenia.adda.payment.pay;

import android.net.Uri;
import android.os.Bundle;

import com.bralenia.adda.helpers.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PayuPGActivity extends PaymentGatewayActivity {

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // This must run first because it fills apt_id and owner_id, which the URL below uses.
        super.setUp(savedInstanceState);
        try {
            if(getIntent() != null && getIntent().getExtras() != null && getIntent()
                    .getExtras().containsKey(ARG_PAYMENT_DETAILS)) {
                JSONObject initiatePayu = new JSONObject(getIntent().getExtras().getString(ARG_PAYMENT_DETAILS))
                        .getJSONObject("pginitiate_payu");

                String firstName = initiatePayu.getString("first_name");
                String amount = initiatePayu.getString("amount");
                String txnId = initiatePayu.getString("mashed_pg_id");
                String cdn = initiatePayu.getString("default_payment");
                // Only the first name is URI-encoded; the other values are joined into the query
                // exactly as received.
                String url = UrlHelper.getInstance().baseUrl + "/external/payu.php?name="+ Uri.encode(firstName) +
                        "&amount="+ amount +"&txnid="+txnId+"&cdn="+cdn+"&apt_id="+apt_id+"&owner_id="+owner_id+"&device=1";
                browser.loadUrl(url);

            }
        } catch (JSONException e) {
            // A missing key aborts the load and is only logged, leaving a blank page.
            Timber.e(e);
        }
    }
}
