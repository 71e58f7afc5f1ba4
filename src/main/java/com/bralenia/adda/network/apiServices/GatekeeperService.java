/*
 * Declares the Retrofit calls for visitor, parcel and domestic-staff records at the gate. Every
 * method is a form-encoded POST with the static header Authenticate: True. All but
 * postMissingVisitorEntry return an RxJava Single, of either a Gson tree or raw ResponseBody
 * bytes. Paths beginning with a slash resolve from the root of the base URL's host, while the
 * others are appended to the base URL's own path.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GatekeeperService {

    /**
     * The leading slash changes where this call goes. With a base URL whose path is /v1/, this
     * resolves to /adda2/getExpectedAndRepeatVisitorsForAFlat, while getMyGatekeeperData resolves
     * to /v1/adda2/getMyGatekeeperData.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/getExpectedAndRepeatVisitorsForAFlat")
    Single<JsonObject> getExpectedAndRepeatVisitorsForAFlat(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/expected_visitor_pref")
    Single<JsonObject> getAllCompanyData(@Field("") String data);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getMyGatekeeperData")
    Single<JsonObject> getMyGatekeeperData(@Field("info") String info);

    /**
     * Retrofit drops a form field whose value is null, so a null body sends no info field at all
     * rather than the text null.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/searchStaff")
    Single<JsonObject> searchStaff(@Field("info") JsonObject body);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/getVisitorsForFlat")
    Single<JsonObject> getVisitorsForFlat(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getVisitorDetailsUsingId")
    Single<JsonObject> getVisitorDetailsUsingId(@Field("info") String info);

    /**
     * This call posts under api/ rather than adda2/ and leaves the answer as an untyped
     * JsonElement.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("api/acknowledge_user_app_to_app_response")
    Single<JsonElement> verifyVisitorEntry(@Field("info") String info);

    /**
     * The reply is raw bytes, which the subscriber must read or close so the connection is
     * released.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("/adda2/removeExpectedVisitor")
    Single<ResponseBody> removeExpectedVisitor(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getParcelDetailsUsingId")
    Single<JsonObject> getParcelDetailsUsingId(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/parcelCheckOutByUser")
    Single<JsonObject> parcelCheckOutByUser(@Field("info") JsonObject info);

    /**
     * This is the only Observable here. Retrofit's RxJava adapter still emits one converted body
     * and then completes. Gson fills an Object-valued map with its default mapping, so JSON
     * numbers come back as Double, for example 3 becomes 3.0.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("api/reportGatekeeperEntry")
    Observable<HashMap<String,Object>> postMissingVisitorEntry(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getVisitorCheckinDetails")
    Single<JsonObject> getVisitorCheckInDetails(@Field("info") JsonObject params);


    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/markStaffAttendanceStatus")
    Single<JsonObject> markStaffAttendanceStatus(@Field("info") String params);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getAllHelperCategories")
    Single<JsonObject> getAllHelperCategories(@Field("info") JsonObject params);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getAllHelpersForACategory")
    Single<JsonObject> getAllHelpersForACategory(@Field("info") JsonObject params);

    /**
     * This call and updateStaffFeedback below return raw ResponseBody, with the same read-or-close
     * rule as removeExpectedVisitor.
     */
    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/deleteStaffFeedback")
    Single<ResponseBody> deleteStaffFeedback(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/updateStaffFeedback")
    Single<ResponseBody> updateStaffFeedback(@Field("info") String info);

    @FormUrlEncoded
    @Headers("Authenticate: True")
    @POST("adda2/getParcels")
    Single<JsonObject>getParcels(@Field("info") JsonObject params);

}
