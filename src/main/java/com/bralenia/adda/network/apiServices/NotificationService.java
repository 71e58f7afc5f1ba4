/*
 * Declares the Retrofit calls that read and change push, email and gate-broadcast notification
 * settings, fetch and mark notifications, register the push token and trigger test notifications.
 * Each method is a form-encoded POST with the static header Authenticate: True. Some return an
 * RxJava Observable and others a Single, and both emit one converted body. Replies are either
 * typed, such as AddaPushMessage objects, or left as JsonElement or JsonObject trees for the
 * caller to pick apart.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.notifications.framework.pojo.AddaPushMessage;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NotificationService {

    @FormUrlEncoded
    @POST("/adda2/updateVonaNotificationSound")
    @Headers("Authenticate: True")
    Single<JsonElement> updateVonaNotificationSound(@Field("sound") String info);

    @FormUrlEncoded
    @POST("/adda2/getNotificationData_ver2")
    @Headers("Authenticate: True")
    Single<JsonObject> getNotificationContent(@Field("info") JsonObject params);


    @FormUrlEncoded
    @POST("/adda2/getNotificationSettings")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonElement>> getNotificationSettings(@Field("info") JsonObject params);


    @FormUrlEncoded
    @POST("/adda2/getEmailSettings")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonElement>> getEmailSettings(@Field("info") JsonObject params);

    /**
     * Unlike the settings readers above, this call sends its JsonObject under the field name
     * notifications rather than info.
     */
    @FormUrlEncoded
    @POST("/adda2/setNotificationPreferences_ver2")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonObject>> saveAppNotificationSetting(@Field("notifications") JsonObject params);


    /**
     * An Observable from Retrofit's RxJava adapter emits one body and completes; it does not keep
     * streaming updates.
     */
    @FormUrlEncoded
    @POST("/adda2/getGateBroadcastNotificationSettings")
    @Headers("Authenticate: True")
    Observable<JsonObject> getGateBroadcastNotificationSettings(@Field("") String params);

    @FormUrlEncoded
    @POST("/adda2/setGateBroadcastNotificationPreferences")
    @Headers("Authenticate: True")
    Observable<JsonElement> setGateBroadcastNotificationPreferences(@Field("info") String info);

    @FormUrlEncoded
    @POST("/adda2/appToAppPreferencesVer2")
    @Headers("Authenticate: True")
    Single<JsonElement> appToAppPreferences(@Field("info") String info);

    @FormUrlEncoded
    @POST("/adda2/index_load")
    @Headers("Authenticate: True")
    Observable<JsonElement> getEmailNotificationSetting(@Field("info") String info);

    @FormUrlEncoded
    @POST("/adda2/updateEmailNotificationSettings")
    @Headers("Authenticate: True")
    Observable<JsonElement> updateEmailNotificationSetting(@Field("notifications") String info);

    /**
     * The JsonObject is sent as text under the field name user, written by Retrofit's string
     * conversion.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/getAllNotificationsNew_ver2")
    Observable<JsonObject> getAllNotifications(@Field("user") JsonObject body);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/getNotificationNewFormat")
    Single<JsonObject> getNotificationNewFormat(@Field("info") JsonObject info);


    /**
     * The reply is converted into a list of AddaPushMessage, so a JSON array is expected rather
     * than an object.
     */
    @FormUrlEncoded
    @POST("api/getUnreadNotifications")
    @Headers("Authenticate: True")
    Observable<List<AddaPushMessage>> getUnreadNotifications(@Field("user") String params);

    /**
     * The reply is declared as a raw List, so its elements carry no declared type and the caller
     * must cast them.
     */
    @FormUrlEncoded
    @POST("api/markSingleNotificationRead")
    @Headers("Authenticate: True")
    Observable<List> markNotificationRead(@Field("info") String params);


    @FormUrlEncoded
    @POST("api/markAllNotificationsRead")
    @Headers("Authenticate: True")
    Observable<List> markAllNotificationRead(@Field("info") String params);

    /**
     * The token payload travels in a field named data.
     */
    @FormUrlEncoded
    @POST("/api/updateDeviceRegistration")
    @Headers("Authenticate: True")
    Observable<JsonElement> updatePushToken(@Field("data") String params);

    /**
     * The notificationId fills the {notification_id} segment, URL-encoded by Retrofit, so id 42
     * gives /adda2/getAllNotificationsNew/42. A null id makes Retrofit throw instead of sending
     * the request.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/getAllNotificationsNew/{notification_id}")
    Observable<AddaPushMessage> getNotification(@Field("user") String body, @Path("notification_id") String notificationId);

    @FormUrlEncoded
    @POST("/adda2/testNotification")
    @Headers("Authenticate: True")
    Single<JsonElement> createTestNotification(@Field("info") String params);

    @FormUrlEncoded
    @POST("/adda2/testSilentNotification")
    @Headers("Authenticate: True")
    Single<JsonElement> createSilentTestNotification(@Field("info") String params);

    /**
     * This path has no leading slash, unlike most above, so it resolves under the base URL's own
     * path. The two styles only land together when that path is the root.
     */
    @FormUrlEncoded
    @POST("adda2/testNotificationResult")
    @Headers("Authenticate: True")
    Single<JsonElement> testNotificationResult(@Field("info") String params);

    @FormUrlEncoded
    @POST("adda2/updateVonaReceivedTime")
    @Headers("Authenticate: True")
    Single<JsonElement> updateVonaReceivedTime(@Field("info") String params);
}
