/*
 * Declares the Retrofit calls for signing in, password change and recovery, and one-time-code
 * login, each a form-encoded POST returning an RxJava Single. Every method sends Authenticate:
 * False. All but otpValidateLogin hand back the raw ResponseBody, so callers parse the reply
 * themselves.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserVerificationService {
    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/changePassword")
    Single<ResponseBody> changePassword(@Field("info") String changePasswordJson);

    /**
     * Puts the payload under userinfo instead of info, as otpAuthenticateLogin also does.
     */
    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/loginUser_ver2")
    Single<ResponseBody> login(@Field("userinfo") String loginJson);

    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/forgotPassword")
    Single<ResponseBody> forgetPassword(@Field("info") String forgetPasswordJson);

    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("adda2/otpAuthenticateLogin")
    Single<ResponseBody> otpAuthenticateLogin(@Field("userinfo") String otpAuthenticateLoginJson);

    @Headers("Authenticate: False")
    @FormUrlEncoded
    @POST("/adda2/otpValidateLogin")
    Single<JsonObject> otpValidateLogin(@Field("info") String otpValidationJson);

    @FormUrlEncoded
    @POST("/adda2/otpLogin")
    @Headers("Authenticate: False")
    Single<ResponseBody> otpLogin(@Field("info") String otpAuthenticationRequestJson);
}
