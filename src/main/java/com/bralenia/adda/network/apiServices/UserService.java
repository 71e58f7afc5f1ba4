/*
 * Declares the Retrofit calls for content, notices, profile, phone and email verification and
 * switching, each a form-encoded POST whose reply arrives as an RxJava Single or Observable. Every
 * method tags its request with a custom Authenticate header set to True or False. Most calls carry
 * one form field named info holding JSON, passed either as a String or as a JsonObject, while a
 * few send apt_id and similar fields directly. Replies come wrapped in BaseResponse, as bare Gson
 * trees, or as an unparsed ResponseBody.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserService {

    /**
     * Wraps the reply in BaseResponse with a JsonElement payload, leaving the caller to read that
     * payload as an object or an array.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/getContentFromId2020_ver1")
    Single<BaseResponse<JsonElement>> getContentFromId2020_ver1(@Field("info") JsonObject info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/getNotices_v2")
    Single<BaseResponse<JsonElement>> getNoticesList(@Field("info") JsonObject noticeListInfo);

    /**
     * Unlike the calls around it, info goes as ready-made JSON text and the reply is a bare
     * JsonObject with no BaseResponse wrapper.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/index_load")
    Single<JsonObject> getAddress(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/alertGatekeeper")
    Single<BaseResponse<JsonElement>> alertGatekeeper(@Field("info") JsonObject alertGatekeeperInfo);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/getNoticeData")
    Single<BaseResponse<JsonElement>> getNoticeData(@Field("info") JsonObject noticeDataInfo);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/searchNotices")
    Single<BaseResponse<JsonElement>> searchNotices(@Field("info") JsonObject searchNoticeQueryInfo);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/upsellInterest")
    Single<BaseResponse<JsonElement>> upsellInterest(@Field("info") JsonObject upsellInterestInfo);

    /**
     * Paths without a leading slash resolve against the base URL's own path, while ones starting
     * with a slash, like this one, resolve from the host root, so the two styles reach the same
     * endpoint only when the base URL has no path.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/adda2/update_my_profile_details")
    Single<BaseResponse<JsonElement>> updateMyProfile(@Field("info") String updateProfileJson);

    /**
     * Returns the raw ResponseBody, so the caller parses it and must consume or close it to
     * release the connection.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/adda2/getAptRelDetails")
    Single<ResponseBody> getAptRelDetails(@Field("info") JsonObject aptRelDetailsJson);

    /**
     * Emits through an Observable rather than a Single; Retrofit's RxJava adapter still delivers
     * one item per request and then completes.
     */
    @Headers("Authenticate: True")
    @POST("/api/sendOTPV3")
    @FormUrlEncoded
    Observable<JsonObject> triggerPhoneVerifyOtp(@Field("info") String sendOtpJson);

    /**
     * Sends the code in a field named otp instead of the info JSON wrapper used by the
     * neighbouring calls.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/verifyOTP")
    Observable<JsonArray> verifyOtp(@Field("otp") String otp);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/resendOTPV2")
    Observable<JsonArray> triggerResendOtp(@Field("info") String resendOtpJson);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/savePhoneV2")
    Single<JsonArray> saveNumber(@Field("info") String saveNumberJson);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/isPhoneVerified")
    Single<JsonArray> checkNumberVerified(@Field("info") String checkNumberJson);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/softwareHelp")
    Single<ResponseBody> softwareHelp(@Field("info") String softwareHelpJson);

    /**
     * Identifies the target only by the numeric apt_id field, which is written into the form as
     * its decimal text.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/updateall2020_ver1")
    Single<BaseResponse<JsonObject>> updateAll2020(@Field("apt_id") long aptId);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/landing2021_ver1")
    Single<BaseResponse<JsonObject>> landing(@Field("apt_id") long aptId,
                                             @Field("md5_of_data") String md5OfData);

    @FormUrlEncoded
    @Headers("Authenticate: False")
    @POST("home/termsOfService_text.php")
    Single<JsonObject> termsOfService(@Field("") String json);

    /**
     * Marked Authenticate: False, like termsOfService, checkMoveInStatus and
     * createPreLoginSupportTicket; these four are the only calls here that do not set it to True.
     */
    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/getAddasLike")
    Single<JsonObject> getAddasLike(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/switchAdda")
    Single<ResponseBody> switchAdda(@Field("apt_id") long aptId,
                                    @Field("owner_id") String ownerId);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/updatePersonalProfile")
    Single<BaseResponse<JsonElement>> updatePersonalProfile(@Field("info") JsonObject updatePersonalProfileInfo);

    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/checkMoveInStatus")
    Single<BaseResponse<JsonObject>> checkMoveInStatus(@Field("info") String info);

    /**
     * Carries three plain form fields, so registrationId travels beside apt_id and the md5 string
     * rather than inside an info JSON.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/updateAllPermissions_ver13")
    Single<ResponseBody> updateAllPermissions(@Field("apt_id") long aptId,
                                              @Field("md5_of_data") String md5,
                                              @Field("registrationId") String registrationId);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/adda2/acceptParcelAgreement")
    Single<JsonElement> acceptParcelAgreement(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/adda2/get_profile_by_id")
    Observable<JsonObject> getProfileById(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/discoverPendingApproval")
    Single<JsonObject> discoverPendingApproval(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("adda2/remind_association_regarding_approval")
    Single<ResponseBody> remindAssociation(@Field("info") String info);

    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/create_pre_login_support_ticket")
    Single<ResponseBody> createPreLoginSupportTicket(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/SendEmalVerificationOTPEmail")
    Observable<JsonArray> SendEmalVerificationOTPEmail(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/VerifyUserEmailFromOTP")
    Observable<JsonObject> VerifyUserEmailFromOTP(@Field("info") String info);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/adda2/my_profile_details")
    Observable<JsonObject> myProfileDetails(@Field("info") String info);

    /**
     * Posts to api/index_load, a different prefix from the adda2/index_load used by getAddress, so
     * the two calls reach separate endpoints despite the shared name.
     */
    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("api/index_load")
    Single<JsonObject> getVisitorEntryNotificationSettingsData(@Field("info") String visitorEntryNotificationSettingsDataJson);

    /**
     * Shares the api/updatePersonalProfile endpoint with deactivateProfile, which names it with a
     * leading slash and expects a BaseResponse reply instead of a bare JsonElement;
     * adda2/updatePersonalProfile is a separate path.
     */
    @FormUrlEncoded
    @POST("api/updatePersonalProfile")
    @Headers("Authenticate: True")
    Single<JsonElement> saveVisitorEntryNotificationSettings(@Field("info") String saveVisitorEntryNotificationSettingsJson);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/save_user_trai_status")
    Single<JsonArray> saveTraiStatus(@Field("info") String saveTraiStatusJson);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/acceptDeclaration")
    Single<JsonElement> acceptTerms(@Field("apt_id") long aptId);

    @Headers("Authenticate: True")
    @FormUrlEncoded
    @POST("/api/updatePersonalProfile")
    Single<BaseResponse<JsonObject>> deactivateProfile(@Field("info") String deactivateProfileJson);

}
