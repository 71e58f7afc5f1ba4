/*
 * Saves the four notification toggles read from the attached view in two ways: as a JSON payload
 * sent through the notification service, and as 0/1 integers in shared preferences under the same
 * keys the settings screen reads at startup. The remote path shows a loading state, takes its
 * result on the main thread and reports success or the error text back to the view. Both save
 * methods read the view on every call, so a view must be attached when either runs.
 */
package com.bralenia.adda.notification.setting;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.json.JSONObject;

public class NotificationSettingPresenterImpl<V extends NotificationSettingView> extends BasePresenter<V> implements NotificationSettingPresenter<V>  {

    @Override
    public void saveSettingRemote() {
        // Loading is shown before the request starts, and both callbacks hide it unless the view
        // has detached in the meantime.
        getMvpView().showLoading(R.string.saving);
        ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                .saveAppNotificationSetting(createNotificationData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(@NonNull Map<String, Object> map) throws Exception {
                        // The response can arrive after the screen is gone, so it returns early
                        // rather than touch a detached view. The map's contents are not inspected.
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        getMvpView().showMessage("Notification Updated Successfully");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // The error's own message is preferred, and a null or empty one falls back
                        // to the generic string resource.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            getMvpView().showMessage(throwable.getMessage());
                        } else {
                            getMvpView().showMessage(R.string.something_went_wrong);
                        }
                    }
                });
    }

    @Override
    public void saveSettingLocal() {
        // Stored as 1 for checked and 0 for unchecked. For example, an unchecked admin switch
        // writes admin_notification=0, which the activity later reads against a default of 1.
        PreferenceHelper.getInstance().saveInt("admin_notification", getMvpView().isAdminNotificationChecked() ? 1 : 0);
        PreferenceHelper.getInstance().saveInt("resident_notification", getMvpView().isResidentNotificationChecked() ? 1 : 0);
        PreferenceHelper.getInstance().saveInt("group_notification", getMvpView().isGroupNotificationChecked() ? 1 : 0);
        PreferenceHelper.getInstance().saveInt("response_notification", getMvpView().isResponseNotificationChecked() ? 1 : 0);
    }

    @Override
    public String createNotificationData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The values go in as JSON true/false, not the 0/1 used locally. With every switch on,
            // the result is an object holding four true values.
            jsonObject.put("admin_notification", getMvpView().isAdminNotificationChecked());
            jsonObject.put("resident_notification", getMvpView().isResidentNotificationChecked());
            jsonObject.put("response_notification", getMvpView().isResponseNotificationChecked());
            jsonObject.put("group_notification", getMvpView().isGroupNotificationChecked());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
