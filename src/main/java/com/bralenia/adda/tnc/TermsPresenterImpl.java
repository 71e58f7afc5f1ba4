/*
 * Sends the acceptance for the current apartment id through the user service and reports the
 * outcome to the attached TermsView. On success it hides loading and asks the view to open the
 * dashboard; on failure it shows a message. The Context passed to the constructor is not stored.
 */
package com.bralenia.adda.tnc;

import android.content.Context;
import android.text.TextUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TermsPresenterImpl<V extends TermsView> extends BasePresenter<V> implements TermsPresenter<V> {

    public TermsPresenterImpl(Context context) {
    }

    @Override
    public void submitAcceptance() {
        // With no view attached there is nothing to show progress on, so no request is made.
        if (!isViewAttached()) return;
        getMvpView().showLoading(R.string.loading);
        // Results are delivered on the main thread because the callbacks touch views.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                .acceptTerms(UserDataHelper.getCurrentAptId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    // The view may have detached while the request was in flight, so attachment is
                    // checked again before using it.
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    getMvpView().openDashboard();
                }, (Throwable throwable) -> {
                    if (!isViewAttached()) return;
                    getMvpView().hideLoading();
                    // The default text is used only when the error has no message; e.g. a
                    // throwable whose message is "timeout" shows "timeout" instead.
                    String message = "Unable to Save your Acceptance for Declarations and Terms";
                    if (throwable != null) {
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            message = throwable.getMessage();
                        }
                    }
                    getMvpView().showMessage(message);
                });
    }
}
