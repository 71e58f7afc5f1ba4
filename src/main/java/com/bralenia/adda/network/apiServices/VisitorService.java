/*
 * Retrofit endpoints that each POST one form field named info with an Authenticate header, and
 * return parsed JSON in different reactive shapes.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VisitorService {
    /**
     * Returns a Single, so the caller gets exactly one result or an error.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getParcels")
    Single<JsonObject> getParcels(@Field("info") String info);


    /**
     * The response body is read as a generic string-to-object map.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("api/reportGatekeeperEntry")
    Observable<HashMap<String, Object>> postMissingVisitorEntry(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("api/acknowledge_user_app_to_app_response")
    Observable<JsonElement> verifyVisitorEntry(@Field("info") String info);
}
