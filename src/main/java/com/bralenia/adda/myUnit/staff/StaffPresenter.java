/*
 * Static helpers that build staff-related requests for the current flat and send them without
 * waiting for the result. Most of them put a JSON object holding a "case" name and ids into the
 * "info" form parameter of a VolleyRequest to the shared index endpoint. The caller's
 * VolleyResponseListener receives the result, matched by the requestType it passed. Review editing
 * and deletion instead go through the app's gatekeeper service as RxJava streams. Their results
 * come back on the main thread to an OnResponseRecievedListner.
 */
package com.bralenia.adda.myUnit.staff;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myUnit.staff.detail.StaffReviewDetailView;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReview;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReviewEditDialog;
import com.bralenia.adda.myUnit.staff.detail.review.StaffReviewsActivity;
import com.bralenia.adda.pojo.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class StaffPresenter {

    /**
     * Case names for addRemoveStaff(); only STAFF_DETACH makes it also send a comment.
     */
    public static final String STAFF_ATTACH = "staff.attach";
    public static final String STAFF_DETACH = "staff.detach";

    /**
     * JSONException is only logged in this and the other builders, so a request can still go out
     * with a partly built body.
     */
    public static void getStaffList(Context context, long flatId, int requestType, VolleyResponseListener dataListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flat_id", flatId);
            jsonObject.put("case", "myflat.staff_details");
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }

    public static void getStaffAttendance(String id,Context context, long flatId, int requestType, VolleyResponseListener dataListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case", "myflat.staff_attendance");
            jsonObject.put("flat_id", flatId);
            jsonObject.put("staff_id",id);
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }


    /**
     * Unlike the void helpers, this returns the request so the caller can keep a handle on it.
     */
    public static VolleyRequest getStaffDetails(String id,Context context, long flatId, int requestType, VolleyResponseListener dataListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("case", "staff_details");
            jsonObject.put("flat_id", flatId);
            jsonObject.put("staff_id", id);
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        return new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }

    /**
     * A flatId of 0 sends nothing and returns null, so callers must check for null; "from" is
     * passed through to the server unchanged.
     */
    public static VolleyRequest getAllStaffNotAssignedToMyFlat(Context context, long flatId, int from, int requestType, VolleyResponseListener dataListener) {
        if (flatId == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("flat_id", flatId);
            jsonObject.put("case", "staff.list");
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        return new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }

    public static void addRemoveStaff(String staffId, long flatId, String comment,String caseType,Context context, int requestType, VolleyResponseListener dataListener) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("staff_id", staffId);
            jsonObject.put("flat_id", flatId);
            jsonObject.put("case", caseType);
            // The comparison ignores case, so "Staff.Detach" also adds the comment; with an attach
            // case the comment argument is ignored.
            if(STAFF_DETACH.equalsIgnoreCase(caseType)) {
                jsonObject.put("comments", comment);
            }
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }

    public static void addReview(String staffId, String review, Context context, int requestType, VolleyResponseListener dataListener) {
        // Sends nothing when the stored current flat id is "-1"; otherwise that same string id
        // goes into the body, while the other builders take a long.
        if (UserDataHelper.getCurrentFlatId().equals("-1")) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("staff_id", staffId);
            jsonObject.put("flat_id", UserDataHelper.getCurrentFlatId());
            jsonObject.put("comments", review);
            jsonObject.put("case", "staff.review");
        } catch (JSONException e) {
            Timber.e(e);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        new VolleyRequest(params, UrlHelper.getInstance().indexLoad,
                context, requestType, true, dataListener);
    }

    /**
     * The dialog is both the caller and the listener, so its callbacks run on the main thread
     * after the body has been converted to a BaseResponse of JsonElement.
     */
    public static void editMyReview(StaffReview mStaffReview, String newReview, StaffReviewEditDialog context) {
        OnResponseRecievedListner listener = context;

        JsonObject request = new JsonObject();
        request.addProperty("review", newReview);
        request.addProperty("review_id", mStaffReview.sfeedback_id);
        request.addProperty("staff_id", mStaffReview.staff_id);

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getGatekeeperService()
                .updateStaffFeedback(request.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reviewResponse -> listener.onResponseRecieved(reviewResponse),
                        throwable -> listener.onErrorRecieved(throwable));
    }

    /**
     * Reports to the detail view when one is given and otherwise to the reviews activity; the
     * review's current comment text is sent along with its ids.
     */
    public static void deleteMyReview(StaffReview mStaffReview, StaffReviewDetailView context, StaffReviewsActivity staffContext) {
        OnResponseRecievedListner listener;
        if(context != null) {
            listener = context;
        } else {
            listener = staffContext;
        }

        JsonObject request = new JsonObject();
        request.addProperty("review", mStaffReview.sfeedback_comment);
        request.addProperty("review_id", mStaffReview.sfeedback_id);
        request.addProperty("staff_id", mStaffReview.staff_id);

        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getGatekeeperService()
                .deleteStaffFeedback(request.toString())
                .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reviewResponse -> listener.onResponseRecieved(reviewResponse),
                        throwable -> listener.onErrorRecieved(throwable));
    }

    /**
     * Receives the converted response or the stream's error from the two gatekeeper calls.
     */
    public interface OnResponseRecievedListner {
        void onResponseRecieved(BaseResponse<JsonElement> response);
        void onErrorRecieved(Throwable throwable);
    }
}
