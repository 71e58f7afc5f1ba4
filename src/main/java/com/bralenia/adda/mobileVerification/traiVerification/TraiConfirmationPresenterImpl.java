/*
 * Sends the number confirmation to the server and reports the outcome to the attached view.
 * confirm shows loading and posts to saveTraiStatus with an empty body. On the main thread it then
 * either hides loading and dismisses the screen, or shows a retry message.
 */
package com.bralenia.adda.mobileVerification.traiVerification;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TraiConfirmationPresenterImpl<V extends TraiConfirmationView> extends BasePresenter<V> implements TraiConfirmationPresenter<V> {

    @Override
    public void confirm() {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().showLoading(R.string.loading);
        ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getUserService()
                .saveTraiStatus("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userProfiles -> {
                    // The view may have detached while the request was in flight, so each callback
                    // checks again before using it.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().dismiss();
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    getMvpView().showMessage("Unable to Save at Moment. Please Try again later");
                });
    }
}
