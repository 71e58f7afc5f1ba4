/*
 * Declares the Retrofit calls for group discussions, comments, likes and polls. Every method is a
 * form-encoded POST with the static header Authenticate: True and returns an RxJava Single. The
 * order of the @FormUrlEncoded, @POST and @Headers annotations varies between methods and has no
 * effect, since Retrofit reads them as one set. deleteDiscussion, updateDiscussion and updateTopic
 * return raw ResponseBody, while the rest return a JsonElement, JsonObject or BaseResponse
 * wrapper.
 */
package com.bralenia.adda.network.apiServices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MyAddaService {

    @FormUrlEncoded
    @POST("adda2/getGroups")
    @Headers("Authenticate: True")
    Single<JsonElement> getGroups(@Field("info") String params);

    @FormUrlEncoded
    @POST("adda2/index_load")
    @Headers("Authenticate: True")
    Single<JsonElement> loadMyAddaFeeds(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/likes")
    @Headers("Authenticate: True")
    Single<JsonElement> likeConversation(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/getComments")
    @Headers("Authenticate: True")
    Single<JsonElement> getComments(@Field("info") String info);

    /**
     * pollFunctions and pollVoteFunctions share one endpoint. The vote form adds poll_id and
     * poll_choice around info in declaration order, so pollId 12 with choice B gives
     * poll_id=12&info=...&poll_choice=B.
     */
    @POST("adda2/pollFunctions")
    @Headers("Authenticate: True")
    @FormUrlEncoded
    Single<BaseResponse<JsonElement>> pollFunctions(@Field("info") String info);

    @POST("adda2/pollFunctions")
    @Headers("Authenticate: True")
    @FormUrlEncoded
    Single<BaseResponse<JsonElement>> pollVoteFunctions(@Field("poll_id") long pollId,  @Field("info") String info, @Field("poll_choice") String choice);


    @FormUrlEncoded
    @POST("adda2/deleteTopic")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonElement>> deleteTopic(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/deleteDiscussion")
    @Headers("Authenticate: True")
    Single<ResponseBody> deleteDiscussion(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/updateDiscussion")
    @Headers("Authenticate: True")
    Single<ResponseBody> updateDiscussion(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/getDiscussionText")
    @Headers("Authenticate: True")
    Single<JsonElement> getDiscussionText(@Field("info") String info);

    @FormUrlEncoded
    @POST("adda2/updateTopic")
    @Headers("Authenticate: True")
    Single<ResponseBody> updateTopic(@Field("info") String info);

    /**
     * This call uses the same adda2/index_load path as loadMyAddaFeeds, so the two requests differ
     * only in their info text. This one converts the reply into a BaseResponse instead of a bare
     * JsonElement.
     */
    @FormUrlEncoded
    @POST("adda2/index_load")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonElement>> watchTopic(@Field("info") String info);

    /**
     * The group id travels in a field named groupId, not in the info field most other calls use.
     */
    @POST("adda2/leaveGroup")
    @Headers("Authenticate: True")
    @FormUrlEncoded
    Single<BaseResponse<JsonElement>> leaveGroup(@Field("groupId") String groupId);

    @POST("adda2/conversation_block")
    @Headers("Authenticate: True")
    @FormUrlEncoded
    Single<BaseResponse<JsonElement>> blockConversation(@Field("info") String info);

    /**
     * Retrofit writes the JsonObject as text through its string conversion before form-encoding
     * it.
     */
    @FormUrlEncoded
    @POST("adda2/getLikesData")
    @Headers("Authenticate: True")
    Single<JsonObject> getLikes(@Field("info") JsonObject queryData);

    /**
     * All eight fields go into one form body. onevote becomes true or false, and groupId is sent
     * as decimal text under the name filter. Any null String argument is left out of the body
     * instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("api/postPoll")
    @Headers("Authenticate: True")
    Single<BaseResponse<JsonElement>> postPoll(@Field("options") String options, @Field("anonymous") String anonymous,
                                               @Field("filter") long groupId, @Field("multiple") String multiple,
                                               @Field("onevote") boolean onevote, @Field("topic") String topic,
                                               @Field("message") String message, @Field("expiryDate") String endDate);
}
