/*
 * Submits a missing-visitor report from the attached view's form to the gatekeeper service.
 * createMissingVisitorEntry reads the form and checks purpose, date and view validation, in that
 * order. It then posts the JSON built by createPostData and handles the reply on the main thread.
 * The view shows loading before the call and hides it when the reply or error arrives, and it
 * shows a result dialog when the reply carries data.
 */
package com.bralenia.adda.myUnit.visitor.missingVisitor;

import android.text.TextUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MissingVisitorEntryPresenterImpl<V extends MissingVisitorEnterView> extends BasePresenter<V>
implements MissingVisitorEntryPresenter<V>{


    @Override
    public void createMissingVisitorEntry() {
        MissingVisitorEntryData data = getMvpView().getMissingVisitorData();

        // Each failed check shows its own message and returns without sending, so only the first
        // failure is reported.
        if(TextUtils.isEmpty(data.purpose)){
            getMvpView().showMessage("Please Enter purpose");
            return;
        }

        if(TextUtils.isEmpty(data.visitingDate)){
            getMvpView().showMessage("Please Select the visiting Date");
            return;
        }

        if(!getMvpView().isFormValid())
            return;

            getMvpView().hideKeyboard();
            getMvpView().showLoading("Creating Missing Visitor Entry");

            // The reply is observed on the main thread because both callbacks update the view.
            ApartmentAddaApp.getInstance().getNetworkComponent()
                    .getGatekeeperService()
                    .postMissingVisitorEntry(createPostData(data))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The analytics event is sent for every successful reply, even when the
                        // view is no longer attached.
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("missing_visitor_marked");

                        if(!isViewAttached()){
                        return;
                    }
                        getMvpView().hideLoading();
                // An empty reply hides the loading indicator but shows no dialog, so the screen
                // stays open.
                if (!response.isEmpty()) {
                    // The id is parsed through its string form, so both 42 and 42.0 become 42L. A
                    // reply without visitor_id gives 0, which showDialog treats as a failure.
                    long visitorId = response.containsKey("visitor_id") ? Double.valueOf(response.get("visitor_id").toString()).longValue() : 0L;
                    getMvpView().showDialog(visitorId, "");
                }
            },
                    throwable -> {
                // If the screen was closed in the meantime, the error is dropped.
                if(!isViewAttached()) {
                    return;
                }
                getMvpView().hideLoading();
                getMvpView().showMessage(throwable.getMessage());
            });
    }

    /**
     * Builds one JSON object with the case marker and the form fields. For flat id 12 and reason
     * Delivery it holds "flat_id":12 and "reason":"Delivery" next to "case":"missingEntry". A
     * JSONException is only logged, and any keys added before it are still sent.
     */
    @Override
    public String createPostData(MissingVisitorEntryData data) {
        JSONObject infoData = new JSONObject();
        try {
            infoData.put("case", "missingEntry");
            infoData.put("time", data.visitingDate);
            infoData.put("flat_id", data.flatId);
            infoData.put("reason", data.purpose);
            infoData.put("notes", data.comments);
        } catch (JSONException e) {
            Timber.e(e);
        }

        return infoData.toString();
    }
}
