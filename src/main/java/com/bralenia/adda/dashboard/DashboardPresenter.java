/*
 * Fetches the user's permission data for the current apartment from the server and delivers it to
 * the caller on the Android main thread. The request carries the apartment id, the stored data
 * hash and the FCM token. Before the data is passed on, each successful reply updates three
 * things: the server clock offset, the stored hash, and the saved permissions when the server
 * flags a change. The presenter keeps no fields besides its instance; everything it changes lives
 * in the preference and utility singletons.
 */
package com.bralenia.adda.dashboard;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.addaFcmManager.FCMRegistrationHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.utils.AppUtils;
import com.bralenia.adda.utils.ResponseParserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public class DashboardPresenter
{
    private static DashboardPresenter mInstance;

    private DashboardPresenter()
    {

    }

    public static DashboardPresenter getInstance()
    {
        if (mInstance == null)
            mInstance = new DashboardPresenter();
        return mInstance;
    }

    /**
     * Results reach consumer on the main thread. Anything thrown while parsing goes to
     * errorConsumer, such as a failure reading the body or a reply without "status" or
     * "server_md5_of_data".
     */
    public void fetchUpdateAllPermission(Consumer<? super JsonObject> consumer, Consumer<? super Throwable> errorConsumer)
    {
        long timeBeforeServerHit = System.currentTimeMillis();
        long aptId = UserDataHelper.getCurrentAptId();
        // Hash of the last data received; it is sent with the request and replaced by the hash in
        // each successful reply.
        String md5 = PreferenceHelper.getInstance().getString("server_md5_of_data");
        String fcmToken = FCMRegistrationHelper.getToken();
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService().updateAllPermissions(aptId, md5, fcmToken)
                .map(responseBody ->
                {
                    String result = responseBody.string();
                    Timber.d("%s", result);
                    JsonElement resultData = new JsonParser().parse(result);
                    // A reply that is not a JSON object with status "success" falls through to an
                    // empty JsonObject, and nothing is saved.
                    if (resultData instanceof JsonObject && "success".equals(resultData.getAsJsonObject().get("status").getAsString()))
                    {
                        JsonObject permissionData = resultData.getAsJsonObject().getAsJsonObject("data");

                        // Midpoint of the request is used as the local reference time
                        long timeAfterSeverHit = System.currentTimeMillis();
                        timeAfterSeverHit = (timeBeforeServerHit + timeAfterSeverHit) / 2;
                        long serverTime = timeAfterSeverHit / 1000L;
                        if (permissionData.has("server_epoch_time"))
                            serverTime = permissionData.get("server_epoch_time").getAsLong();
                        // Example: sent at 1,000,000 ms and answered at 1,000,400 ms gives a
                        // midpoint of 1,000,200. With server_epoch_time 1,005 s the delta is
                        // 1,005,000 − 1,000,200 = 4,800 ms. Without that field the midpoint in
                        // seconds (1,000) is used instead, so the delta is −200, only the
                        // truncated part.
                        long mSecondDiff = serverTime * 1000L - timeAfterSeverHit;
                        Timber.d("Server time diff %d", mSecondDiff);
                        AppUtils.INSTANCE.saveServerTimeDelta(mSecondDiff);


                        // Save md5 received from server
                        String serverMd5 = permissionData.get("server_md5_of_data").getAsString();
                        PreferenceHelper.getInstance().saveString("server_md5_of_data", serverMd5);

                        // Permissions are saved only when change_in_server is 1, while the hash
                        // and the time delta are saved on every successful reply.
                        if (permissionData.has("change_in_server") && permissionData.get("change_in_server").getAsInt() == 1)
                        {
                            ResponseParserUtil.INSTANCE.savePermissions(permissionData);
                        }
                        return permissionData;
                    }
                    return new JsonObject();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
    }

}
