/*
 * A lazily created singleton that wraps the Mixpanel client. init must run before any other
 * method, because the client and preference fields stay null until then. registerSuperProperties
 * builds a JSON object of user details and two feature flags, then identifies the user and
 * registers that object only when an owner id is present. The track and flush methods pass
 * straight through to the client.
 */
package com.bralenia.adda.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MixpanelHelper {

    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    private static MixpanelHelper instance;

    private MixpanelAPI mixpanel;

    private PreferenceHelper preferenceHelper;

    public static MixpanelHelper getInstance(){
        if(instance == null) instance = new MixpanelHelper();
        return instance;
    }

    public void init(Context context){
        mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
        preferenceHelper = PreferenceHelper.getInstance();
        Timber.d("Mixpanel Initialized");
    }

    /**
     * Super properties registered here are attached by Mixpanel to every event tracked afterwards.
     */
    public void registerSuperProperties(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addaName", UserDataHelper.getAddaName());
            jsonObject.put("ownerId", UserDataHelper.getOwnerId());
            jsonObject.put("emailId", UserDataHelper.getUserEmail());
            jsonObject.put("mobile", UserDataHelper.getUserMobile());
            jsonObject.put("addaId", UserDataHelper.getCurrentAptId());
            // Only a stored value of exactly 1 gives "yes"; any other int gives "no".
            jsonObject.put("isPanicEnabled", preferenceHelper.getInt("show_panic_alert") == 1 ? "yes" : "no");
            jsonObject.put("isResidentEnabled", preferenceHelper.getInt("show_resident_id_card") == 1 ? "yes" : "no");
        } catch (JSONException e) {
            // A failed put is only printed, and the object is still used with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        String ownerId = UserDataHelper.getOwnerId();
        // With an empty owner id nothing is identified or registered, and the JSON built above is
        // discarded.
        if(!TextUtils.isEmpty(ownerId)){
            //Set user id for this user
            mixpanel.identify(ownerId);

            mixpanel.registerSuperProperties(jsonObject);
        }
    }

    /**
     * Removes the registered super properties, so later events no longer carry the user fields.
     */
    public void clearSuperProperties(){
        mixpanel.clearSuperProperties();
    }

    public void sendMixpanelAnalytics(String eventName) {
        mixpanel.track(eventName);
    }

    public void sendMixpanelAnalytics(String eventName, JSONObject properties) {
        mixpanel.track(eventName, properties);
    }

    public void sendMixpanelAnalytics(String eventName, Map<String, Object> properties) {
        // Takes a Map instead of a JSONObject, so callers need not handle JSONException.
        mixpanel.trackMap(eventName, properties);
    }

    /**
     * Sends queued events now instead of waiting for the client's own batching.
     */
    public void flush() {
        mixpanel.flush();
    }
}
