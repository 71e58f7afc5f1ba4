/*
 * Validates the poll input read from the attached view, then posts it through the app's network
 * service and reports the outcome back to the view. The topic check runs before the options check,
 * so an empty topic is reported first. Either failure returns before any loading indicator is
 * shown or any request is made.
 */
package com.bralenia.adda.myadda.poll;

import android.text.TextUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;

public class CreatePollPresenterImpl<V extends CreatePollView> extends BasePresenter<V>
    implements CreatePollPresenter<V>{
    @Override
    public void createPollClicked() {
        CreatePollData pollData = getMvpView().getPollData();
        if (TextUtils.isEmpty(pollData.topic)){
            getMvpView().showMessage("Enter Poll Topic");
            return;
        }
        if (pollData.pollOptions.isEmpty()){
            getMvpView().showMessage("Please Enter atleast one Option");
            return;
        }
        getMvpView().showLoading("Creating Poll");
        getMvpView().hideKeyboard();
        // Options are sent as one JSON array string, e.g. the options Yes and No become
        // ["Yes","No"].
        JSONArray array = new JSONArray();
        for (String option : pollData.pollOptions){
            array.put(option);
        }

        // Boolean flags are sent as the string "true" or "0", not as "true"/"false". Results are
        // observed on the Android main thread.
        ApartmentAddaApp.getInstance().getNetworkComponent().getMyAddaService()
                .postPoll(array.toString(), pollData.isAnonymous ? "true" : "0", pollData.groupId,
                        pollData.multiVoteAllowed ? "true" : "0", pollData.onlyOneVote,
                        pollData.topic, pollData.pollDesc, pollData.endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The view may have detached while the request ran, so the callback does
                    // nothing in that case.
                    if (!isViewAttached()){
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().success();
                }, e -> {
                    if (!isViewAttached()){
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().showMessage(e.getMessage());
                });
    }
}
