/*
 * Decides whether the user may edit or delete the at-home number of the selected flat, and carries
 * out deletion through the user service. Both actions ask the view for the current flat. On
 * success, deletion blanks that flat's number in the app's user details and in stored preferences,
 * then finishes the activity given as the context.
 */
package com.bralenia.adda.atHome.edit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.atHome.AtHomeFlatDetails;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class EditAtHomeNumberPresenterImpl<V extends EditAtHomeNumberView> extends BasePresenter<V> implements EditAtHomeNumberPresenter<V> {

    private Context context;
    public EditAtHomeNumberPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void editNumber() {
        AtHomeFlatDetails flat = getMvpView().getCurrentFlatDetails();
        // Allowed when no flat is selected or exactly one of has_tenant and is_owner is true; an
        // owner whose flat has a tenant is refused.
        boolean allowedToEdit = flat == null
                || (flat.has_tenant && !flat.is_owner)
                || (!flat.has_tenant && flat.is_owner);
        if (allowedToEdit) {
            getMvpView().showEditScreen();
        } else {
            getMvpView().showMessage("You are not allowed to edit AtHome Number for this Flat");
        }
    }

    @Override
    public void deleteNumber() {
        AtHomeFlatDetails flat = getMvpView().getCurrentFlatDetails();
        // Uses the same one-of-two rule as editNumber but refuses a null flat: has_tenant true
        // with is_owner false passes, while both true or both false do not.
        boolean allowedToDelete = flat != null &&
                !(flat.has_tenant && flat.is_owner)
                && !(!flat.has_tenant && !flat.is_owner);
        if (allowedToDelete) {
            JsonObject params = new JsonObject();
            params.addProperty("action", "removeAtHomeNumber");
            params.addProperty("flat_id", Long.valueOf(flat.id));
            if(isViewAttached()) {
                getMvpView().showLoading("");
            }
            ApartmentAddaApp.getInstance().getNetworkComponent().getUserService()
                    .updatePersonalProfile(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // If the view is gone, the response is ignored, so neither the cached list
                        // nor the preferences change.
                        if(!isViewAttached()){
                            return;
                        }
                        List<AtHomeFlatDetails> flatDetailsList = new ArrayList<>();
                        // Rebuilds the app's flat list with the matching flat's number set to ""
                        // (matched by id), then stores it both in memory and as JSON in
                        // preferences.
                        for (AtHomeFlatDetails fd : ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails) {
                            if (flat.id == fd.id) {
                                fd.athome_number = "";
                            }
                            flatDetailsList.add(fd);
                        }
                        ApartmentAddaApp.getInstance().getUserDetails().atHomeFlatDetails = flatDetailsList;
                        PreferenceHelper.getInstance().saveString(
                                "com.bralenia.adda.at_home_flat_details",
                                new Gson().toJson(flatDetailsList)
                        );
                        getMvpView().hideLoading();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).finish();
                        }

                    }, e -> {
                        if(!isViewAttached()){
                            return;
                        }
                        getMvpView().hideLoading();
                        // A server message is shown as is unless it contains "Exception", so
                        // "Timeout Exception", a null message or a null error all show the general
                        // error string instead.
                        String message = e != null && e.getMessage() != null && !e.getMessage().contains("Exception") ?
                                e.getMessage() : context.getString(R.string.generalerror);
                        getMvpView().showMessage(message);
                    });
        } else {
            getMvpView().showMessage("You are not allowed to delete AtHome Number for this Flat");
        }
    }
}
