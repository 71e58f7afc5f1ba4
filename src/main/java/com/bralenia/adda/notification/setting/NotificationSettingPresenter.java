/*
 * Contract for a presenter that turns the notification toggles into JSON and saves them remotely
 * and locally.
 */
package com.bralenia.adda.notification.setting;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface NotificationSettingPresenter<V extends NotificationSettingView> extends MvpPresenter<V> {
    public void saveSettingRemote();
    public void saveSettingLocal();
    public String createNotificationData();
}
