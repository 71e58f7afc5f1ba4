/*
 * Opens the gateway's payment page in the inherited browser view. It reads the init response
 * passed in the intent and copies every form value from its pginitiate_payfort object. It then
 * adds the owner, device and apartment ids and loads the portal's mobile page with all of them as
 * a GET query string. A missing or malformed JSON field is only logged, and nothing is loaded
 * here.
 */
package com.bralenia.adda.payment.pay;

import android.os.Bundle;

import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import timber.log.Timber;

/**
 * PayFort gateway page: like the HDFC page, the form values of the init response
 * ("pginitiate_payfort") go to the portal's mobile page as a query string.
 */
public class PayFortActivity extends PaymentGatewayActivity {

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        try {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent()
                    .getExtras().containsKey(ARG_PAYMENT_DETAILS)) {
                JSONObject initiate = new JSONObject(getIntent().getExtras().getString(ARG_PAYMENT_DETAILS))
                        .getJSONObject("pginitiate_payfort");
                JSONObject formValues = initiate.getJSONObject("form_values");

                JsonObject object = new JsonObject();
                Iterator<String> keys = formValues.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    object.addProperty(key, formValues.getString(key));
                }
                // These go in after the loop, so they replace any form value sent under the same
                // key, as addProperty overwrites an existing member.
                object.addProperty("owner_id", UserDataHelper.getOwnerId());
                object.addProperty("device", "1");
                object.addProperty("apt_id", UserDataHelper.getCurrentAptId());

                browser.loadUrl(UrlHelper.getInstance().baseUrl + "/external/payfort_mobile.php?"
                        + Utilities.getFormParamValueForGetCall(object));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
    }
}
