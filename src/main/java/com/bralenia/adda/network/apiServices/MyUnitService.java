/*
 * Declares the Retrofit calls for a flat's documents, child and elderly records, home data and
 * help-desk tickets. Each is a form-encoded POST with the static header Authenticate: True and
 * returns an RxJava Single.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MyUnitService {

    @FormUrlEncoded
    @POST("adda2/myFlatDocuments")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonObject>> myFlatDocuments(@Field("info") String info);

    @POST("adda2/updateChildElderly")
    @FormUrlEncoded
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonObject>> updateChildElderly(@Field("info") String info);

    /**
     * This shares adda2/updateChildElderly with updateChildElderly, so in the request the two
     * differ only by their info text. Here the reply stays a bare JsonObject rather than a
     * BaseResponse.
     */
    @POST("adda2/updateChildElderly")
    @FormUrlEncoded
    @Headers("Authenticate: True")
    Single<JsonObject> deleteChildOrElderly(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/index_load")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonObject>> indexLoad(@Field("info") JsonObject body);

    @FormUrlEncoded
    @POST("adda2/postHelpDeskTicket")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonObject>> postHelpDeskTicket(@Field("info") String body);

}
