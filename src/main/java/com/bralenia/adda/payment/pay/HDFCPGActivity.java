/*
 * Loads a web payment form into the WebView set up by the base activity. It reads the
 * payment-details JSON from the launching intent and copies fields from the "form_values" object
 * inside "pginitiate_atom" into a Gson object, along with the owner and apartment ids and a fixed
 * device flag. It then turns those fields into a GET query on the server's hdfc_mobile page and
 * loads it. A missing key stops the load and is only logged.
 */
package com.bralenia.adda.payment.pay;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class HDFCPGActivity extends PaymentGatewayActivity {

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // The base setUp must run first so the WebView client, JavaScript, DOM storage and
        // progress bar are configured before any URL is loaded.
        super.setUp(savedInstanceState);
        try {
            // When the extra is absent nothing is loaded and the browser stays blank, with no
            // message to the user.
            if(getIntent() != null && getIntent().getExtras() != null && getIntent()
                    .getExtras().containsKey(ARG_PAYMENT_DETAILS)) {
                JSONObject initiateHDFC = new JSONObject(getIntent().getExtras().getString(ARG_PAYMENT_DETAILS))
                        .getJSONObject("pginitiate_atom");

                JSONObject formValues = initiateHDFC.getJSONObject("form_values");

                JsonObject object = new JsonObject();
                object.addProperty("reference_no", formValues.getString("reference_no"));
                object.addProperty("amount",formValues.getString("amount"));
                // The source key "txnamount" goes out renamed as "txn_amount".
                object.addProperty("txn_amount", formValues.getString("txnamount"));
                object.addProperty("name", formValues.getString("name"));
                object.addProperty("address", formValues.getString("address"));
                object.addProperty("email", formValues.getString("email"));
                object.addProperty("phone", formValues.getString("phone"));
                object.addProperty("payment_mode", formValues.getString("payment_mode"));
                object.addProperty("merchant_id", formValues.getString("merchant_id"));
                object.addProperty("owner_id",UserDataHelper.getOwnerId());
                // cdn comes from the outer "pginitiate_atom" object, not from form_values.
                object.addProperty("cdn", initiateHDFC.getString("default_payment"));
                object.addProperty("device","1");
                object.addProperty("apt_id",UserDataHelper.getCurrentAptId());

                String url = UrlHelper.getInstance().baseUrl + "/external/hdfc_mobile.php?"+ Utilities.getFormParamValueForGetCall(object);
                Timber.d("beta %s", url);
                browser.loadUrl(url);
            }
        } catch (JSONException e) {
            // Any missing key or wrong JSON type lands here; the activity stays open with no page
            // loaded.
            Timber.e(e);
        }
    }
}
