/*
 * Moves the five flags among this presenter's SharedPreferences, the server and the view. initView
 * copies preferences into the view. fetchSettings posts a request, and a JSON object reply
 * overwrites the preferences and, if a view is attached, the switches. saveSettings reads the
 * switches, writes preferences at once and sends them to the server. All values pass through
 * EmailNotificationSetting, with 1 for on and -1 for off.
 */
package com.bralenia.adda.settings.emailNotifications;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EmailNotificationSettingsPresenterImpl<V extends EmailNotificationSettingsView> extends BasePresenter<V> implements EmailNotificationSettingsPresenter<V> {
    /**
     * Preference file handed in by the activity; the startup display and every successful fetch or
     * save go through it.
     */
    private SharedPreferences preferences;

    public EmailNotificationSettingsPresenterImpl(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void initView() {
        // Missing keys read as true, so on a first run every switch shows on until the server
        // answers.
        setViewData(new EmailNotificationSetting(preferences));
    }

    @Override
    public void fetchSettings() {
        JsonObject body = new JsonObject();
        // The request body is a JSON string whose single field names the notification preference
        // case.
        body.addProperty("case", "preference.notification");
        // Results come back on the main thread because the success path updates switches.
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getNotificationService()
                .getEmailNotificationSetting(body.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        jsonElement -> {
                            Timber.d(jsonElement.toString());
                            // A reply that is not an object, such as an array or a JSON null, is
                            // ignored and the local values stay as they are.
                            if (!(jsonElement instanceof JsonObject)) return;
                            // Only the nested notification object is parsed, and fields absent
                            // from it stay 0, which counts as off.
                            EmailNotificationSetting setting = new Gson()
                                    .fromJson(jsonElement.getAsJsonObject().get("notification"), EmailNotificationSetting.class);
                            // Stored before the view check, so initView shows the server values
                            // next time even if the screen closed before the reply.
                            saveSettingLocal(setting);
                            if (isViewAttached()) setViewData(setting);
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            if (!TextUtils.isEmpty(throwable.getMessage())) getMvpView().showMessage(throwable.getMessage());
                            else getMvpView().showMessage(R.string.something_went_wrong);
                        });
    }

    @Override
    public void saveSettings() {
        // The local write comes first, so preferences match the switches even if the remote call
        // later fails.
        EmailNotificationSetting setting = getSettingsFromView();
        saveSettingLocal(setting);
        saveSettingRemote(setting);
    }

    private void saveSettingLocal(EmailNotificationSetting setting) {
        // A flag is stored as true only when its int is exactly 1; apply writes in the background.
        preferences.edit()
                .putBoolean(EmailNotificationSetting.PREF_FORUM_NOTIFICATION, setting.realtimeOther == 1)
                .putBoolean(EmailNotificationSetting.PREF_DISCUSSION_NOTIFICATION, setting.realtimeSubgroup == 1)
                .putBoolean(EmailNotificationSetting.PREF_UPLOAD_NOTIFICATION, setting.hourlyDigest == 1)
                .putBoolean(EmailNotificationSetting.PREF_DAILY_DIGEST_NOTIFICATION, setting.dailyDigest == 1)
                .putBoolean(EmailNotificationSetting.PREF_WEEKLY_DIGEST_NOTIFICATION, setting.weeklyDigest == 1)
                .apply();
    }

    private void saveSettingRemote(EmailNotificationSetting setting) {
        Timber.d(setting.toString());
        // Gson uses the SerializedName keys, so with all switches on the body carries daily_digest
        // 1, hourly_digest 1 and so on.
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getNotificationService()
                .updateEmailNotificationSetting(new Gson().toJson(setting, EmailNotificationSetting.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> {
                    if (!isViewAttached()) return;
                    getMvpView().showMessage("Updated Successfully");
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // Shows the exception message when there is one, otherwise the generic string
                    // resource.
                    if (!TextUtils.isEmpty(throwable.getMessage())) getMvpView().showMessage(throwable.getMessage());
                    else getMvpView().showMessage(R.string.something_went_wrong);
                });
    }

    private void setViewData(EmailNotificationSetting setting) {
        getMvpView().setForumOptionChecked(setting.realtimeOther == 1);
        getMvpView().setSubGroupOptionChecked(setting.realtimeSubgroup == 1);
        getMvpView().setUploadsOptionChecked(setting.hourlyDigest == 1);
        getMvpView().setDailyDigestOptionChecked(setting.dailyDigest == 1);
        getMvpView().setWeeklyDigestOptionChecked(setting.weeklyDigest == 1);
    }

    private EmailNotificationSetting getSettingsFromView() {
        EmailNotificationSetting setting = new EmailNotificationSetting();
        setting.realtimeOther = getMvpView().getForumOptionChecked() ? 1 : -1;
        setting.realtimeSubgroup = getMvpView().getSubGroupOptionChecked() ? 1 : -1;
        setting.hourlyDigest = getMvpView().getUploadsOptionChecked() ? 1 : -1;
        setting.dailyDigest = getMvpView().getDailyDigestOptionChecked() ? 1 : -1;
        setting.weeklyDigest = getMvpView().getWeeklyDigestOptionChecked() ? 1 : -1;
        return setting;
    }
}
