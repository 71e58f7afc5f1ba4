/*
 * Submits an expected-visitor form and turns the reply into screen updates. saveVisitor shows a
 * loading state and passes the data to an ExpectedVisitorPresenter, whose callback parses the JSON
 * reply. A reply with a visitors key sends the SMS text, code and expected date to the view and
 * logs an analytics event. Any other non-empty reply is shown as it is, and an empty one shows the
 * callback's message.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import android.os.Bundle;
import android.text.TextUtils;

import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;
import com.bralenia.adda.myUnit.visitor.create.InviteExpectedVisitorPostData;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CreateCategoryExpectedVisitorPresenterImpl<V extends CreateCategoryExpectedVisitorView>
        extends BasePresenter<V>
        implements CreateCategoryExpectedVisitorPresenter<V> {

    /**
     * Performs the save request; supplied by the activity, which builds it around itself.
     */
    private final ExpectedVisitorPresenter expectedVisitorPresenter;

    public CreateCategoryExpectedVisitorPresenterImpl(ExpectedVisitorPresenter expectedVisitorPresenter) {
        this.expectedVisitorPresenter = expectedVisitorPresenter;
    }

    @Override
    public void saveVisitor(InviteExpectedVisitorPostData visitorPostData) {
        getMvpView().hideKeyboard();
        getMvpView().showLoading(R.string.loading);
        expectedVisitorPresenter
                .saveVisitor(visitorPostData, ((response, message) -> {
                    // The reply can arrive after onDetach; returning early keeps the callback from
                    // using a detached view.
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().hideLoading();
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is judged only by the presence of a visitors key; the other
                            // fields default to empty strings when absent.
                            if (jsonObject.has("visitors")) {
                                String sms = jsonObject.optString("smsText", "");
                                String otp = jsonObject.optString("otp", "");

                                String expectedDate = jsonObject.optString("expected_date", "");
                                Timber.d("%s", sms);
                                // The flat id travels as a string in the post data and is parsed
                                // here; for example "1234" becomes 1234L.
                                getMvpView().onVisitorAdded(sms, otp, expectedDate, Long.parseLong(visitorPostData.getFlatId()));
                            } else {
                                getMvpView().showMessage(response);
                                return;
                            }
                            // The analytics event is sent only when the save succeeded.
                            // Categories outside the three cases send an empty bundle.
                            Bundle bundle = new Bundle();
                            // The reason string is matched exactly against the category constants,
                            // so Services_Old does not map to home_service.
                            switch (visitorPostData.getReason()) {
                                case ExpectedVisitorCategory.Cab:
                                    bundle.putString("type", "cab");
                                    break;
                                case ExpectedVisitorCategory.Delivery:
                                    bundle.putString("type", "delivery");
                                    break;
                                case ExpectedVisitorCategory.Services:
                                    bundle.putString("type", "home_service");
                                    break;
                            }
                            FirebaseAnalyticsHelper.getInstance().sendAnalytics("expected_visitor_added", bundle);
                        } catch (JSONException exception) {
                            // Covers a reply that is non-empty but not valid JSON, which shows a
                            // generic error instead of the raw text.
                            getMvpView().showMessage(R.string.something_went_wrong);
                        }
                    } else {
                        getMvpView().showMessage(message);
                    }

                }));
    }

}
