/*
 * Validates the typed number and sends it to the user service as an addAtHomeNumber update. On
 * success it writes the number into the cached flat list and preferences, then closes the form.
 * The flat comes from the view or, if the view has none, the current flat id. Failures show the
 * HTTP message or a generic string, and both callbacks stop early once the view is gone.
 */
package com.bralenia.adda.atHome.add;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import retrofit2.HttpException;

public class AddAtHomeNumberPresenterImpl<V extends AddAtHomeNumberView> extends BasePresenter<V> implements AddAtHomeNumberPresenter<V> {

    /**
     * Used only to load the fallback error string.
     */
    private Context mContext;

    public AddAtHomeNumberPresenterImpl(Context context){
        mContext = context;
    }

    @Override
    public void saveNumber() {
        final String number = PhoneUtils.stripNumber(getMvpView().getNumber());
        if (!isViewAttached())
            return;
        // A blank number, or one PhoneUtils rejects, stops here with a message and sends no
        // request.
        if (TextUtils.isEmpty(number)) {
            getMvpView().showMessage("Please Enter a Number");
            return;
        } else if (!PhoneUtils.isMobileValid(number)) {
            getMvpView().showMessage("Please a valid Number");
            return;
        }
        // The view's flat wins; the current flat id is parsed only when the view has none.
        long flatID;
        if (getMvpView().getFlatData() != null)
            flatID = getMvpView().getFlatData().id;
        else
            flatID = Long.parseLong(UserDataHelper.getCurrentFlatId());

        JsonObject object = new JsonObject();
        object.addProperty("action", "addAtHomeNumber");
        object.addProperty("flat_id",  flatID);
        object.addProperty("primary_number", number);

        final Gson gson = new Gson();

        // Effectively final copy so the success lambda can capture it.
        final long finalFlatID = flatID;
        getMvpView().hideKeyboard();
        getMvpView().showLoading("Updating Your At Home Number");
        // Results arrive on the main thread so the callbacks can touch views.
        ApartmentAddaApp.getInstance().getNetworkComponent().getUserService().updatePersonalProfile(object).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if (!isViewAttached())
                        return;
                    // Updates every matching flat in place in the shared user-details list, which
                    // AtHomeActivity reloads when the edit list shows again. It then saves the
                    // list under the key atHomeEditAllowed reads, so this flat no longer counts as
                    // missing a number.
                    List<AtHomeFlatDetails> atHomeFlatDetails = ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails;
                    for (AtHomeFlatDetails flatDetails: atHomeFlatDetails){
                        if (flatDetails.id == finalFlatID){
                            flatDetails.athome_number = number;
                        }
                    }
                    PreferenceHelper.getInstance().saveString(
                            "com.bralenia.adda.at_home_flat_details",
                            gson.toJson(atHomeFlatDetails)
                    );
                    getMvpView().hideLoading();
                    getMvpView().showMessage("Number Updated Successfully");
                    getMvpView().closeFragment();
                }, t -> {
                    if (!isViewAttached())
                        return;
                    // The cast fails for non-HTTP errors and leaves the message empty; that case
                    // and an empty HTTP message both fall back to the generic string.
                    String errorMessage = "";
                    try {
                        errorMessage = ((HttpException) t).message();
                    } catch (ClassCastException e) {
                    }
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = mContext.getString(R.string.something_went_wrong);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showMessage(errorMessage);
                });
    }
}
