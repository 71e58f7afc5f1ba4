/*
 * Presenter steps: show the stored flags, load them from the server, save the switch states.
 */
package com.bralenia.adda.settings.emailNotifications;

import com.bralenia.adda.mvpBaseElements.MvpPresenter;

interface EmailNotificationSettingsPresenter<V extends EmailNotificationSettingsView> extends MvpPresenter<V> {
    void initView();
    void fetchSettings();
    void saveSettings();
}
