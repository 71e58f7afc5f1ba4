/*
 * Declares the Retrofit calls initPayment, calculateTDR and a shared index_load. Each is a
 * form-encoded POST with the static header Authenticate: True and returns an RxJava Single of a
 * Gson JsonObject.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PaymentService {

    /**
     * The two fields are written in declaration order, so the body is info=...&object=....
     */
    @FormUrlEncoded
    @POST("adda2/initPayment")
    @Headers("Authenticate: True")
    Single<JsonObject> initPayment(@Field("info") String info, @Field("object") String id);

    @FormUrlEncoded
    @POST("adda2/calculateTDR")
    @Headers("Authenticate: True")
    Single<JsonObject> calculateTDR(@Field("info") String id);

    @FormUrlEncoded
    @POST("adda2/index_load")
    @Headers("Authenticate: True")
    Single<JsonObject> indexLoad(@Field("info") String code);
}
