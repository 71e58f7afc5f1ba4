/*
 * Declares the Retrofit calls for marketplace listings, coupons, classifieds, vendors and service
 * bookings. Each method is a form-encoded POST that carries the static header Authenticate: True
 * and returns an RxJava Single. The Single sends the request when it is subscribed and emits
 * either the one converted body or an error. Most calls send a single form field, info or buzzar,
 * holding text the caller has already built. The reply comes back as a Gson JsonObject, a
 * BaseResponse wrapper or raw ResponseBody bytes.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BuzzarService {

    /**
     * Retrofit form-encodes the buzzar text, so characters such as & or = arrive escaped rather
     * than splitting the body into extra fields. A null argument is left out of the body entirely.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzar_desc")
    Single<JsonObject> productDesc(@Field("buzzar") String buzzar);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzar_coupons")
    Single<BaseResponse<JsonObject>> buzzarCoupons(@Field("info") String info);

    /**
     * ResponseBody hands back the unconverted bytes, which the subscriber has to read or close so
     * that OkHttp can release the connection.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzarInterest")
    Single<ResponseBody> sendBuzzarInterest(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/updateClassifiedSoldStatus")
    Single<ResponseBody> updateClassifiedSoldStatus(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzar_headers_v2")
    Single<JsonObject> buzzarHeaders(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/checkIsClassified")
    Single<JsonObject> checkIsClassified(@Field("info") String info);

    /**
     * The path is adda2/classifieds, so trace server-side behaviour by that path rather than by
     * the method name.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/classifieds")
    Single<JsonObject> deleteClassified(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getBuzzarCities")
    Single<JsonObject> getBuzzarCities(@Field("") String data);

    /**
     * This is a second cities endpoint that takes an info field, unlike getBuzzarCities above.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getBuzzarCities_ver2")
    Single<JsonObject> getBuzzarCities_ver2(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzar")
    Single<JsonObject> getBuzzarData(@Field("buzzar") String buzzar);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/buzzar_filter")
    Single<JsonObject> getBuzzarDataFromFilter(@Field("buzzar") String buzzar);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getMyClassifiedData")
    Single<JsonObject> getMyClassifiedData(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getMyClassifiedData_ver2")
    Single<JsonObject> getMyClassifiedData_ver2(@Field("info") String info);

    /**
     * getVendors and indexLoad below both post to adda2/index_load. This one sends prebuilt text,
     * while indexLoad passes a JsonObject that Retrofit turns into text by its string conversion,
     * toString by default. For example, a JsonObject {"a":1} becomes the body
     * info=%7B%22a%22%3A1%7D.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/index_load")
    Single<JsonObject> getVendors(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getVendorDetails")
    Single<JsonObject> getVendorsDetails(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/index_load")
    Single<JsonObject> indexLoad(@Field("info") JsonObject params);

    /**
     * The JsonObject is sent as text in the same way as indexLoad above.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/book_services")
    Single<JsonObject> bookService(@Field("info") JsonObject params);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/services_history")
    Single<JsonObject> servicesHistory(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getServiceFeedbackOptions")
    Single<JsonObject> serviceFeedbackOption(@Field("info") String info);

    /**
     * The reply is raw bytes, so the same read-or-close rule as sendBuzzarInterest applies.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/saveServiceFeedbackVer2")
    Single<ResponseBody> saveServiceFeedback(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/reportVendor")
    Single<JsonObject> reportVendor(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/addVendorRating")
    Single<JsonObject> addVendorsRating(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/editVendorRating")
    Single<JsonObject> editVendorsRating(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/suggestVendor")
    Single<JsonObject> suggestVendor(@Field("info") String info);

}
