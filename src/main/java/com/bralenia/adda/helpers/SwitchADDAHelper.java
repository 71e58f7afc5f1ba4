/*
 * Switches the user's active apartment on the server and reports the result through a
 * SwitchADDAListener. switchADDA first refuses while ADDAController reports pending requests and
 * starts a sync instead. Otherwise performSwitching calls the user service and, on a success
 * status, hands the login data and registered apartments to the parsing utilities, refreshes
 * analytics and crash-report user data and empties the facility table. If the isAuthentic
 * preference is false it opens VerificationActivity and stops there. Otherwise updatePermissions
 * refetches permissions and calls addaSwitched whether that fetch succeeds or fails; only the
 * message differs.
 */
package com.bralenia.adda.helpers;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.SwitchADDAListener;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.VerificationActivity;
import com.bralenia.adda.dashboard.DashboardPresenter;
import com.bralenia.adda.utils.AddaUtils;
import com.bralenia.adda.utils.ResponseParserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class SwitchADDAHelper {

    private SwitchADDAListener switchADDAListener;
    private Context context;

    public SwitchADDAHelper(Context context, SwitchADDAListener switchADDAListener) {
        this.context = context;
        this.switchADDAListener = switchADDAListener;
    }

    public void switchADDA(String aptId) {
        if (ADDAController.getInstance().hasPendingRequest(context)) {
            switchADDAListener.switchADDAError("Some of your messages are waiting to be posted. Please wait.");
            // The switch is not retried after the sync, so the caller must call switchADDA again
            // later.
            ADDAController.getInstance().syncNow(context, 0);
        } else {
            performSwitching(aptId);
        }
    }


    private void performSwitching(final String aptId) {
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .switchAdda(aptId, UserDataHelper.getOwnerId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    String response = responseBody.string();
                    Timber.d("%s", response);
                    JsonElement jsonElement = new JsonParser().parse(response);
                    // The instanceof check keeps getAsJsonObject from running on an array or
                    // primitive. A missing status field makes get return null, and the getAsString
                    // call then throws.
                    if (jsonElement instanceof JsonObject && "success".equals(jsonElement.getAsJsonObject().get("status").getAsString())) {
                        JsonObject data = jsonElement.getAsJsonObject().getAsJsonObject("data");
                        JsonObject login = data.getAsJsonObject("login");
                        ResponseParserUtil.INSTANCE.handleUserdataResponse(login);
                        JsonArray addas = login.getAsJsonArray("register_apts");
                        AddaUtils.INSTANCE.saveRegisterApts(addas);
                        FirebaseAnalyticsHelper.getInstance().registerAptProperties();
                        Utilities.initCrashlyticsUserData();
                        // Runs only on a successful switch, before the verification check, so the
                        // table is emptied even when VerificationActivity is opened next.
                        ApartmentAddaApp.getInstance().getDatabaseComponent().getFacilityDao().deleteAll();
                        if (!PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
                            Intent intent = new Intent(context, VerificationActivity.class);
                            context.startActivity(intent);
                            // Neither addaSwitched nor switchADDAError is called on this path, so
                            // the listener gets no callback.
                            return;
                        }
                        // Reads the id from UserDataHelper after the response has been handled
                        // above, so the listener receives that value instead of the aptId that was
                        // requested.
                        String updatedAptId = String.valueOf(UserDataHelper.getCurrentAptId());
                        updatePermissions(updatedAptId);
                    } else {
                        // A non-object response also lands here, where getAsJsonObject throws and
                        // the error consumer reports the generic message instead.
                        String errorMessage = jsonElement.getAsJsonObject().get("message").getAsString();
                        switchADDAListener.switchADDAError(errorMessage);
                    }

                }, e -> {
                    switchADDAListener.switchADDAError("Error could not switch your ADDA!");
                });
    }


    /**
     * Both outcomes end in addaSwitched with the same id and name. Only the message text separates
     * a successful permission fetch from a failed one.
     */
    private void updatePermissions(final String aptId) {
        DashboardPresenter.getInstance().fetchUpdateAllPermission(response -> {
            switchADDAListener.addaSwitched(aptId, UserDataHelper.getAddaName(), "Successfully switched to "
                    + UserDataHelper.getAddaName());
        }, error -> {
            Timber.e(error);
            switchADDAListener.addaSwitched(aptId, UserDataHelper.getAddaName(), " User not verified");
        });
    }
}
