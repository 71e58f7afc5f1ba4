/*
 * Declares the Retrofit calls for facility bookings and clubhouse occupancy. Each is a
 * form-encoded POST with the static header Authenticate: True and returns an RxJava Single. Most
 * results arrive as loose Gson trees (JsonElement), so a caller has to check whether the element
 * is an object, an array or a primitive before reading it.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FacilitiesService {

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/facilityFunctionsVer2")
    Single<JsonElement> facilityFunctions(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getAllFacilities")
    Single<JsonElement> getAllFacilities(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getFacilityBookedDatesForMonth")
    Single<JsonElement> getFacilityBookedDatesForMonth(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getFacilityBookedTimingsForDay")
    Single<JsonElement> getFacilityBookedTimingsForDay(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getAllFacilityBookings")
    Single<JsonElement> getAllFacilityBookings(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/clubhouse_open")
    Single<JsonElement> clubhouseOpen(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/clubhouse_get_incount")
    Single<JsonObject> getClubhouseInCount(@Field("doorbot_ids") String doorbotIds);

    /**
     * The two numeric fields are written as decimal text in declaration order, so doorbotId 7 with
     * inCount 3 gives the body doorbot_id=7&in_count=3.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/clubhouse_set_incount")
    Single<BaseResponse<JsonElement>> setClubhouseInCount(@Field("doorbot_id") long  doorbotId, @Field("in_count") int inCount);

}
